/** Stand-in for the base app's LanguageSelectActivity: a plain titled screen. */
package org.telegram.ui;

public class LanguageSelectActivity extends PlainFragment {

    public LanguageSelectActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Language";
    }
}
