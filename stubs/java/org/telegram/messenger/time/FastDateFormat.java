/** Stand-in for the base app's FastDateFormat: a thread-safe date formatter for one pattern. */
package org.telegram.messenger.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FastDateFormat {

    private final SimpleDateFormat format;

    protected FastDateFormat(String pattern, Locale locale) {
        format = new SimpleDateFormat(pattern, locale);
    }

    /**
     * Unlike the library, which caches instances, this builds a new one.
     */
    public static FastDateFormat getInstance(String pattern, Locale locale) {
        return new FastDateFormat(pattern, locale);
    }

    public synchronized String format(long millis) {
        return format.format(new Date(millis));
    }

    public synchronized String format(Date date) {
        return format.format(date);
    }
}
