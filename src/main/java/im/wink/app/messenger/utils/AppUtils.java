/*
 * Reads the app's own package data: the manifest versionName, with "" in place of a null name or
 * an unreadable package, and the package name.
 */
package im.wink.app.messenger.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The versionName from the manifest, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // PackageInfo.versionName may be null, so callers always get a non-null string.
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static String getPacketName(Context context) {
        return context.getPackageName();
    }
}
