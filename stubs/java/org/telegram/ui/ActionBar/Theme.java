/** Stand-in for the base app's Theme: one light theme, colours looked up by theme key with plain defaults. */
package org.telegram.ui.ActionBar;

import java.util.HashMap;

public class Theme {

    public static final String key_windowBackgroundGray = "windowBackgroundGray";
    public static final String key_windowBackgroundWhite = "windowBackgroundWhite";
    public static final String key_windowBackgroundWhiteBlackText = "windowBackgroundWhiteBlackText";
    public static final String key_windowBackgroundWhiteGrayIcon = "windowBackgroundWhiteGrayIcon";
    public static final String key_windowBackgroundWhiteGrayText = "windowBackgroundWhiteGrayText";
    public static final String key_windowBackgroundWhiteValueText = "windowBackgroundWhiteValueText";
    public static final String key_dialogTextRed2 = "dialogTextRed2";

    /** Keys used by the action bar and dialogs of this stand-in. */
    static final String key_actionBarDefault = "actionBarDefault";
    static final String key_actionBarDefaultTitle = "actionBarDefaultTitle";
    static final String key_dialogButton = "dialogButton";

    private static final HashMap<String, Integer> colors = new HashMap<>();
    private static final ThemeInfo currentTheme = new ThemeInfo("Blue", false);

    static {
        colors.put(key_windowBackgroundGray, 0xfff0f0f0);
        colors.put(key_windowBackgroundWhite, 0xffffffff);
        colors.put(key_windowBackgroundWhiteBlackText, 0xff222222);
        colors.put(key_windowBackgroundWhiteGrayIcon, 0xff737373);
        colors.put(key_windowBackgroundWhiteGrayText, 0xff8a8a8a);
        colors.put(key_windowBackgroundWhiteValueText, 0xff3a8cce);
        colors.put(key_dialogTextRed2, 0xffde3a3a);
        colors.put(key_actionBarDefault, 0xff527da3);
        colors.put(key_actionBarDefaultTitle, 0xffffffff);
        colors.put(key_dialogButton, 0xff4991cc);
    }

    /** The colour of a theme key; unknown keys give black. */
    public static int getColor(String key) {
        Integer color = key == null ? null : colors.get(key);
        return color != null ? color : 0xff000000;
    }

    /**
     * Always returns the one fixed light theme named Blue; in the app the current theme follows
     * the user's choice and may be dark.
     */
    public static ThemeInfo getCurrentTheme() {
        return currentTheme;
    }

    public static class ThemeInfo {
        public String name;
        private final boolean dark;

        public ThemeInfo(String name, boolean dark) {
            this.name = name;
            this.dark = dark;
        }

        public boolean isLight() {
            return !dark;
        }
    }
}
