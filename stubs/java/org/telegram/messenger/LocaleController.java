/** Stand-in for the base app's LocaleController: strings from the app resources, formatting helpers and the stats date formatter. */
package org.telegram.messenger;

import org.telegram.messenger.time.FastDateFormat;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

import java.util.Calendar;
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
        // The word is the key lower-cased, with one final "s" dropped for 1 ("Members" with 1
        // gives "1 member"). The base app's version instead looks up the locale's plural string
        // for the key.
        String word = key == null ? "" : key.toLowerCase(Locale.US);
        if (plural == 1 && word.endsWith("s")) {
            word = word.substring(0, word.length() - 1);
        }
        return plural + " " + word;
    }

    /** The user's status line: online for oneself and while user.status lasts, else when last seen; bots and support by kind. */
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
        // Status words are fixed English here. Negative expires values, which the base app maps to
        // "recently" or "within a week", fall through to formatDateOnline as past times.
        if (user.status == null || user.status.expires == 0) {
            return "last seen a long time ago";
        }
        int now = ConnectionsManager.getInstance(currentAccount).getCurrentTime();
        if (user.status.expires > now) {
            return getString("Online", R.string.Online);
        }
        return formatDateOnline(user.status.expires, now);
    }

    /** "last seen just now / N minutes ago / today at 10:30 / yesterday at 10:30 / 01.02.25 at 10:30". */
    private static String formatDateOnline(int date, int now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now * 1000L);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(date * 1000L);
        int dateDay = calendar.get(Calendar.DAY_OF_YEAR);
        int dateYear = calendar.get(Calendar.YEAR);
        Locale locale = getInstance().currentLocale;
        String time = FastDateFormat.getInstance("HH:mm", locale).format(date * 1000L);
        if (dateDay == day && dateYear == year) {
            int minutes = (now - date) / 60;
            if (minutes < 1) {
                return "last seen just now";
            } else if (minutes < 60) {
                return "last seen " + (minutes == 1 ? "1 minute" : minutes + " minutes") + " ago";
            }
            return "last seen today at " + time;
        }
        calendar.setTimeInMillis(now * 1000L);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        if (dateDay == calendar.get(Calendar.DAY_OF_YEAR) && dateYear == calendar.get(Calendar.YEAR)) {
            return "last seen yesterday at " + time;
        }
        return "last seen " + FastDateFormat.getInstance("dd.MM.yy", locale).format(date * 1000L) + " at " + time;
    }
}
