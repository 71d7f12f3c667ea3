/** Stand-in for the base app's RequestDelegate: callback of ConnectionsManager.sendRequest. */
package org.telegram.tgnet;

public interface RequestDelegate {
    void run(TLObject response, TLRPC.TL_error error);
}
