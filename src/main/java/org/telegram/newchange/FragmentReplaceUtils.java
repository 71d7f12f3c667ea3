/*
 * Swaps fragments for replacements before they are shown. Contact creation moves to
 * NewContactActivityNew. A profile screen becomes a chat with oneself or a UserInfoDetailActivity
 * for eligible users; any other fragment, and null, passes through unchanged.
 */
package org.telegram.newchange;

import android.os.Bundle;

import org.telegram.messenger.AccountInstance;
import org.telegram.newchange.ui.NewContactActivityNew;
import org.telegram.newchange.ui.UserInfoDetailActivity;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.NewContactActivity;
import org.telegram.ui.ProfileActivity;

public class FragmentReplaceUtils {
    public static BaseFragment replace(BaseFragment fragment) {
        if (fragment != null) {
            Bundle extras = fragment.getArguments();
            if (fragment instanceof NewContactActivity) {
                // The new fragment is built without the original arguments.
                fragment = new NewContactActivityNew();
            } else if (fragment instanceof ProfileActivity) {
                // Opening one's own profile yields a ChatActivity with the same extras.
                if (extras != null && extras.getInt("user_id", 0) == AccountInstance.getInstance().getUserConfig().getClientUserId()) {
                    fragment = new ChatActivity(extras);
                } else {
                    if (extras == null) {
                        return fragment;
                    }
                    if (extras.getInt("user_id", 0) == 0) {
                        return fragment;
                    }
                    TLRPC.User user = AccountInstance.getInstance().getMessagesController().getUser(extras.getInt("user_id", 0));
                    // Bots, verified users, id 333000 and users for whom getUser returns null keep
                    // the original ProfileActivity.
                    if (null != user && !user.bot && !user.verified && user.id != 333000) {
                        fragment = new UserInfoDetailActivity(extras);
                    }
                }
            }
        }
        return fragment;
    }

}
