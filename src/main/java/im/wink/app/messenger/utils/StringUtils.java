/*
 * Converts any object to its String.valueOf text, or returns the given fallback when the object is
 * null.
 */
package im.wink.app.messenger.utils;

public class StringUtils {
    public static String toStringRepeatNull(Object l, String defaultNull) {
        if (l != null) {
            return String.valueOf(l);
        }
        return defaultNull;
    }
}
