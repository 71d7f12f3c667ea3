/** Stand-in for the base app's ChangeBioActivity: edits the signed-in user's bio (UserFull.about held by MessagesController) and saves it on the server. */
package org.telegram.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.telegram.messenger.NotificationCenter;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.TLRPC;

public class ChangeBioActivity extends PlainFragment {

    static final int MAX_BIO_LENGTH = 70;

    public ChangeBioActivity() {
        super();
    }

    @Override
    protected String screenTitle() {
        return "Bio";
    }

    @Override
    protected void fillContent(Context context, LinearLayout content) {
        int uid = getUserConfig().getClientUserId();
        TLRPC.UserFull userFull = getMessagesController().getUserFull(uid);
        EditText bioField = addEdit(context, content, "Bio", userFull != null && userFull.about != null ? userFull.about : "");
        addText(context, content, "Any details such as age, occupation or city. Up to " + MAX_BIO_LENGTH + " characters.");
        addButton(context, content, "Save", v -> {
            String bio = bioField.getText().toString().trim();
            if (bio.length() > MAX_BIO_LENGTH) {
                bioField.setError("Too long");
                return;
            }
            TLRPC.UserFull full = getMessagesController().getUserFull(uid);
            if (full == null) {
                Toast.makeText(context, "Profile not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }
            full.about = bio;
            getConnectionsManager().sendRequest(new TLRPCNew.TL_SetUserInfo("about", bio), null);
            getNotificationCenter().postNotificationName(NotificationCenter.userInfoDidLoad, uid, full);
            finishFragment();
        });
    }
}
