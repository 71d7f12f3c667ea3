/** Stand-in for the base app's ThemeActivity: a plain titled screen. */
package org.telegram.ui;

public class ThemeActivity extends PlainFragment {

    public static final int THEME_TYPE_BASIC = 0;

    /**
     * type is ignored in this stub, unlike the real screen, which uses it.
     */
    public ThemeActivity(int type) {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Chat Settings";
    }
}
