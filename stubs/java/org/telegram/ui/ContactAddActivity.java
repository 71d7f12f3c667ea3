/**
 * Stand-in for the base app's ContactAddActivity. With "addContact" it sends a friend application
 * (FriendUtils.applyFriend with the "add_type" source); otherwise it renames the contact by importing it again
 * under the new name (FriendUtils.addUserById).
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import im.wink.app.messenger.bean.UserInfoBean;
import org.telegram.tgnet.TLRPC;

public class ContactAddActivity extends PlainFragment {

    private final int userId;
    private final int addType;
    private final boolean addContact;

    public ContactAddActivity(Bundle args) {
        super(args);
        userId = args != null ? args.getInt("user_id", 0) : 0;
        addType = args != null ? args.getInt("add_type", 6) : 6;
        addContact = args != null && args.getBoolean("addContact", false);
    }

    @Override
    protected String screenTitle() {
        return addContact ? "Add Friend" : "Edit Contact";
    }

    @Override
    protected void fillContent(Context context, LinearLayout content) {
        TLRPC.User user = getMessagesController().getUser(userId);
        if (user != null) {
            addText(context, content, UserObject.getUserName(user));
        }
        if (addContact) {
            TLRPC.User self = getUserConfig().getCurrentUser();
            EditText messageField = addEdit(context, content, "Message", self != null ? "I am " + UserObject.getUserName(self) : "");
            addButton(context, content, "Send", v -> FriendUtils.applyFriend(addType, userId, messageField.getText().toString(), new HttpUtils.OnHttpResultListener<Object>() {
                @Override
                public void onSuccess(int account, Object result, int state) {
                    if (state == 99) {
                        Toast.makeText(context, "Added to contacts", Toast.LENGTH_SHORT).show();
                        getContactsController().loadContacts(false, 0);
                    } else if (state == 2) {
                        Toast.makeText(context, "Already in your contacts", Toast.LENGTH_SHORT).show();
                    } else if (state == 0) {
                        Toast.makeText(context, "Request sent", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Cannot add this user", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    finishFragment();
                }

                @Override
                public void onFailure(int account, String message, int errorCode) {
                    Toast.makeText(context, message != null ? message : "Error", Toast.LENGTH_SHORT).show();
                }
            }));
        } else {
            // Takes the new name in one field and saves it whole, unlike the base app's
            // ContactAddActivity, which edits first and last name in separate fields.
            EditText nameField = addEdit(context, content, "Name", user != null ? UserObject.getUserName(user) : "");
            addButton(context, content, "Save", v -> {
                String name = nameField.getText().toString().trim();
                if (name.length() == 0) {
                    nameField.setError("Required");
                    return;
                }
                FriendUtils.addUserById(userId, name, new FriendUtils.OnGetUserInfoListener() {
                    @Override
                    public void onFail() {
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(TLRPC.User updated, UserInfoBean userInfoBean) {
                        getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, MessagesController.UPDATE_MASK_ALL);
                        finishFragment();
                    }
                });
            });
        }
    }
}
