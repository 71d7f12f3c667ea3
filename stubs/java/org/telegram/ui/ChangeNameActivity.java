/** Stand-in for the base app's ChangeNameActivity: edits the signed-in user's first and last name (kept on the user in MessagesController + UserConfig, and on the server). */
package org.telegram.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.TLRPC;

public class ChangeNameActivity extends PlainFragment {

    public ChangeNameActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Edit Name";
    }

    @Override
    protected void fillContent(Context context, LinearLayout content) {
        TLRPC.User user = getUserConfig().getCurrentUser();
        EditText firstField = addEdit(context, content, "First name (required)", user != null ? user.first_name : "");
        EditText lastField = addEdit(context, content, "Last name (optional)", user != null ? user.last_name : "");
        addButton(context, content, "Save", v -> {
            String first = firstField.getText().toString().trim();
            if (first.length() == 0) {
                firstField.setError("Required");
                return;
            }
            save(first, lastField.getText().toString().trim());
            finishFragment();
        });
    }

    void save(String first, String last) {
        TLRPC.User user = getUserConfig().getCurrentUser();
        if (user == null) {
            return;
        }
        user.first_name = first;
        user.last_name = last;
        TLRPCNew.TL_SetUserInfo req = new TLRPCNew.TL_SetUserInfo("first_name", first);
        req.put("last_name", last);
        getConnectionsManager().sendRequest(req, null);
        getMessagesController().putUser(user, false);
        getUserConfig().setCurrentUser(user);
        getUserConfig().saveConfig(true);
        getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, MessagesController.UPDATE_MASK_ALL);
        getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
    }
}
