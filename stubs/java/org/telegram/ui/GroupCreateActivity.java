/** Stand-in for the base app's GroupCreateActivity: a plain titled screen; chatType 99 is the project's mass-message group. */
package org.telegram.ui;

import android.os.Bundle;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public class GroupCreateActivity extends PlainFragment {

    private final int chatType;

    public GroupCreateActivity(Bundle args) {
        super(args);
        chatType = args != null ? args.getInt("chatType", 0) : 0;
    }

    @Override
    protected String screenTitle() {
        return chatType == 99 ? LocaleController.getString("new_mass_msg", R.string.new_mass_msg) : LocaleController.getString("NewGroup", R.string.NewGroup);
    }
}
