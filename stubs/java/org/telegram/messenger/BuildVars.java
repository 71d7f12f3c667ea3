/** Stand-in for the base app's BuildVars: build flags; the logs switch is kept in the "systemConfig" preferences. */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

public class BuildVars {

    public static boolean DEBUG_VERSION = false;
    public static boolean DEBUG_PRIVATE_VERSION = false;
    public static boolean LOGS_ENABLED = false;

    /** Reads the logs switch saved by the About/Debug screens ("systemConfig" / "logsEnabled"). */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("systemConfig", Context.MODE_PRIVATE);
        LOGS_ENABLED = sharedPreferences.getBoolean("logsEnabled", DEBUG_VERSION);
    }
}
