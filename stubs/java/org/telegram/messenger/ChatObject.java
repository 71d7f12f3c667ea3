/** Stand-in for the base app's ChatObject: kind and membership checks of chats. */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ChatObject {

    public static boolean isChannel(TLRPC.Chat chat) {
        return chat instanceof TLRPC.TL_channel || chat instanceof TLRPC.TL_channelForbidden;
    }

    /**
     * Misses TL_chatEmpty and deactivated chats, which Telegram's version counts.
     */
    public static boolean isNotInChat(TLRPC.Chat chat) {
        return chat == null || chat instanceof TLRPC.TL_chatForbidden || chat instanceof TLRPC.TL_channelForbidden
                || chat.left || chat.kicked;
    }

    /**
     * A mass-message chat: a group with more members than an ordinary group may hold
     * (MessagesController.maxGroupCount); sending in it is slowed by MassMessageHelper.
     */
    public static boolean isMassChat(TLRPC.Chat chat) {
        if (chat == null) {
            return false;
        }
        int maxGroupCount = MessagesController.getInstance(UserConfig.selectedAccount).maxGroupCount;
        return chat.participants_count > maxGroupCount;
    }
}
