/** Stand-in for the base app's NewContactActivity: a plain titled screen; FragmentReplaceUtils shows NewContactActivityNew instead. */
package org.telegram.ui;

public class NewContactActivity extends PlainFragment {

    /**
     * An empty page here, unlike the real form with name and phone fields.
     */
    public NewContactActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Add Contact";
    }
}
