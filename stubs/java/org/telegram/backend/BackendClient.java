/**
 * Stands in for the messenger's server (another session): lets a registered user other than the
 * app's own, or the app's own user on another device, act on the in-memory Backend (search, apply,
 * send, open, export a login token ...) in runs and tests. send() is synchronous: serialize,
 * Backend.handle with this user id and device, deserialize with the request's own
 * deserializeResponse; an error comes back as the returned TLRPC.TL_error.
 */
package org.telegram.backend;

import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class BackendClient {

    public final int userId;
    /** The device this session runs on (null = the app's device). */
    public final String device;

    public BackendClient(int userId) {
        this(userId, null);
    }

    public BackendClient(int userId, String device) {
        this.userId = userId;
        this.device = device;
    }

    public TLObject send(TLObject req) {
        SerializedData data = new SerializedData();
        req.serializeToStream(data);
        SerializedData in = new SerializedData(Backend.get().handle(userId, device, data.toByteArray()));
        int constructor = in.readInt32(true);
        if (constructor == TLRPC.TL_error.constructor) {
            TLRPC.TL_error error = new TLRPC.TL_error();
            error.readParams(in, true);
            return error;
        }
        return req.deserializeResponse(in, constructor, true);
    }
}
