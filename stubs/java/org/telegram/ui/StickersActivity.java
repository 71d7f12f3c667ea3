/** Stand-in for the base app's StickersActivity: a plain titled screen. */
package org.telegram.ui;

public class StickersActivity extends PlainFragment {

    /**
     * type is ignored in this stub, unlike the real screen, which uses it.
     */
    public StickersActivity(int type) {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Stickers and Masks";
    }
}
