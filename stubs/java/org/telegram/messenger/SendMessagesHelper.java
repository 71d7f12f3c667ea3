/**
 * Stand-in for the base app's SendMessagesHelper: sends text messages (TL_messages_sendMessage) to users,
 * groups and secret chats' users, keeps the sent message in the dialog, and reports the result.
 */
package org.telegram.messenger;

import org.telegram.newchange.messanger.MassMessageHelper;
import org.telegram.newchange.messanger.SendMessageListener;
import org.telegram.newchange.messanger.SendMessagesHelperNew;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.HashMap;

public class SendMessagesHelper extends SendMessagesHelperNew {

    private static final SendMessagesHelper[] Instance = new SendMessagesHelper[UserConfig.MAX_ACCOUNT_COUNT];

    /** Local ids of messages still being sent count down from here. */
    private int lastLocalMessageId = -210000;

    public static SendMessagesHelper getInstance(int num) {
        num = UserConfig.account(num);
        SendMessagesHelper localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (SendMessagesHelper.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new SendMessagesHelper(num);
                }
            }
        }
        return localInstance;
    }

    public SendMessagesHelper(int instance) {
        super(instance);
    }

    private synchronized int getNewLocalMessageId() {
        return lastLocalMessageId--;
    }

    /** Shares a contact: a text message with the user's name and phone. */
    public void sendMessage(TLRPC.User user, long peer, MessageObject reply_to_msg, TLRPC.ReplyMarkup replyMarkup, HashMap<String, String> params, boolean notify, int scheduleDate) {
        if (user == null) {
            return;
        }
        // Shares the contact as a plain text message of name and phone, where the app's
        // SendMessagesHelper sends contact media.
        String text = UserObject.getUserName(user) + "\n" + (user.phone != null ? user.phone : "");
        sendMessage(text, null, null, null, null, user, null, null, null, peer, null, reply_to_msg, null, false, null, null, replyMarkup, params, notify, scheduleDate, 0, null);
    }

    /**
     * Caption, location, photo, document, poll, scheduleDate, ttl and the other Object arguments
     * are ignored by this stub, and only the text is sent.
     */
    public void sendMessage(String message, Object caption, Object location, Object photo, Object videoEditedInfo, Object user, Object document, Object game, Object poll, long peer, Object path, MessageObject reply_to_msg, Object webPage, boolean searchLinks, Object retryMessageObject, ArrayList<TLRPC.MessageEntity> entities, TLRPC.ReplyMarkup replyMarkup, HashMap<String, String> params, boolean notify, int scheduleDate, int ttl, Object parentObject) {
        sendMessage(message, caption, location, photo, videoEditedInfo, user, document, game, poll, peer, path, reply_to_msg, webPage, searchLinks, retryMessageObject, entities, replyMarkup, params, notify, scheduleDate, ttl, parentObject, null);
    }

    /**
     * Sends the text to the dialog peer (user id, -chat id, or a secret chat's id in the high 32 bits,
     * delivered to its user). The message is stored in the dialog at once (sending), then gets the
     * server's copy or the error; the listener gets (response, error) on the UI thread.
     */
    public void sendMessage(String message, Object caption, Object location, Object photo, Object videoEditedInfo, Object user, Object document, Object game, Object poll, long peer, Object path, MessageObject reply_to_msg, Object webPage, boolean searchLinks, Object retryMessageObject, ArrayList<TLRPC.MessageEntity> entities, TLRPC.ReplyMarkup replyMarkup, HashMap<String, String> params, boolean notify, int scheduleDate, int ttl, Object parentObject, final SendMessageListener listener) {
        if (message == null || peer == 0) {
            return;
        }
        final long dialogId = peer;
        int lowerId = (int) peer;
        int highId = (int) (peer >> 32);
        int targetId = lowerId;
        // A secret-chat dialog is sent as an ordinary unencrypted message to the chat's user,
        // unlike the app, which encrypts secret-chat messages through SecretChatHelper.
        if (lowerId == 0) {
            TLRPC.EncryptedChat encryptedChat = getMessagesController().getEncryptedChat(highId);
            if (encryptedChat == null) {
                fail(listener, "ENCRYPTION_ID_INVALID");
                return;
            }
            targetId = encryptedChat.user_id;
        }

        TLRPC.TL_message newMsg = new TLRPC.TL_message();
        newMsg.id = getNewLocalMessageId();
        newMsg.from_id = getUserConfig().getClientUserId();
        newMsg.to_id = getMessagesController().getPeer(targetId);
        newMsg.message = message;
        newMsg.date = getConnectionsManager().getCurrentTime();
        newMsg.out = true;
        newMsg.random_id = Utilities.random.nextLong();
        newMsg.entities = entities != null ? entities : new ArrayList<>();
        if (lowerId == 0) {
            newMsg.dialog_id = dialogId;
        }
        final MessageObject messageObject = new MessageObject(currentAccount, newMsg, true);
        messageObject.sendState = MessageObject.MESSAGE_SEND_STATE_SENDING;
        ArrayList<MessageObject> objects = new ArrayList<>();
        objects.add(messageObject);
        getMessagesController().addMessagesToDialog(dialogId, objects);

        TLRPC.TL_messages_sendMessage req = new TLRPC.TL_messages_sendMessage();
        req.peer = getMessagesController().getInputPeer(targetId);
        req.message = message;
        req.random_id = newMsg.random_id;
        req.no_webpage = !searchLinks;
        req.silent = !notify;
        if (entities != null && !entities.isEmpty()) {
            req.entities = entities;
            req.flags |= 8;
        }
        if (reply_to_msg != null && reply_to_msg.getId() > 0) {
            req.reply_to_msg_id = reply_to_msg.getId();
            req.flags |= 1;
        }
        MassMessageHelper.needChangeSlowTime(req);
        getConnectionsManager().sendRequest(req, (response, error) -> {
            TLRPC.Message serverMessage = null;
            if (error == null && response instanceof TLRPC.Updates) {
                TLRPC.Updates updates = (TLRPC.Updates) response;
                getMessagesController().putUsers(updates.users, false);
                getMessagesController().putChats(updates.chats, false);
                serverMessage = findNewMessage(updates);
                if (serverMessage == null && updates instanceof TLRPC.TL_updateShortSentMessage) {
                    TLRPC.TL_updateShortSentMessage sent = (TLRPC.TL_updateShortSentMessage) updates;
                    serverMessage = new TLRPC.TL_message();
                    serverMessage.id = sent.id;
                    serverMessage.date = sent.date != 0 ? sent.date : newMsg.date;
                    serverMessage.from_id = newMsg.from_id;
                    serverMessage.to_id = newMsg.to_id;
                    serverMessage.message = newMsg.message;
                    serverMessage.random_id = newMsg.random_id;
                    serverMessage.entities = sent.entities != null && !sent.entities.isEmpty() ? sent.entities : newMsg.entities;
                }
            }
            final TLRPC.Message finalServerMessage = serverMessage;
            AndroidUtilities.runOnUIThread(() -> {
                if (error == null) {
                    getMessagesController().onMessageSent(dialogId, messageObject, finalServerMessage);
                } else {
                    messageObject.sendState = MessageObject.MESSAGE_SEND_STATE_SEND_ERROR;
                    getNotificationCenter().postNotificationName(NotificationCenter.messageSendError, messageObject.getId(), messageObject, dialogId, error);
                }
                if (listener != null) {
                    listener.onResult(response, error);
                }
            });
        });
    }

    private static TLRPC.Message findNewMessage(TLRPC.Updates updates) {
        ArrayList<TLRPC.Update> list = new ArrayList<>();
        if (updates.updates != null) {
            list.addAll(updates.updates);
        }
        if (updates.update != null) {
            list.add(updates.update);
        }
        for (TLRPC.Update update : list) {
            if (update instanceof TLRPC.TL_updateNewMessage) {
                return ((TLRPC.TL_updateNewMessage) update).message;
            }
        }
        return null;
    }

    private static void fail(final SendMessageListener listener, String text) {
        if (listener == null) {
            return;
        }
        final TLRPC.TL_error error = new TLRPC.TL_error();
        error.code = 400;
        error.text = text;
        AndroidUtilities.runOnUIThread(() -> listener.onResult((TLObject) null, error));
    }
}
