package org.telegram.newchange.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtils {

    private static String deviceId;

    /**
     * The device's ANDROID_ID; where there is none, a random id made once and kept in the app's
     * preferences, so the value stays the same across starts.
     */
    public static synchronized String getDeviceId(Context context) {
        // Cached for the process; synchronized so concurrent first calls resolve it only once.
        if (deviceId != null) {
            return deviceId;
        }
        String id = null;
        try {
            // Any failure reading the setting falls through to the stored id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {
        }
        // An empty id and this one value are both treated as no id.
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                // 32 hex characters, the UUID without its dashes.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
        }
        deviceId = id;
        return id;
    }
}
