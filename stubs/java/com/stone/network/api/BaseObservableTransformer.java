/**
 * Stand-in for the stone network library's BaseObservableTransformer: composing it runs the request on
 * the io scheduler, delivers on the Android main thread and reports the outcome to the listener
 * (it subscribes itself, as the callers never subscribe).
 */
package com.stone.network.api;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class BaseObservableTransformer<T> implements ObservableTransformer<T, T> {

    private final OnHttpResponseListener<T> listener;

    public BaseObservableTransformer(OnHttpResponseListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        Observable<T> observable = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) {
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (NetWorkApi.isDebug()) {
                    Log.w("NetWorkApi", "request failed", e);
                }
                if (listener != null) {
                    int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
                    listener.onFailure(code, String.valueOf(e.getMessage()));
                }
            }
        });
        return observable;
    }
}
