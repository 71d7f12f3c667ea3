/*
 * Static helpers for chat permission checks: telling groups from broadcast channels, spotting
 * creators and admins, and gating member viewing and message saving on a per-user, per-chat flag.
 * The flag lives only in the static limitMap, is written by setLookMemberInfos, which posts a
 * change event, and is read by both look checks; saving and forwarding follow the same result.
 * checkGroupCallHandUp clears stored pts and removes the dialog for chats the user can no longer
 * access.
 */
package org.telegram.newchange.messanger;

import im.wink.app.messenger.bean.CommonEventBean;
import im.wink.app.messenger.utils.EventBusUtils;

import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

public class ChatObjectNew {

    /**
     * Keys are this prefix, then the client user id, "_", and the chat id; for example user 42 in
     * chat 7 gives lookmember_key42_7.
     */
    private static final String LOOKMEMBER_KEY = "lookmember_key";
    /**
     * Flags are held in memory only, so they are empty until set; a missing key reads as false.
     */
    private static HashMap<String, Boolean> limitMap = new HashMap<>();


    /**
     * True for basic groups and megagroups; false only for a channel that is not a megagroup.
     */
    public static boolean isChatGroup(TLRPC.Chat chat) {
        return !ChatObject.isChannel(chat) || chat.megagroup;
    }

    /**
     * Counts the user as admin when they are the creator or when admin_rights is present at all,
     * whatever rights it grants; a null chat gives false.
     */
    public static boolean hasAdminRights2(TLRPC.Chat currentChat) {
        boolean isAdmin = false;
        if (currentChat != null) {
            if (currentChat.creator) {
                isAdmin = true;
            } else if (currentChat.admin_rights != null) {
                isAdmin = true;
            }
            return isAdmin;
        }
        return isAdmin;
    }


    public static boolean canSaveMessgesInfos(int currentAccount, TLRPC.Message message) {
        return canSaveMessgesInfos(currentAccount, message, false);
    }

    /**
     * 是否可以导出消息或者转发消息
     * @param showToast 是否弹出toast提示
     */
    public static boolean canSaveMessgesInfos(int currentAccount, TLRPC.Message message, boolean showToast) {
        // Only group and channel messages are checked; a null message, a missing to_id or a
        // private message with both ids 0 is allowed.
        if (message != null && message.to_id != null && (message.to_id.channel_id != 0 || message.to_id.chat_id != 0)) {
            // channel_id wins when it is set; for example channel_id 0 and chat_id 55 checks chat
            // 55.
            int chat_id = message.to_id.channel_id == 0 ? message.to_id.chat_id : message.to_id.channel_id;
            TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(chat_id);
            return canSaveMessgesInfos(currentAccount, chat, showToast);
        }
        return true;
    }

    public static boolean canLookMemberInfos(TLRPC.ChatFull chatInfo) {
        if (chatInfo != null) {
            // Uses the currently selected account rather than one passed in.
            int currentAccount = UserConfig.selectedAccount;
            TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(chatInfo.id);
            return canLookMemberInfos(currentAccount, chat);
        }
        return true;
    }

    /**
     * 获取是否可以查看成员信息
     */
    public static boolean canLookMemberInfos(int currentAccount, TLRPC.Chat chat) {
        boolean can = true;
        if (chat != null) {
            // Creators and admins may always look; other users need a stored true flag, and an
            // absent key means false. A null chat gives true.
            if (!chat.creator && !hasAdminRights2(chat)) {
                long clientUserId = UserConfig.getInstance(currentAccount).getClientUserId();
                String key = LOOKMEMBER_KEY + clientUserId + "_" + chat.id;
                can=limitMap.get(key)!=null?limitMap.get(key):false;
            }
        }
        return can;
    }

    public static boolean canSaveMessgesInfos(int currentAccount, TLRPC.Chat chat) {
        return canSaveMessgesInfos(currentAccount, chat, false);
    }

    /**
     * 获取是否可以导出消息或者转发消息
     * @param showToast 是否弹出toast提示
     */
    public static boolean canSaveMessgesInfos(int currentAccount, TLRPC.Chat chat, boolean showToast) {
        // Saving or forwarding is allowed exactly when member viewing is allowed.
        boolean canLookMemberInfos = canLookMemberInfos(currentAccount, chat);
        if (!canLookMemberInfos) {
            if (showToast) {
                // TYPE_GROUP_LIMIT_TIPS asks the listener to show the restriction notice. It is posted only when
                // the check fails and showToast is set.
                EventBusUtils.post(new CommonEventBean(CommonEventBean.TYPE_GROUP_LIMIT_TIPS));
            }
        }
        return canLookMemberInfos;
    }

    /**
     * 把状态保存在缓存里面
     */
    public static void setLookMemberInfos(int currentAccount, TLRPC.Chat chat, boolean canLook) {
        if (chat == null) {
            return;
        }
        long clientUserId = UserConfig.getInstance(currentAccount).getClientUserId();
        String key = LOOKMEMBER_KEY + clientUserId + "_" + chat.id;
        // Posting TYPE_GROUP_LIMIT_CHANGED after the write lets listeners read the new flag.
        limitMap.put(key, canLook);
        EventBusUtils.post(new CommonEventBean(CommonEventBean.TYPE_GROUP_LIMIT_CHANGED));
    }

    /**
     * 获取是否可以查看成员信息的真实状态
     */
    public static boolean canLookMemberInfosReal(int currentAccount, TLRPC.Chat chat) {
        // Unlike canLookMemberInfos, this ignores creator and admin status, and a null chat gives
        // false, so it reports the stored flag alone.
        boolean can = false;
        if (chat != null) {
            long clientUserId = UserConfig.getInstance(currentAccount).getClientUserId();
            String key = LOOKMEMBER_KEY + clientUserId + "_" + chat.id;
            can = limitMap.get(key)!=null?limitMap.get(key):false;
        }
        return can;
    }

    public static void checkGroupCallHandUp(int account, TLRPC.Chat currentChat, boolean deleteHistory) {
        checkGroupCallHandUp(account, currentChat, false, deleteHistory);
    }

    public static void checkGroupCallHandUp(int account, TLRPC.Chat chat, boolean isCallActivity, boolean isDeleteHistory) {
        if (chat == null) {
            return;
        }
        // Cleanup runs only when the chat is forbidden, the user was kicked or left, or history is
        // being deleted.
        if (chat instanceof TLRPC.TL_chatForbidden || chat instanceof TLRPC.TL_channelForbidden || chat.kicked || chat.left || isDeleteHistory) {
            TLRPC.Chat curChat = MessagesController.getInstance(account).getChat(chat.id);
            // This reads as curChat == null || (...): the stored pts is dropped when no chat is
            // cached, or when the cached copy still shows membership while the passed chat does
            // not.
            if (curChat == null || !ChatObject.isNotInChat(curChat) && ChatObject.isNotInChat(chat)) {
                MessagesController.getInstance(account).channelsPts.delete(chat.id);
            }


            if (!isDeleteHistory) {
                // Chat dialogs are keyed by the negative chat id, so chat 7 is found under -7;
                // when history is being deleted the dialog is not removed here.
                TLRPC.Dialog dialog = MessagesController.getInstance(account).dialogs_dict.get(-chat.id);
                if (dialog != null) {
                    // The deletion is posted to the UI thread with a 200 ms delay instead of
                    // running inline.
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            MessagesController.getInstance(account).deleteDialog(dialog.id, 0);
                        }
                    }, 200);
                }
            }
        }
    }

}
