/*
 * Applies a client-side slow mode to chats that ChatObject.isMassChat reports as mass chats.
 * needChangeSlowTime receives an outgoing send, media, forward or album request. When its target
 * is such a chat, it records a time ten seconds ahead in the static slowMap and in the selected
 * account's main settings under "chat_slow_seconds" plus the chat id. It then posts
 * chatInfoDidLoad on the UI thread. getSlowSeconds returns that stored value, taking it from the
 * map first and from settings otherwise. The open flag turns both methods off.
 */
package org.telegram.newchange.messanger;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

//群发聊天的慢速模式处理
public class MassMessageHelper {

    /**
     * When false, needChangeSlowTime records nothing and getSlowSeconds returns 0, even if values
     * were stored before.
     */
    public static boolean open = true;
    /**
     * Maps chat id to the stored value, which is the Unix second when the wait ends. The map is
     * keyed by chat id alone, not by account, and caches what is written to settings.
     */
    private static HashMap<Integer, Integer> slowMap = new HashMap<>();

    /**
     * 判断是否为群发聊天的消息
     */
    private static boolean isMassMessage(TLObject object) {
        TLRPC.Chat chat = null;
        if (object instanceof TLRPC.TL_messages_sendMessage) {
            TLRPC.TL_messages_sendMessage req;
            req = (TLRPC.TL_messages_sendMessage) object;
            // Basic groups fill chat_id and channels fill channel_id, so whichever is nonzero is
            // looked up. If both are zero, chat 0 is looked up.
            chat = AccountInstance.getInstance().getMessagesController().getChat(req.peer.chat_id != 0 ? req.peer.chat_id : req.peer.channel_id);
        } else if (object instanceof TLRPC.TL_messages_sendMedia) {
            TLRPC.TL_messages_sendMedia req;
            req = (TLRPC.TL_messages_sendMedia) object;
            chat = AccountInstance.getInstance().getMessagesController().getChat(req.peer.chat_id != 0 ? req.peer.chat_id : req.peer.channel_id);
        } else if (object instanceof TLRPC.TL_messages_forwardMessages) {
            TLRPC.TL_messages_forwardMessages req;
            req = (TLRPC.TL_messages_forwardMessages) object;
            // Forwards name their destination in to_peer rather than peer.
            chat = AccountInstance.getInstance().getMessagesController().getChat(req.to_peer.chat_id != 0 ? req.to_peer.chat_id : req.to_peer.channel_id);
        } else if (object instanceof TLRPC.TL_messages_sendMultiMedia) {
            TLRPC.TL_messages_sendMultiMedia req;
            req = (TLRPC.TL_messages_sendMultiMedia) object;
            chat = AccountInstance.getInstance().getMessagesController().getChat(req.peer.chat_id != 0 ? req.peer.chat_id : req.peer.channel_id);
        }
        // Any other request type leaves chat null here.
        return ChatObject.isMassChat(chat);
    }

    /**
     * 获取消息所在聊天的id
     */
    private static int getMassChatId(TLObject object) {
        TLRPC.Chat chat = null;
        if (object instanceof TLRPC.TL_messages_sendMessage) {
            TLRPC.TL_messages_sendMessage req;
            req = (TLRPC.TL_messages_sendMessage) object;
            chat = AccountInstance.getInstance().getMessagesController().getChat(req.peer.chat_id != 0 ? req.peer.chat_id : req.peer.channel_id);
        } else if (object instanceof TLRPC.TL_messages_sendMedia) {
            TLRPC.TL_messages_sendMedia req;
            req = (TLRPC.TL_messages_sendMedia) object;
            chat = AccountInstance.getInstance().getMessagesController().getChat(req.peer.chat_id != 0 ? req.peer.chat_id : req.peer.channel_id);
        } else if (object instanceof TLRPC.TL_messages_forwardMessages) {
            TLRPC.TL_messages_forwardMessages req;
            req = (TLRPC.TL_messages_forwardMessages) object;
            chat = AccountInstance.getInstance().getMessagesController().getChat(req.to_peer.chat_id != 0 ? req.to_peer.chat_id : req.to_peer.channel_id);
        } else if (object instanceof TLRPC.TL_messages_sendMultiMedia) {
            TLRPC.TL_messages_sendMultiMedia req;
            req = (TLRPC.TL_messages_sendMultiMedia) object;
            chat = AccountInstance.getInstance().getMessagesController().getChat(req.peer.chat_id != 0 ? req.peer.chat_id : req.peer.channel_id);
        }
        // Returns 0 when the chat is not cached or the request is not one of the four handled
        // types.
        return chat != null ? chat.id : 0;
    }

    public static void needChangeSlowTime(TLObject object) {
        if (!open) {
            return;
        }
        if (isMassMessage(object)) {
            final int chatId = getMassChatId(object);
            // Stores an absolute deadline, not a duration. If the clock reads 1,000,000 seconds,
            // the stored value is 1,000,010.
            int time = (int) (System.currentTimeMillis() / 1000) + 10;
            // Written to the map first, so getSlowSeconds in this process sees the value without
            // reading settings.
            slowMap.put(chatId, time);
            SharedPreferences sharedPreferences = MessagesController.getMainSettings(UserConfig.selectedAccount);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("chat_slow_seconds" + chatId, time);
            // commit writes synchronously, so the value is persisted before the refresh below is
            // queued.
            editor.commit();
            // Whatever getChatFull returns, null included, is posted as is.
            final TLRPC.ChatFull chatFull = AccountInstance.getInstance().getMessagesController().getChatFull(chatId);
            //这里需要刷新下
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Reposting chatInfoDidLoad makes every observer of that notification handle
                    // this chat's info again after the deadline changes.
                    AccountInstance.getInstance().getNotificationCenter().postNotificationName(NotificationCenter.chatInfoDidLoad, chatFull, 0, false, null);
                }
            });
        }
    }

    public static int getSlowSeconds(TLRPC.ChatFull chatInfo) {
        if (!open) {
            return 0;
        }
        int seconds = 0;
        if (chatInfo != null) {
            // A cached entry counts only when it is above 0. A cached 0 falls through and rereads
            // settings on every call.
            if (slowMap.get(chatInfo.id) != null && slowMap.get(chatInfo.id) > 0) {
                seconds = slowMap.get(chatInfo.id);
            } else {
                SharedPreferences sharedPreferences = MessagesController.getMainSettings(UserConfig.selectedAccount);
                // A missing settings key yields 0. That 0 is cached but, because of the check
                // above, is not used on the next call.
                slowMap.put(chatInfo.id, sharedPreferences.getInt("chat_slow_seconds" + chatInfo.id, 0));
                seconds = slowMap.get(chatInfo.id);
            }
        }
        // A null chatInfo gives 0.
        return seconds;
    }

}
