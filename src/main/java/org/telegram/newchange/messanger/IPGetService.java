/*
 * Retrofit interface whose single GET returns the raw IP lookup reply as an RxJava string
 * Observable.
 */
package org.telegram.newchange.messanger;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 描    述：获取ip的接口
 **/
public interface IPGetService {

    @GET("help/getip.php")
    Observable<String> getIP();

}
