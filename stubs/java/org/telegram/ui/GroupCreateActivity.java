/**
 * Stand-in for the base app's GroupCreateActivity: a title entry and the contacts to pick (the user and the picked
 * contacts: at most MessagesController.maxMassCount for chatType 99, the project's mass-message group, else
 * maxGroupCount); Create sends messages.createChat and opens the new chat.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.LayoutHelper;

public class GroupCreateActivity extends PlainFragment {

    private final int chatType;
    private final ArrayList<Integer> picked = new ArrayList<>();
    private EditText titleEdit;

    public GroupCreateActivity(Bundle args) {
        super(args);
        chatType = args != null ? args.getInt("chatType", 0) : 0;
    }

    @Override
    protected String screenTitle() {
        return chatType == 99 ? LocaleController.getString("new_mass_msg", R.string.new_mass_msg) : LocaleController.getString("NewGroup", R.string.NewGroup);
    }

    /** The most members (the user included) the new chat may have. */
    private int maxCount() {
        return chatType == 99 ? getMessagesController().maxMassCount : getMessagesController().maxGroupCount;
    }

    @Override
    protected void fillContent(Context context, LinearLayout content) {
        picked.clear();
        titleEdit = addEdit(context, content, "Group name", "");
        addButton(context, content, "Create", v -> createChat());
        for (TLRPC.TL_contact contact : getContactsController().contacts) {
            TLRPC.User user = getMessagesController().getUser(contact.user_id);
            if (user == null || user.id == getUserConfig().getClientUserId()) {
                continue;
            }
            CheckBox box = new CheckBox(context);
            box.setText(UserObject.getUserName(user));
            box.setOnClickListener(v -> {
                if (!box.isChecked()) {
                    picked.remove(Integer.valueOf(user.id));
                } else if (picked.size() + 1 >= maxCount()) {
                    box.setChecked(false);
                    toast("At most " + maxCount() + " members");
                } else {
                    picked.add(user.id);
                }
            });
            content.addView(box, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }
    }

    private void toast(String text) {
        Toast.makeText(getParentActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The chat is created directly from this screen, whereas the base app's picker passes the
     * picked users on to a separate screen that asks for the name and photo.
     */
    private void createChat() {
        String title = titleEdit.getText().toString().trim();
        if (title.isEmpty() || picked.isEmpty()) {
            toast("Enter a name and pick members");
            return;
        }
        TLRPC.TL_messages_createChat req = new TLRPC.TL_messages_createChat();
        req.title = title;
        for (int id : picked) {
            req.users.add(getMessagesController().getInputUser(id));
        }
        int reqId = getConnectionsManager().sendRequest(req, (response, error) -> {
            if (!(response instanceof TLRPC.Updates) || ((TLRPC.Updates) response).chats.isEmpty()) {
                AndroidUtilities.runOnUIThread(() -> toast(error != null ? error.text : "Not created"));
                return;
            }
            TLRPC.Updates updates = (TLRPC.Updates) response;
            getMessagesController().processUpdates(updates);
            AndroidUtilities.runOnUIThread(() -> {
                Bundle args = new Bundle();
                args.putInt("chat_id", updates.chats.get(0).id);
                presentFragment(new ChatActivity(args), true);
            });
        });
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }
}
