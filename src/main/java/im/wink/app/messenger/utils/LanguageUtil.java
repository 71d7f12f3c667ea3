/*
 * Applies a locale to a context's resources so strings resolve in that language. setConfiguration
 * does the work for three API ranges. updateResources and attachBaseContext use the locale read
 * from LocaleController on first use and cached.
 */
package im.wink.app.messenger.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.telegram.messenger.LocaleController;

public class LanguageUtil {

    /**
     * Cached on first read and not refreshed here, so a later change to LocaleController's locale
     * does not reach updateResources.
     */
    private static Locale currentLocale;

    private static Locale getLocale() {
        if (currentLocale == null) currentLocale = LocaleController.getInstance().currentLocale;
        return currentLocale;
    }

    /**
     * Always returns true; the context created by setConfiguration is dropped, so only the
     * in-place update of the given context's resources takes effect.
     */
    public static boolean updateLocale(Context context, Locale targetLocale) {
        setConfiguration(context, targetLocale);
        return true;
    }

    public static Context updateResources(Context context) {
        return setConfiguration(context, getLocale());
    }


    /**
     * Returns the input context untouched when the locale is null. On API 17 and up, the shared
     * configuration object is changed in place and the existing resources are updated as well, so
     * both the original and the returned context see the locale. Below API 17, the same context
     * comes back.
     */
    public static Context setConfiguration(Context context, Locale targetLocale) {
        if (targetLocale == null) return context;
        Resources resources = context.getResources();
        Context result = null;
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
            configuration.setLocales(new LocaleList(targetLocale));
            result = context.createConfigurationContext(configuration);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(targetLocale);
            result = context.createConfigurationContext(configuration);
            resources.updateConfiguration(configuration, displayMetrics);
        } else {
            configuration.locale = targetLocale;
            resources.updateConfiguration(configuration, displayMetrics);
            result = context;
        }
        return result;
    }

    /**
     * Returns the locale-adjusted context; using it as an activity's base context makes that
     * activity resolve resources in the cached locale.
     */
    public static Context attachBaseContext(Context context) {
        return updateResources(context);
    }
}
