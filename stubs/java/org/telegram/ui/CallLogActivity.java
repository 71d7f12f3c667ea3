/** Stand-in for the base app's CallLogActivity: a plain titled screen (calls are not available). */
package org.telegram.ui;

public class CallLogActivity extends PlainFragment {

    public CallLogActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Calls";
    }
}
