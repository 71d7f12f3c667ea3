/** Stand-in for the stone network library's OnHttpResponseListener: the result of one request. */
package com.stone.network.api;

public interface OnHttpResponseListener<T> {
    void onSuccess(T response);

    void onFailure(int errorCode, String message);
}
