/** Stand-in for the base app's DataSettingsActivity: a plain titled screen. */
package org.telegram.ui;

public class DataSettingsActivity extends PlainFragment {

    public DataSettingsActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Data and Storage";
    }
}
