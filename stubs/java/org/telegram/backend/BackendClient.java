/**
 * Stands in for the messenger's server (another user's session): lets a registered user other
 * than the app's own act on the in-memory Backend (search, apply, send, open ...) in runs and
 * tests. send() is synchronous: serialize, Backend.handle with this user id, deserialize with the
 * request's own deserializeResponse; an error comes back as the returned TLRPC.TL_error.
 */
package org.telegram.backend;

import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class BackendClient {

    public final int userId;

    public BackendClient(int userId) {
        this.userId = userId;
    }

    public TLObject send(TLObject req) {
        SerializedData data = new SerializedData();
        req.serializeToStream(data);
        SerializedData in = new SerializedData(Backend.get().handle(userId, data.toByteArray()));
        int constructor = in.readInt32(true);
        if (constructor == TLRPC.TL_error.constructor) {
            TLRPC.TL_error error = new TLRPC.TL_error();
            error.readParams(in, true);
            return error;
        }
        return req.deserializeResponse(in, constructor, true);
    }
}
