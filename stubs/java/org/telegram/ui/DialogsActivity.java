/**
 * Stand-in for the base app's DialogsActivity (the chat list), on top of the project's DialogsActivityNew:
 * builds the action bar menu (addIconAdd, ids to otherMenuClick), lists the dialogs MessagesController holds
 * (title + last message + unread badge, newest first) and opens ChatActivity on tap; with "onlySelect" it hands the chosen
 * dialog to the DialogsActivityDelegate instead.
 */
package org.telegram.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.ui.DialogsActivityNew;
import org.telegram.newchange.utils.CustomMsgUtils;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class DialogsActivity extends DialogsActivityNew implements NotificationCenter.NotificationCenterDelegate {

    public interface DialogsActivityDelegate {
        void didSelectDialogs(DialogsActivity fragment, ArrayList<Long> dids, CharSequence message, boolean param);
    }

    public int initialDialogsType;
    private final boolean onlySelect;
    private DialogsActivityDelegate delegate;

    private final ArrayList<Long> dialogIds = new ArrayList<>();
    private RecyclerListView listView;
    private TextView emptyView;

    public DialogsActivity(Bundle args) {
        super(args);
        onlySelect = args != null && args.getBoolean("onlySelect", false);
        initialDialogsType = args != null ? args.getInt("dialogsType", 0) : 0;
    }

    public void setDelegate(DialogsActivityDelegate dialogsActivityDelegate) {
        delegate = dialogsActivityDelegate;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        getNotificationCenter().addObserver(this, NotificationCenter.didReceiveNewMessages);
        getNotificationCenter().addObserver(this, NotificationCenter.dialogsNeedReload);
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        getNotificationCenter().removeObserver(this, NotificationCenter.didReceiveNewMessages);
        getNotificationCenter().removeObserver(this, NotificationCenter.dialogsNeedReload);
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        if (!isFromMainTab) {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        }
        if (onlySelect) {
            actionBar.setTitle("Select chat");
        } else if (isDialogsType()) {
            setActinBarTitle();
        } else {
            actionBar.setTitle("Chats");
        }
        ActionBarMenu menu = actionBar.createMenu();
        if (!onlySelect) {
            addIconAdd(menu);
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                } else {
                    otherMenuClick(id);
                }
            }
        });

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Rows here only open or pick a dialog on tap, unlike the base app's chat list, which also
        // supports long-press selection of several dialogs.
        listView.setAdapter(new DialogsAdapter(context));
        listView.setOnItemClickListener((view, position) -> onDialogClick(position));
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setText(onlySelect ? "No chats to choose from" : "No chats yet");
        emptyView.setTextColor(0xff8a8a8a);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        frameLayout.addView(emptyView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER));

        fragmentView = frameLayout;
        reloadDialogs();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadDialogs();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.didReceiveNewMessages || id == NotificationCenter.dialogsNeedReload || id == NotificationCenter.updateInterfaces) {
            reloadDialogs();
        }
    }

    private boolean isShown(long did) {
        int lower = (int) did;
        if (lower >= 0) {
            // users and secret chats are shown everywhere but in the group/channel filters
            return initialDialogsType != 5 && initialDialogsType != 6;
        }
        TLRPC.Chat chat = getMessagesController().getChat(-lower);
        if (chat == null) {
            return false;
        }
        boolean channel = ChatObject.isChannel(chat) && !chat.megagroup;
        if (initialDialogsType == 5) {
            return channel;
        }
        if (initialDialogsType == 6 || initialDialogsType == 3) {
            return !channel;
        }
        return true;
    }

    void reloadDialogs() {
        dialogIds.clear();
        final ArrayList<long[]> dated = new ArrayList<>();
        for (int i = 0, n = getMessagesController().dialogs_dict.size(); i < n; i++) {
            TLRPC.Dialog dialog = getMessagesController().dialogs_dict.valueAt(i);
            if (dialog != null && isShown(dialog.id)) {
                MessageObject last = lastMessage(dialog.id);
                dated.add(new long[]{dialog.id, last != null && last.messageOwner != null ? last.messageOwner.date : dialog.last_message_date});
            }
        }
        // Dialogs are ordered by last message date alone, newest first, so pinned dialogs get no
        // place at the top, unlike the base app's chat list, which keeps pinned chats above the
        // rest.
        Collections.sort(dated, (a, b) -> Long.compare(b[1], a[1]));
        for (long[] item : dated) {
            dialogIds.add(item[0]);
        }
        if (listView != null && listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(dialogIds.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private MessageObject lastMessage(long did) {
        List<?> messages = getMessagesController().getDialogMessages(did);
        if (messages == null) {
            return null;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i) instanceof MessageObject) {
                return (MessageObject) messages.get(i);
            }
        }
        return null;
    }

    String getDialogTitle(long did) {
        int lower = (int) did;
        if (lower > 0) {
            return UserObject.getUserName(getMessagesController().getUser(lower));
        } else if (lower < 0) {
            TLRPC.Chat chat = getMessagesController().getChat(-lower);
            return chat != null ? chat.title : "";
        }
        TLRPC.EncryptedChat encryptedChat = getMessagesController().encryptedChats.get((int) (did >> 32));
        return encryptedChat != null ? UserObject.getUserName(getMessagesController().getUser(encryptedChat.user_id)) : "";
    }

    static Bundle chatArgs(long did) {
        Bundle args = new Bundle();
        int lower = (int) did;
        if (lower > 0) {
            args.putInt("user_id", lower);
        } else if (lower < 0) {
            args.putInt("chat_id", -lower);
        } else {
            args.putInt("enc_id", (int) (did >> 32));
        }
        return args;
    }

    private void onDialogClick(int position) {
        if (position < 0 || position >= dialogIds.size()) {
            return;
        }
        long did = dialogIds.get(position);
        if (onlySelect) {
            if (delegate != null) {
                ArrayList<Long> dids = new ArrayList<>();
                dids.add(did);
                delegate.didSelectDialogs(this, dids, null, false);
            }
            return;
        }
        presentFragment(new ChatActivity(chatArgs(did)));
    }

    private class DialogsAdapter extends RecyclerListView.SelectionAdapter {
        private final Context context;

        DialogsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return true;
        }

        @Override
        public int getItemCount() {
            return dialogIds.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DialogRow row = new DialogRow(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(row);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            long did = dialogIds.get(position);
            DialogRow row = (DialogRow) holder.itemView;
            row.titleView.setText(getDialogTitle(did));
            MessageObject last = lastMessage(did);
            String text = "";
            if (last != null) {
                text = last.messageText != null ? last.messageText.toString() : (last.messageOwner != null ? last.messageOwner.message : "");
                String shown = CustomMsgUtils.getShowString(last, text);
                text = shown != null ? shown : "";
            }
            row.messageView.setText(text);
            TLRPC.Dialog dialog = getMessagesController().getDialog(did);
            int unread = dialog != null ? dialog.unread_count : 0;
            row.unreadView.setText(String.valueOf(unread));
            row.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            int lower = (int) did;
            if (lower < 0) {
                TLRPC.Chat chat = getMessagesController().getChat(-lower);
                if (chat != null) {
                    ImageByteLoader.loadImage(row.avatarView, chat, 26);
                } else {
                    row.avatarView.setImageDrawable(new AvatarDrawable((TLRPC.Chat) null));
                }
            } else {
                int uid = lower;
                if (lower == 0) {
                    TLRPC.EncryptedChat encryptedChat = getMessagesController().encryptedChats.get((int) (did >> 32));
                    uid = encryptedChat != null ? encryptedChat.user_id : 0;
                }
                TLRPC.User user = getMessagesController().getUser(uid);
                if (user != null) {
                    ImageByteLoader.loadImage(row.avatarView, user, 26);
                } else {
                    row.avatarView.setImageDrawable(new AvatarDrawable((TLRPC.User) null));
                }
            }
        }
    }

    /** One dialog row: avatar, title and the last message, and the unread count as a badge. */
    static class DialogRow extends LinearLayout {
        final BackupImageView avatarView;
        final TextView titleView;
        final TextView messageView;
        final TextView unreadView;

        DialogRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int pad = AndroidUtilities.dp(10);
            setPadding(pad, pad, pad, pad);
            avatarView = new BackupImageView(context);
            addView(avatarView, LayoutHelper.createLinear(52, 52));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(AndroidUtilities.dp(12), 0, 0, 0);
            titleView = new TextView(context);
            titleView.setTextColor(0xff222222);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(titleView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            messageView = new TextView(context);
            messageView.setTextColor(0xff8a8a8a);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            messageView.setSingleLine(true);
            messageView.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(messageView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            addView(texts, LayoutHelper.createLinear(0, LayoutHelper.WRAP_CONTENT, 1f));
            unreadView = new TextView(context);
            unreadView.setTextColor(0xffffffff);
            unreadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            unreadView.setGravity(Gravity.CENTER);
            unreadView.setMinWidth(AndroidUtilities.dp(24));
            unreadView.setPadding(AndroidUtilities.dp(6), 0, AndroidUtilities.dp(6), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xff4ecc5e);
            badge.setCornerRadius(AndroidUtilities.dp(12));
            unreadView.setBackground(badge);
            addView(unreadView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 24));
        }
    }
}
