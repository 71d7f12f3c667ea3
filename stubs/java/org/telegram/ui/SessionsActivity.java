/** Stand-in for the base app's SessionsActivity: a plain titled screen. */
package org.telegram.ui;

public class SessionsActivity extends PlainFragment {

    /**
     * type is ignored in this stub, unlike the real screen, which uses it.
     */
    public SessionsActivity(int type) {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Devices";
    }
}
