/*
 * Extra behavior for MessagesController: lookups over its cached users and secret chats, and
 * fallback values for config fields still at 0. It also keeps an upload size limit in megabytes,
 * builds share links from linkPrefix, and handles the custom update types in TLRPCNew. Every
 * instance method works on this same object viewed as a MessagesController through the
 * messagesController field. Updates come in through the public doCustomUpdates, which passes each
 * single update to the private overload.
 */
package org.telegram.newchange.messanger;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.wink.app.messenger.bean.CommonEventBean;
import im.wink.app.messenger.utils.EventBusUtils;
import im.wink.app.messenger.utils.IOUtils;

import java.util.Map;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.BaseController;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.MessagesController;
import org.telegram.newchange.HostContants;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public class MessagesControllerNew extends BaseController {
    /**
     * Casts this object to MessagesController. Construction throws ClassCastException unless the
     * instance really is one, and the members below read and write through this reference.
     */
    MessagesController messagesController = (MessagesController) MessagesControllerNew.this;

    public MessagesControllerNew(int num) {
        super(num);
    }

    /**
     * Upload cap in megabytes; limitUpload multiplies it by 1024 * 1024 and changeUploadLimit
     * replaces it.
     */
    public int uploadLimit = 100;

    //检查本地用户，采用手机号
    public Integer getUserIdUsePhoneNumber(String phoneNumber) {
        Map<Integer, TLRPC.User> users = messagesController.getUsers();
        for (TLRPC.User user : users.values()) {
            // Linear scan of all cached users, where the first exact match of the phone string
            // wins. phoneNumber must be non-null because equals is called on it.
            if (phoneNumber.equals(user.phone)) {
                return user.id;
            }
        }
        // null when no cached user has that phone.
        return null;
    }

    /**
     * Each call fills a field only while it is still 0, so values already set are kept.
     * linkPrefix, by contrast, is always overwritten.
     */
    protected void changeDefault() {
        /**
         * 改变系统的默认配置
         */
        changeDefault("webFileDatacenterId", messagesController.webFileDatacenterId);
        changeDefault("availableMapProviders", messagesController.availableMapProviders);
        changeDefault("maxCaptionLength", messagesController.maxCaptionLength);
        changeDefault("maxFolderPinnedDialogsCount", messagesController.maxFolderPinnedDialogsCount);
        changeDefault("maxMessageLength", messagesController.maxMessageLength);
        changeDefault("maxPinnedDialogsCount", messagesController.maxPinnedDialogsCount);
        changeDefault("callPacketTimeout", messagesController.callPacketTimeout);
        changeDefault("callConnectTimeout", messagesController.callConnectTimeout);
        changeDefault("callRingTimeout", messagesController.callRingTimeout);
        changeDefault("callReceiveTimeout", messagesController.callReceiveTimeout);
        changeDefault("ratingDecay", messagesController.ratingDecay);
        changeDefault("maxEditTime", messagesController.maxEditTime);
        changeDefault("maxFaveStickersCount", messagesController.maxFaveStickersCount);
        changeDefault("maxRecentStickersCount", messagesController.maxRecentStickersCount);
        changeDefault("maxRecentGifsCount", messagesController.maxRecentGifsCount);
        changeDefault("maxMegagroupCount", messagesController.maxMegagroupCount);
        changeDefault("maxGroupCount", messagesController.maxGroupCount);
        // The key secretWebpage2 fills the secretWebpagePreview field.
        changeDefault("secretWebpage2", messagesController.secretWebpagePreview);
        // The key string here is upload_limit, and its fallback goes through changeUploadLimit
        // instead of a plain assignment.
        changeDefault("upload_limit", messagesController.uploadLimit);
        changeDefault("revokeTimePmLimit", messagesController.revokeTimePmLimit);
        changeDefault("revokeTimeLimit", messagesController.revokeTimeLimit);
        messagesController.linkPrefix = HostContants.getShareUrlOnlyHost();
    }

    /**
     * The key must equal a case label exactly, since an unknown key does nothing. Only a current
     * value of 0 triggers the fallback: maxMessageLength 0 becomes 4096, while 2000 stays 2000.
     */
    private void changeDefault(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if(value != 0){
            return;
        }
        switch (key){
            case "webFileDatacenterId":
                // The test backend gets datacenter 2 and any other backend gets 4.
                messagesController.webFileDatacenterId = ConnectionsManager.native_isTestBackend(currentAccount) != 0 ? 2 : 4;
                break;
            case "availableMapProviders":
                messagesController.availableMapProviders = 3;
                break;
            case "maxCaptionLength":
                messagesController.maxCaptionLength = 1024;
                break;
            case "maxFolderPinnedDialogsCount":
                messagesController.maxFolderPinnedDialogsCount = 100;
                break;
            case "maxMessageLength":
                messagesController.maxMessageLength = 4096;
                break;
            case "maxPinnedDialogsCount":
                messagesController.maxPinnedDialogsCount = 5;
                break;
            case "callPacketTimeout":
                messagesController.callPacketTimeout = 10000;
                break;
            case "callConnectTimeout":
                messagesController.callConnectTimeout = 30000;
                break;
            case "callRingTimeout":
                messagesController.callRingTimeout = 90000;
                break;
            case "callReceiveTimeout":
                messagesController.callReceiveTimeout = 20000;
                break;
            case "ratingDecay":
                messagesController.ratingDecay = 2419200;
                break;
            case "maxEditTime":
                messagesController.maxEditTime = 3600;
                break;
            case "maxFaveStickersCount":
                messagesController.maxFaveStickersCount = 5;
                break;
            case "maxRecentStickersCount":
                messagesController.maxRecentStickersCount = 30;
                break;
            case "maxRecentGifsCount":
                messagesController.maxRecentGifsCount = 200;
                break;
            case "maxMegagroupCount":
                messagesController.maxMegagroupCount = 10000;
                break;
            case "maxGroupCount":
                messagesController.maxGroupCount = 200;
                break;
            case "secretWebpage2":
                messagesController.secretWebpagePreview = 2;
                break;
            case "upload_limit":
                // Sets uploadLimit on this object to 100 megabytes.
                changeUploadLimit(100);
                break;
            case "revokeTimePmLimit":
                messagesController.revokeTimePmLimit = 172800;
                break;
            case "revokeTimeLimit":
                messagesController.revokeTimeLimit = 172800;
                break;
        }
    }

    //获取加密聊天id(只创建，不接收)
    public Integer getEnableEncryptedChat(TLRPC.User user) {
        // A secret chat with the current user is never returned.
        if (user.id == getUserConfig().getClientUserId()) {
            return null;
        }
        // Returns the first usable chat with this user, in the map's iteration order.
        for (Map.Entry<Integer, TLRPC.EncryptedChat> encryptedChatEntry : messagesController.encryptedChats.entrySet()) {
            TLRPC.EncryptedChat encryptedChat = encryptedChatEntry.getValue();
            // Skips discarded chats and chats whose access_hash is 0. removeEncryptedChatById sets
            // access_hash to 0, so chats it touched are skipped too.
            if (encryptedChat instanceof TLRPC.TL_encryptedChatDiscarded) {
                //已删除
            } else if (encryptedChat.access_hash == 0) {
                //等待接收中
            } else {
                if (encryptedChat.user_id == user.id) {
                    return encryptedChat.id;
                }
            }
        }
        return null;
    }

    /**
     * Does not remove the entry from encryptedChats. It zeroes access_hash on the matching chat,
     * which is what makes getEnableEncryptedChat stop returning it. Discarded chats are left
     * untouched.
     */
    public void removeEncryptedChatById(int encryptedChatId) {
        for (Map.Entry<Integer, TLRPC.EncryptedChat> encryptedChatEntry : messagesController.encryptedChats.entrySet()) {
            TLRPC.EncryptedChat encryptedChat = encryptedChatEntry.getValue();
            if (encryptedChat instanceof TLRPC.TL_encryptedChatDiscarded) {
                //已删除
            } else if (encryptedChatId != encryptedChat.id) {
                //不是要删除的聊天
            } else {
                //删除
                encryptedChat.access_hash = 0;
            }
        }
    }

    /**
     * 是否超过限制
     */
    public static boolean limitUpload(String filePath) {
        // Gets the size with IOUtils.getFileSize and applies the byte limit below.
        return limitUpload(IOUtils.getFileSize(filePath));
    }
    public static boolean limitUpload(long localLength) {
        // The limit is read from the controller of AccountInstance.getInstance(). Casting to long
        // before multiplying keeps the product out of int arithmetic. The default of 100 gives
        // 104,857,600 bytes.
        long limitBytes = (long) AccountInstance.getInstance().getMessagesController().uploadLimit * 1024 * 1024;
        // A limit of 0 turns the check off. A file of exactly 104,857,600 bytes passes, while
        // 104,857,601 is over.
        return limitBytes == 0 ? false : localLength > limitBytes;
    }

    /**
     * 设置上传，单位M
     */
    public void changeUploadLimit(int size) {
        // 0 falls back to MAX_DIALOG_LOAD, which is 100 megabytes, so this method never stores 0.
        if (size == 0) {
            size = MAX_DIALOG_LOAD;
        }
        uploadLimit = size;
    }

    /**
     *给个分享的链接
     */
    public String getLink(boolean megagroup) {
        // Both branches build linkPrefix plus "/channel", so the flag does not change the result.
        if (megagroup) {
            return messagesController.linkPrefix + "/channel";
        } else {
            return messagesController.linkPrefix + "/channel";
        }
    }
    public String getLinkMe() {
        return messagesController.linkPrefix + "/chatwith";
    }
    public String getLink(TLRPC.Chat chat){
        // A null chat gives an empty string; otherwise ChatObjectNew.isChatGroup picks the branch.
        if(chat == null){
            return "";
        }
        return getLink(ChatObjectNew.isChatGroup(chat));
    }

    /**
     * 特殊推送处理
     */
    public void doCustomUpdates(TLRPC.Updates updates) {
        // The list is handled first and then the single update field; when both are set, both are
        // processed.
        if (updates != null && updates.updates != null && updates.updates.size() > 0) {
            for (int i = 0; i < updates.updates.size(); i++) {
                doCustomUpdates(updates.updates.get(i));
            }
        }
        if (updates != null && updates.update != null) {
            doCustomUpdates(updates.update);
        }
    }
    private void doCustomUpdates(TLRPC.Update update) {
        // Update types not matched below are ignored.
        if (update instanceof TLRPCNew.TL_UpdateSmallRed) {//是否显示小红点
            TLRPCNew.TL_UpdateSmallRed smallRed = (TLRPCNew.TL_UpdateSmallRed) update;
            FriendUtils.setShowPoint(currentAccount, smallRed.show);
        } else if (update instanceof TLRPCNew.TL_UpdateFriends) {//好友变化，重新加载联系人
            ContactsController.getInstance(currentAccount).loadContacts(false, 0);
        } else if (update instanceof TLRPCNew.TL_UpdateByJson) {//自定义
            TLRPCNew.TL_UpdateByJson customUpdate = (TLRPCNew.TL_UpdateByJson) update;
            if (customUpdate.eventId == TLRPCNew.TL_UpdateByJson.CHANGE_GROUP_MEMBER_PRIVATE) {//100设置是否可以看其他成员信息
                // A null parse result skips the update.
                JSONObject jb = JSON.parseObject(customUpdate.data);
                if (jb != null) {
                    // fastjson's getIntValue gives 0 for a missing key, so an absent
                    // can_view_member reads as false and an absent chat_id as chat 0.
                    boolean canLookMemberInfo = jb.getIntValue("can_view_member") == 1;
                    int chatId = jb.getIntValue("chat_id");
                    // Whatever getChat returns, null included, is passed on unchecked.
                    TLRPC.Chat chat = messagesController.getChat(chatId);
                    ChatObjectNew.setLookMemberInfos(currentAccount, chat, canLookMemberInfo);
                }
            } else if (customUpdate.eventId == TLRPCNew.TL_UpdateByJson.SHOW_DIALOG_TIPS) {
                // Event 102 is forwarded raw to the event bus as SHOW_DIALOG_TIPS.
                EventBusUtils.post(new CommonEventBean(CommonEventBean.SHOW_DIALOG_TIPS, customUpdate.data));
            }
        }
    }

    /**
     * Also used by changeUploadLimit as the fallback upload limit in megabytes.
     */
    public static final int MAX_DIALOG_LOAD = 100;
    public static final int MAX_DIALOG_LOAD_10 = 10;
}
