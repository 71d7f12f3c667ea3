/*
 * Callback given to the send calls; it receives the server response or a TL error.
 */
package org.telegram.newchange.messanger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public interface SendMessageListener {
    void onResult(TLObject response, TLRPC.TL_error error);
}
