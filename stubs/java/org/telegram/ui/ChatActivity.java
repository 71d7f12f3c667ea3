/**
 * Stand-in for the base app's ChatActivity, on top of the project's ChatActivityNew: a plain chat screen of one
 * dialog (args user_id / chat_id / enc_id). It lists the messages MessagesController holds for the dialog
 * (refreshed on didReceiveNewMessages), lets CustomMsgUtils draw red-packet rows, sends text through
 * SendMessagesHelper while MassMessageHelper's slow mode allows, and checks the privacy-only mode on open.
 * While shown it marks the dialog read (MessagesController.markDialogAsRead).
 * With the "report" arg (the reason's index) it shows a report button that sends account.reportPeer and calls
 * the ChatActivityDelegate on the reply.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.ApplicationLoaderNew;
import org.telegram.newchange.messanger.MassMessageHelper;
import org.telegram.newchange.ui.ChatActivityNew;
import org.telegram.newchange.ui.SendRedPacketActivity;
import org.telegram.newchange.utils.CustomMsgUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class ChatActivity extends ChatActivityNew implements NotificationCenter.NotificationCenterDelegate {

    public interface ChatActivityDelegate {
        void onReport();
    }

    public ChatActivityDelegate chatActivityDelegate;
    public ChatActivityAdapter chatAdapter;

    private TLRPC.User currentUser;
    private TLRPC.Chat currentChat;
    private TLRPC.EncryptedChat currentEncryptedChat;
    private long dialog_id;
    private int reportType = -1;
    private boolean privacyOnlyMode;
    private boolean paused = true;

    private final ArrayList<MessageObject> messages = new ArrayList<>();
    private RecyclerListView chatListView;
    private EditText messageEditText;
    private TextView slowModeView;
    private final Runnable slowModeTicker = this::updateSlowMode;

    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        int chatId = args.getInt("chat_id", 0);
        int userId = args.getInt("user_id", 0);
        int encId = args.getInt("enc_id", 0);
        if (chatId != 0) {
            currentChat = getMessagesController().getChat(chatId);
            // Creation fails here when MessagesController holds no such chat in memory, and the
            // user and secret-chat branches below fail the same way. Telegram's ChatActivity first
            // reads a missing chat, user or secret chat from local storage and fails only when
            // that also finds nothing.
            if (currentChat == null) {
                return false;
            }
            dialog_id = -chatId;
            if (getMessagesController().getChatFull(chatId) == null) {
                // the chat's info as this client knows it (read by the slow mode)
                TLRPC.TL_chatFull info = new TLRPC.TL_chatFull();
                info.id = chatId;
                info.participants_count = currentChat.participants_count;
                getMessagesController().putChatFull(info);
            }
        } else if (userId != 0) {
            currentUser = getMessagesController().getUser(userId);
            if (currentUser == null) {
                return false;
            }
            dialog_id = userId;
        } else if (encId != 0) {
            currentEncryptedChat = getMessagesController().encryptedChats.get(encId);
            if (currentEncryptedChat == null) {
                return false;
            }
            currentUser = getMessagesController().getUser(currentEncryptedChat.user_id);
            dialog_id = ((long) encId) << 32;
        } else {
            return false;
        }
        reportType = args.getInt("report", -1);
        super.onFragmentCreate();
        privacyOnlyMode = checkPrivacyOnlyMode(currentUser, currentEncryptedChat);
        getNotificationCenter().addObserver(this, NotificationCenter.didReceiveNewMessages);
        getNotificationCenter().addObserver(this, NotificationCenter.dialogsNeedReload);
        getNotificationCenter().addObserver(this, NotificationCenter.closeChats);
        getNotificationCenter().addObserver(this, NotificationCenter.chatInfoDidLoad);
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        getNotificationCenter().removeObserver(this, NotificationCenter.didReceiveNewMessages);
        getNotificationCenter().removeObserver(this, NotificationCenter.dialogsNeedReload);
        getNotificationCenter().removeObserver(this, NotificationCenter.closeChats);
        getNotificationCenter().removeObserver(this, NotificationCenter.chatInfoDidLoad);
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
        if (slowModeView != null) {
            slowModeView.removeCallbacks(slowModeTicker);
        }
        super.onFragmentDestroy();
    }

    public long getDialogId() {
        return dialog_id;
    }

    public TLRPC.Chat getCurrentChat() {
        return currentChat;
    }

    public TLRPC.User getCurrentUser() {
        return currentUser;
    }

    public boolean isPrivacyOnlyMode() {
        return privacyOnlyMode;
    }

    private String chatTitle() {
        if (currentChat != null) {
            return currentChat.title;
        }
        if (currentUser != null && currentEncryptedChat == null && currentUser.id == getUserConfig().getClientUserId()) {
            return "Saved Messages";
        }
        return UserObject.getUserName(currentUser);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(chatTitle());
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));

        if (privacyOnlyMode) {
            TextView banner = new TextView(context);
            banner.setText("Privacy mode: just password");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(0xff8a8a8a);
            int pad = AndroidUtilities.dp(6);
            banner.setPadding(pad, pad, pad, pad);
            layout.addView(banner, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }

        chatListView = new RecyclerListView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        chatListView.setLayoutManager(layoutManager);
        chatAdapter = new ChatActivityAdapter(context);
        chatListView.setAdapter(chatAdapter);
        layout.addView(chatListView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 0, 1f));

        slowModeView = new TextView(context);
        slowModeView.setGravity(Gravity.CENTER);
        slowModeView.setTextColor(0xffe56555);
        slowModeView.setVisibility(View.GONE);
        layout.addView(slowModeView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        if (reportType >= 0) {
            TextView reportButton = button(context, "Report");
            reportButton.setOnClickListener(v -> sendReport());
            bottom.addView(reportButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
        } else {
            messageEditText = new EditText(context);
            messageEditText.setHint("Message");
            bottom.addView(messageEditText, LayoutHelper.createLinear(0, LayoutHelper.WRAP_CONTENT, 1f));
            TextView sendButton = button(context, "Send");
            sendButton.setOnClickListener(v -> sendMessage());
            bottom.addView(sendButton, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 48));
            if (currentEncryptedChat == null) {
                TextView redPacketButton = button(context, "Red Packet");
                redPacketButton.setOnClickListener(v -> {
                    Bundle args = new Bundle();
                    args.putInt(currentChat != null ? "chat_id" : "user_id", currentChat != null ? currentChat.id : currentUser.id);
                    presentFragment(new SendRedPacketActivity(args));
                });
                bottom.addView(redPacketButton, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 48));
            }
        }
        layout.addView(bottom, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        fragmentView = layout;
        reloadMessages();
        updateSlowMode();
        return fragmentView;
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff3a8ed1);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        int pad = AndroidUtilities.dp(12);
        button.setPadding(pad, 0, pad, 0);
        return button;
    }

    /** Reports the peer with the chosen reason; the delegate hears of it and the screen closes on the reply. */
    private void sendReport() {
        TLRPC.TL_account_reportPeer req = new TLRPC.TL_account_reportPeer();
        req.peer = getMessagesController().getInputPeer((int) dialog_id);
        req.reason = new TLRPC.ReportReason();
        req.reason.type = Math.min(reportType, TLRPC.ReportReason.constructors.length - 1);
        getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error != null) {
                Toast.makeText(getParentActivity(), error.text, Toast.LENGTH_SHORT).show();
                return;
            }
            if (chatActivityDelegate != null) {
                chatActivityDelegate.onReport();
            }
            finishFragment();
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        reloadMessages();
        updateSlowMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /** Seconds left before the next message may go to this (mass-message) chat; 0 when free. */
    public int getSlowModeSecondsLeft() {
        if (currentChat == null) {
            return 0;
        }
        int until = MassMessageHelper.getSlowSeconds(getMessagesController().getChatFull(currentChat.id));
        int now = (int) (System.currentTimeMillis() / 1000);
        return Math.max(0, until - now);
    }

    private void updateSlowMode() {
        if (slowModeView == null) {
            return;
        }
        slowModeView.removeCallbacks(slowModeTicker);
        int left = getSlowModeSecondsLeft();
        if (left > 0) {
            slowModeView.setText("Slow mode: wait " + left + " s");
            slowModeView.setVisibility(View.VISIBLE);
            slowModeView.postDelayed(slowModeTicker, 1000);
        } else {
            slowModeView.setVisibility(View.GONE);
        }
    }

    /** Sends the typed text; refused (with a toast) while slow mode is on. */
    public boolean sendMessage() {
        if (messageEditText == null) {
            return false;
        }
        String text = messageEditText.getText().toString();
        if (text.trim().length() == 0) {
            return false;
        }
        int left = getSlowModeSecondsLeft();
        if (left > 0) {
            Toast.makeText(getParentActivity(), "Slow mode: wait " + left + " s", Toast.LENGTH_SHORT).show();
            updateSlowMode();
            return false;
        }
        getSendMessagesHelper().sendMessage(text, dialog_id);
        messageEditText.setText("");
        reloadMessages();
        updateSlowMode();
        return true;
    }

    void reloadMessages() {
        messages.clear();
        // Only the messages MessagesController already holds for the dialog are listed, and
        // nothing is requested from storage or the server. Telegram's ChatActivity loads the
        // history through MessagesController.loadMessages when it opens and again as the list is
        // scrolled.
        List<?> list = getMessagesController().getDialogMessages(dialog_id);
        if (list != null) {
            for (Object item : list) {
                if (item instanceof MessageObject) {
                    messages.add((MessageObject) item);
                }
            }
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
            if (chatListView != null && !messages.isEmpty()) {
                chatListView.scrollToPosition(messages.size() - 1);
            }
        }
        readMessages();
    }

    /** While shown, what the chat holds counts as read. */
    private void readMessages() {
        TLRPC.Dialog dialog = getMessagesController().getDialog(dialog_id);
        if (paused || dialog == null || dialog.unread_count <= 0) {
            return;
        }
        int maxId = 0;
        for (MessageObject message : messages) {
            maxId = Math.max(maxId, message.getId());
        }
        getMessagesController().markDialogAsRead(dialog_id, maxId);
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.didReceiveNewMessages || id == NotificationCenter.dialogsNeedReload) {
            reloadMessages();
        } else if (id == NotificationCenter.chatInfoDidLoad) {
            updateSlowMode();
        } else if (id == NotificationCenter.updateInterfaces) {
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
        } else if (id == NotificationCenter.closeChats) {
            removeSelfFromStack();
        }
    }

    /** The chat's rows: red-packet types through CustomMsgUtils, every other message as a text bubble. */
    public class ChatActivityAdapter extends RecyclerListView.SelectionAdapter {
        private final Context context;

        ChatActivityAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return false;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return CustomMsgUtils.getViewType(messages.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (CustomMsgUtils.isCustomType(viewType)) {
                view = CustomMsgUtils.getCustomView(context, viewType);
            } else {
                FrameLayout frame = new FrameLayout(context);
                int pad = AndroidUtilities.dp(6);
                frame.setPadding(AndroidUtilities.dp(10), pad, AndroidUtilities.dp(10), pad);
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTextColor(0xff222222);
                int bubblePad = AndroidUtilities.dp(10);
                textView.setPadding(bubblePad, AndroidUtilities.dp(6), bubblePad, AndroidUtilities.dp(6));
                frame.addView(textView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));
                view = frame;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageObject message = messages.get(position);
            int type = holder.getItemViewType();
            if (CustomMsgUtils.isCustomType(type)) {
                CustomMsgUtils.doSomeThings(ChatActivity.this, type, holder.itemView, message);
                return;
            }
            TextView textView = (TextView) ((FrameLayout) holder.itemView).getChildAt(0);
            String text = message.messageText != null ? message.messageText.toString() : (message.messageOwner != null ? message.messageOwner.message : null);
            text = CustomMsgUtils.getShowString(message, text);
            boolean out = ApplicationLoaderNew.isSelf(message.getFromId());
            if (!out && currentChat != null) {
                text = UserObject.getUserName(getMessagesController().getUser(message.getFromId())) + "\n" + text;
            }
            textView.setText(text);
            textView.setBackgroundColor(out ? 0xffdcf8c6 : 0xffffffff);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            params.gravity = out ? Gravity.END : Gravity.START;
            textView.setLayoutParams(params);
        }
    }
}
