/**
 * Stand-in for the push SDK (UMeng push) behind PushHelper: pre-init records the app key and channel,
 * register hands out this device's token (made once, kept in SharedPreferences) to the callback,
 * onAppStart counts app starts. No messages arrive through it: server pushes reach the app through
 * the backend replacement.
 */
package com.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushService {

    public interface RegisterCallback {
        void onSuccess(String deviceToken);

        void onFailure(String error);
    }

    private static String appKey;
    private static String channel;
    private static volatile String deviceToken;
    private static volatile int appStarts;

    public static synchronized void preInit(Context context, String key, String appChannel) {
        appKey = key;
        channel = appChannel;
    }

    public static void register(Context context, RegisterCallback callback) {
        if (appKey == null) {
            if (callback != null) {
                callback.onFailure("push service not pre-initialized");
            }
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
        String token;
        synchronized (PushService.class) {
            token = prefs.getString("device_token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_token", token).apply();
            }
            deviceToken = token;
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public static void onAppStart(Context context) {
        appStarts++;
    }
}
