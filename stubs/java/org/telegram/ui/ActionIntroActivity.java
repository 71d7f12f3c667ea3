/** Stand-in for the base app's ActionIntroActivity: an intro page; the channel intro leads on to ChannelCreateActivity. */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ActionIntroActivity extends PlainFragment {

    public static final int ACTION_TYPE_CHANNEL_CREATE = 0;
    public static final int ACTION_TYPE_CHANGE_PHONE_NUMBER = 6;

    private final int currentType;

    public ActionIntroActivity(int type) {
        super();
        currentType = type;
    }

    @Override
    protected String screenTitle() {
        return currentType == ACTION_TYPE_CHANNEL_CREATE ? "Channels" : "Change Number";
    }

    @Override
    protected void fillContent(Context context, LinearLayout content) {
        if (currentType == ACTION_TYPE_CHANNEL_CREATE) {
            addText(context, content, "Channels are a tool for broadcasting your messages to large audiences.");
            addButton(context, content, "Create Channel", v -> {
                Bundle args = new Bundle();
                args.putInt("step", 0);
                presentFragment(new ChannelCreateActivity(args), true);
            });
        } else {
            addText(context, content, "You can change your number here. Your account and all your cloud data will be moved to the new number.");
            // The change-number button only shows a toast here, whereas the app's intro leads on
            // into the number-change flow.
            addButton(context, content, "Change Number", v ->
                    Toast.makeText(context, "Changing the number is not available", Toast.LENGTH_SHORT).show());
        }
    }
}
