/** Stand-in for the base app's MessageObject: a message of a dialog as the UI shows it (owner message, text, send state). */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class MessageObject {

    public static final int MESSAGE_SEND_STATE_SENT = 0;
    public static final int MESSAGE_SEND_STATE_SENDING = 1;
    public static final int MESSAGE_SEND_STATE_SEND_ERROR = 2;

    public int currentAccount;
    public TLRPC.Message messageOwner;
    public CharSequence messageText;
    public int sendState = MESSAGE_SEND_STATE_SENT;

    /**
     * generateLayout is ignored here; the base app's class builds the text layout when it is set.
     */
    public MessageObject(int accountNum, TLRPC.Message message, boolean generateLayout) {
        currentAccount = accountNum;
        messageOwner = message;
        messageText = message != null && message.message != null ? message.message : "";
    }

    public MessageObject(int accountNum, TLRPC.Message message) {
        this(accountNum, message, true);
    }

    public int getId() {
        return messageOwner.id;
    }

    public int getFromId() {
        return messageOwner.from_id;
    }

    public boolean isOut() {
        return messageOwner.out;
    }

    public long getDialogId() {
        return getDialogId(messageOwner, UserConfig.getInstance(currentAccount).getClientUserId());
    }

    /**
     * The dialog a message belongs to: its own dialog_id when set (secret chats), else -chat/-channel
     * id for groups, else the other user of a private chat.
     */
    public static long getDialogId(TLRPC.Message message, int selfId) {
        if (message.dialog_id != 0) {
            return message.dialog_id;
        }
        TLRPC.Peer to = message.to_id;
        if (to != null && to.channel_id != 0) {
            return -to.channel_id;
        }
        if (to != null && to.chat_id != 0) {
            return -to.chat_id;
        }
        if (message.out || message.from_id == selfId) {
            return to != null ? to.user_id : 0;
        }
        return message.from_id;
    }
}
