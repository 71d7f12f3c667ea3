/** Stand-in for the base app's LocaleController: strings from the app resources, formatting helpers and the stats date formatter. */
package org.telegram.messenger;

import org.telegram.messenger.time.FastDateFormat;
import org.telegram.tgnet.TLRPC;

import java.util.Locale;

public class LocaleController {

    public static boolean isRTL = false;

    public Locale currentLocale;
    public FastDateFormat formatterStats;

    private static volatile LocaleController Instance;

    public static LocaleController getInstance() {
        LocaleController localInstance = Instance;
        if (localInstance == null) {
            synchronized (LocaleController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new LocaleController();
                }
            }
        }
        return localInstance;
    }

    public LocaleController() {
        currentLocale = Locale.getDefault();
        formatterStats = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss", currentLocale);
    }

    /** The app string with id res; the key itself when there is no such resource. */
    public static String getString(String key, int res) {
        try {
            if (ApplicationLoader.applicationContext != null && res != 0) {
                return ApplicationLoader.applicationContext.getString(res);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return "LOC_ERR:" + key;
    }

    public static String formatString(String key, int res, Object... args) {
        String value = getString(key, res);
        try {
            return String.format(getInstance().currentLocale, value, args);
        } catch (Exception e) {
            FileLog.e(e);
            return value;
        }
    }

    /** "1 member", "5 members": the count with the key's word, singular for 1. */
    public static String formatPluralString(String key, int plural) {
        String word = key == null ? "" : key.toLowerCase(Locale.US);
        if (plural == 1 && word.endsWith("s")) {
            word = word.substring(0, word.length() - 1);
        }
        return plural + " " + word;
    }

    /** The user's status line: online for oneself, else the kind of account. */
    public static String formatUserStatus(int currentAccount, TLRPC.User user) {
        if (user == null) {
            return "offline";
        }
        if (user.id == UserConfig.getInstance(currentAccount).getClientUserId()) {
            return getString("Online", R.string.Online);
        }
        if (user.bot) {
            return "bot";
        }
        if (user.support) {
            return "support";
        }
        return "last seen recently";
    }
}
