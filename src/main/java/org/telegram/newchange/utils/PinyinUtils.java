package org.telegram.newchange.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.Locale;

/**
 * Names as pinyin for sorting and indexing: Chinese characters become their (first) pinyin reading,
 * other characters stay as they are, all upper case.
 */
public class PinyinUtils {

    /**
     * Shared, and configured only once in the static block below.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as V, so every reading stays within A..Z.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String getPinyin(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String[] readings = null;
            // Only Han characters are looked up; everything else is upper-cased as it stands.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                try {
                    // A lookup that throws leaves readings null, so the character itself is kept.
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (Exception ignore) {
                }
            }
            if (readings != null && readings.length > 0) {
                // Characters with several readings use the first one only.
                sb.append(readings[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * Index letter of a name: "A".."Z" from the pinyin's first character, "#" for anything else
     * (digits, symbols, empty names).
     */
    static String getFirstCase(String name) {
        // Trimmed so that leading spaces do not turn a name into "#".
        String pinyin = getPinyin(name == null ? "" : name.trim());
        if (pinyin.length() > 0) {
            char c = pinyin.charAt(0);
            // Only ASCII capitals count: "9abc" or "Émile" give "#".
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /**
     * Orders names by index letter (A..Z, then "#"), then by pinyin, then by the names themselves.
     */
    static int compareTo(String s1, String s2) {
        String c1 = getFirstCase(s1);
        String c2 = getFirstCase(s2);
        if (!c1.equals(c2)) {
            // "#" sorts after every letter, whatever its character code.
            if ("#".equals(c1)) {
                return 1;
            }
            if ("#".equals(c2)) {
                return -1;
            }
            return c1.compareTo(c2);
        }
        int byPinyin = getPinyin(s1).compareTo(getPinyin(s2));
        if (byPinyin != 0) {
            return byPinyin;
        }
        // Nulls compare as empty names; the last tie-break ignores case, so "ann" and "Ann"
        // compare equal.
        String a = s1 == null ? "" : s1;
        String b = s2 == null ? "" : s2;
        return a.toLowerCase(Locale.ROOT).compareTo(b.toLowerCase(Locale.ROOT));
    }
}
