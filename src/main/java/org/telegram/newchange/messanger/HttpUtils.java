/*
 * Sends a TLObject request and delivers the outcome to an OnHttpResultListener on the UI thread,
 * turning JSON replies into instances of a given class with fastjson. The two shorter overloads
 * default the account to 0 and the request flag to 0. The account value passed in is echoed to the
 * listener as "account" and also used when binding the request id, so callbacks report the same
 * number the caller sent.
 */
package org.telegram.newchange.messanger;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class HttpUtils {

    public static <T> void request(TLObject req, Class<T> clazz, OnHttpResultListener<T> onHttpResultListener) {
        request(req, clazz, 0, onHttpResultListener);
    }

    public static <T> void request(TLObject req, Class<T> clazz, int currentAccount, OnHttpResultListener<T> onHttpResultListener) {
        request(req, clazz, currentAccount, onHttpResultListener, 0);
    }

    public static <T> void request(final TLObject req, final Class<T> clazz, final int currentAccount,
                                   final OnHttpResultListener<T> onHttpResultListener,
                                   int flag) {
        int reqId = AccountInstance.getInstance().getConnectionsManager().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The currentAccount argument is what reaches listeners as "account".
                        if (error != null) {
                            if (onHttpResultListener != null) {
                                // The server error text becomes the message and its code becomes
                                // errorCode.
                                onHttpResultListener.onFailure(currentAccount, error.text, error.code);
                            }
                        } else {
                            if (onHttpResultListener != null) {
                                // Handles three reply shapes: a TL_Json body whose text is parsed
                                // into clazz; a TL_IntResult whose state is passed along with a
                                // null result; and any other TLObject, passed through as T by an
                                // unchecked cast with state 0.
                                if (response instanceof TLRPCNew.TL_Json) {
                                    TLRPCNew.TL_Json json = (TLRPCNew.TL_Json) response;
                                    if (json == null) {
                                        json = new TLRPCNew.TL_Json();
                                    }

                                    // Empty or unparsable JSON is reported as a failure.
                                    if (isJSONValid(json.json)) {
                                        final T t = JSON.parseObject(json.json, clazz);
                                        onHttpResultListener.onSuccess(currentAccount, t, 0);
                                    } else {
                                        // The raw JSON text is passed as the message, with code 0.
                                        onHttpResultListener.onFailure(currentAccount, json.json, 0);
                                    }
                                } else if (response instanceof TLRPCNew.TL_IntResult) {
                                    TLRPCNew.TL_IntResult intResult = (TLRPCNew.TL_IntResult) response;
                                    onHttpResultListener.onSuccess(currentAccount, null, intResult.state);
                                } else {
                                    onHttpResultListener.onSuccess(currentAccount, (T) response, 0);
                                }

                            }
                        }
                    }
                });
            }
        }, flag);
        // Passes currentAccount as the guid for the returned request id.
        AccountInstance.getInstance().getConnectionsManager().bindRequestToGuid(reqId, currentAccount);
    }

    public interface OnHttpResultListener<T> {
        void onSuccess(int account, T result, int state);

        void onFailure(int account, String message, int errorCode);

    }



    /**
     * Returns false for null or empty text. Otherwise the text counts as valid if fastjson parses
     * it as an object, or, after a JSONException, as an array.
     */
    public static boolean isJSONValid(String test) {
        if (TextUtils.isEmpty(test)) {
            return false;
        }
        try {
            JSON.parseObject(test);
        } catch (JSONException ex) {
            try {
                JSON.parseArray(test);
            } catch (JSONException ex1) {return false;}
        }
        return true;
    }

}
