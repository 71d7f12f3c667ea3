/**
 * Stand-in for the stone network library's NetWorkApi: builds Retrofit services (OkHttp, scalars
 * converter, RxJava2 call adapter) for a base URL. The system property "network.baseUrl", when set,
 * replaces every base URL, so runs can point requests at this machine.
 */
package com.stone.network.api;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetWorkApi {

    public static final String BASE_URL_PROPERTY = "network.baseUrl";

    private static Application application;
    private static boolean debug;

    private final String baseUrl;
    private Retrofit retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    public static Application getApplication() {
        return application;
    }

    static boolean isDebug() {
        return debug;
    }

    protected NetWorkApi(String baseUrl) {
        String override = System.getProperty(BASE_URL_PROPERTY);
        String url = override != null && override.length() > 0 ? override : baseUrl;
        // Retrofit needs a base URL that ends with a slash.
        this.baseUrl = url.endsWith("/") ? url : url + "/";
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        Object cached = services.get(service);
        if (cached == null) {
            cached = getRetrofit().create(service);
            services.put(service, cached);
        }
        return (T) cached;
    }

    private Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS);
            if (debug) {
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        Log.d("NetWorkApi", request.method() + " " + request.url() + " -> " + response.code());
                        return response;
                    }
                });
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
