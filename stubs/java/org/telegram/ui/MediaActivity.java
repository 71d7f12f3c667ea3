/** Stand-in for the base app's MediaActivity: a plain titled screen. */
package org.telegram.ui;

import android.os.Bundle;

public class MediaActivity extends PlainFragment {

    public MediaActivity(Bundle args, int[] media) {
        // media is ignored in this stub, unlike the real screen, which uses it.
        super(args);
    }

    @Override
    protected String screenTitle() {
        return "Shared Media";
    }
}
