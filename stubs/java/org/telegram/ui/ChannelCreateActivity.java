/** Stand-in for the base app's ChannelCreateActivity: a plain titled screen. */
package org.telegram.ui;

import android.os.Bundle;

public class ChannelCreateActivity extends PlainFragment {

    public ChannelCreateActivity(Bundle args) {
        super(args);
    }

    @Override
    protected String screenTitle() {
        // Only a title here; the base app's screen is the channel-creation form.
        return "New Channel";
    }
}
