/** Stand-in for the base app's UserObject: display helpers for users. */
package org.telegram.messenger;

import android.text.TextUtils;

import org.telegram.tgnet.TLRPC;

public class UserObject {

    /** "First Last", else the phone, else "DELETED" for a missing user. */
    public static String getUserName(TLRPC.User user) {
        // The deleted flag is not checked here; Telegram's UserObject names deleted users as it
        // does a null user.
        if (user == null) {
            return "DELETED";
        }
        String name = ContactsController.formatName(user.first_name, user.last_name);
        if (name.length() != 0) {
            return name;
        }
        if (!TextUtils.isEmpty(user.phone)) {
            return "+" + user.phone;
        }
        return "DELETED";
    }
}
