package org.telegram.newchange.ui.actionbar;

import org.telegram.ui.ActionBar.Theme;

public class ThemeNew {

    /**
     * Whether the current theme is a dark one.
     */
    public static boolean isNightTheme() {
        final Theme.ThemeInfo currentTheme = Theme.getCurrentTheme();
        return currentTheme != null && !currentTheme.isLight();
    }

}
