/** Stand-in for the base app's FiltersSetupActivity: a plain titled screen. */
package org.telegram.ui;

public class FiltersSetupActivity extends PlainFragment {

    public FiltersSetupActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Folders";
    }
}
