/*
 * Reads string values from a private SharedPreferences file whose name joins "spkey" with the
 * package name. init must run first, because it stores the context and sets the file name.
 */
package im.wink.app.messenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public static String DATA_NAME = "spkey";

    private static Context context;

    public static void init(Context context) {
        SPUtils.context = context;
        DATA_NAME="spkey"+ AppUtils.getPacketName(SPUtils.context);
    }

    /**
     * Returns defvalue when the key is absent from that file.
     */
    public static String getDatasString(String key, String defvalue) {
        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defvalue);
    }

}
