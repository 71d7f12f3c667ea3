/** Stand-in for the base app's ProfileActivity: shows the user's name and username; FragmentReplaceUtils normally shows UserInfoDetailActivity instead. */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

public class ProfileActivity extends PlainFragment {

    public ProfileActivity(Bundle args) {
        super(args);
    }

    @Override
    protected String screenTitle() {
        return "Info";
    }

    @Override
    protected void fillContent(Context context, LinearLayout content) {
        // Only user_id is read, so a chat profile, which the base app's screen opens from chat_id,
        // shows an empty page here.
        int userId = getArguments() != null ? getArguments().getInt("user_id", 0) : 0;
        TLRPC.User user = getMessagesController().getUser(userId);
        if (user != null) {
            addText(context, content, UserObject.getUserName(user));
            if (user.username != null) {
                addText(context, content, "@" + user.username);
            }
        }
    }
}
