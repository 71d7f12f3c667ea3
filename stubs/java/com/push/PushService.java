/**
 * Stand-in for the push SDK behind PushHelper: pre-init records the app key, register hands out this
 * device's token (made once, kept in SharedPreferences) to the callback, app starts are not reported
 * anywhere. No messages arrive through it: server pushes reach the app through the backend replacement.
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

    public static synchronized void preInit(Context context, String key, String appChannel) {
        appKey = key;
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
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public static void onAppStart(Context context) {
    }
}
