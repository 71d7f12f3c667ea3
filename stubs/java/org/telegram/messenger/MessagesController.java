/**
 * Stand-in for the base app's MessagesController: the account's users, chats, full users, dialogs and
 * their messages (in memory), reading a dialog, blocking, config values, server pushes (processUpdates) and logout.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.util.SparseIntArray;

import org.telegram.newchange.messanger.MessagesControllerNew;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessagesController extends MessagesControllerNew {

    public static final int UPDATE_MASK_ALL = 0x7fffffff;

    private static final MessagesController[] Instance = new MessagesController[UserConfig.MAX_ACCOUNT_COUNT];

    private final ConcurrentHashMap<Integer, TLRPC.User> users = new ConcurrentHashMap<>(100, 1.0f, 2);
    private final ConcurrentHashMap<Integer, TLRPC.Chat> chats = new ConcurrentHashMap<>(100, 1.0f, 2);
    private final ConcurrentHashMap<Integer, TLRPC.UserFull> fullUsers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, TLRPC.ChatFull> fullChats = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, TLRPC.EncryptedChat> encryptedChats = new ConcurrentHashMap<>(10, 1.0f, 2);

    /** UI thread only: dialogs by dialog id, all dialogs newest first, and each dialog's messages oldest first. */
    public LongSparseArray<TLRPC.Dialog> dialogs_dict = new LongSparseArray<>();
    public ArrayList<TLRPC.Dialog> allDialogs = new ArrayList<>();
    private final HashMap<Long, ArrayList<MessageObject>> dialogMessages = new HashMap<>();

    public SparseIntArray channelsPts = new SparseIntArray();
    /** UI thread only: blocked user ids (value 1). */
    public SparseIntArray blockedUsers = new SparseIntArray();

    public boolean ignoreSetOnline;
    public String linkPrefix = "";

    public int webFileDatacenterId;
    public int availableMapProviders;
    public int maxCaptionLength;
    public int maxFolderPinnedDialogsCount;
    public int maxMessageLength;
    public int maxPinnedDialogsCount;
    public int callPacketTimeout;
    public int callConnectTimeout;
    public int callRingTimeout;
    public int callReceiveTimeout;
    public int ratingDecay;
    public int maxEditTime;
    public int maxFaveStickersCount;
    public int maxRecentStickersCount;
    public int maxRecentGifsCount;
    public int maxMegagroupCount;
    public int maxGroupCount;
    public int secretWebpagePreview;
    public int revokeTimePmLimit;
    public int revokeTimeLimit;
    /** Largest member count of a new mass-message group (the debug screen raises it, minimum 200). */
    public int maxMassCount;

    public static MessagesController getInstance(int num) {
        num = UserConfig.account(num);
        MessagesController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (MessagesController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new MessagesController(num);
                }
            }
        }
        return localInstance;
    }

    public MessagesController(int num) {
        super(num);
        loadConfig();
        changeDefault();
    }

    /** Loads the config values saved in the account's main settings (0 where none is saved). */
    private void loadConfig() {
        if (ApplicationLoader.applicationContext == null) {
            return;
        }
        SharedPreferences p = getMainSettings(currentAccount);
        // Each default here is 0, whereas the Telegram app falls back to nonzero limits when
        // nothing is saved, for example 4096 for maxMessageLength and 200 for maxGroupCount.
        webFileDatacenterId = p.getInt("webFileDatacenterId", 0);
        availableMapProviders = p.getInt("availableMapProviders", 0);
        maxCaptionLength = p.getInt("maxCaptionLength", 0);
        maxFolderPinnedDialogsCount = p.getInt("maxFolderPinnedDialogsCount", 0);
        maxMessageLength = p.getInt("maxMessageLength", 0);
        maxPinnedDialogsCount = p.getInt("maxPinnedDialogsCount", 0);
        callPacketTimeout = p.getInt("callPacketTimeout", 0);
        callConnectTimeout = p.getInt("callConnectTimeout", 0);
        callRingTimeout = p.getInt("callRingTimeout", 0);
        callReceiveTimeout = p.getInt("callReceiveTimeout", 0);
        ratingDecay = p.getInt("ratingDecay", 0);
        maxEditTime = p.getInt("maxEditTime", 0);
        maxFaveStickersCount = p.getInt("maxFaveStickersCount", 0);
        maxRecentStickersCount = p.getInt("maxRecentStickersCount", 0);
        maxRecentGifsCount = p.getInt("maxRecentGifsCount", 0);
        maxMegagroupCount = p.getInt("maxMegagroupCount", 0);
        maxGroupCount = p.getInt("maxGroupCount", 0);
        secretWebpagePreview = p.getInt("secretWebpage2", 0);
        revokeTimePmLimit = p.getInt("revokeTimePmLimit", 0);
        revokeTimeLimit = p.getInt("revokeTimeLimit", 0);
        maxMassCount = p.getInt("maxMassCount", 200);
    }

    public static SharedPreferences getMainSettings(int account) {
        // This stub reads mainconfig0 for account 0, a file separate from getGlobalMainSettings.
        // The Telegram app uses plain mainconfig for account 0, so there account 0 and the global
        // settings share one file.
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig" + account, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getGlobalMainSettings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    // ---- users and chats ----

    public ConcurrentHashMap<Integer, TLRPC.User> getUsers() {
        return users;
    }

    public TLRPC.User getUser(Integer id) {
        return id == null ? null : users.get(id);
    }

    public TLRPC.Chat getChat(Integer id) {
        return id == null ? null : chats.get(id);
    }

    /** Caches the user (the signed-in user's copy also becomes UserConfig's current user); true when it was new. */
    public boolean putUser(TLRPC.User user, boolean fromCache) {
        if (user == null) {
            return false;
        }
        // The cached user is replaced outright and fromCache only gates the current-user update.
        // The Telegram app instead merges partial (min) user objects into the cached copy rather
        // than overwriting it.
        TLRPC.User old = users.put(user.id, user);
        if (!fromCache && user.id == getUserConfig().getClientUserId()) {
            getUserConfig().setCurrentUser(user);
        }
        return old == null;
    }

    public void putUsers(ArrayList<TLRPC.User> users, boolean fromCache) {
        if (users == null) {
            return;
        }
        for (TLRPC.User user : users) {
            putUser(user, fromCache);
        }
    }

    public void putChat(TLRPC.Chat chat, boolean fromCache) {
        if (chat != null) {
            chats.put(chat.id, chat);
        }
    }

    public void putChats(ArrayList<TLRPC.Chat> chats, boolean fromCache) {
        if (chats == null) {
            return;
        }
        for (TLRPC.Chat chat : chats) {
            putChat(chat, fromCache);
        }
    }

    public TLRPC.UserFull getUserFull(int uid) {
        return fullUsers.get(uid);
    }

    public TLRPC.ChatFull getChatFull(int chatId) {
        return fullChats.get(chatId);
    }

    public void putChatFull(TLRPC.ChatFull chatFull) {
        if (chatFull != null) {
            fullChats.put(chatFull.id, chatFull);
        }
    }

    public TLRPC.EncryptedChat getEncryptedChat(Integer id) {
        return id == null ? null : encryptedChats.get(id);
    }

    public void putEncryptedChat(TLRPC.EncryptedChat encryptedChat) {
        if (encryptedChat != null) {
            encryptedChats.put(encryptedChat.id, encryptedChat);
        }
    }

    public TLRPC.InputUser getInputUser(int user_id) {
        TLRPC.TL_inputUser inputUser = new TLRPC.TL_inputUser();
        inputUser.user_id = user_id;
        TLRPC.User user = getUser(user_id);
        if (user != null) {
            inputUser.access_hash = user.access_hash;
        }
        return inputUser;
    }

    /** The input peer of a dialog id: a user for positive ids, a chat or channel for negative ones. */
    public TLRPC.InputPeer getInputPeer(int id) {
        if (id < 0) {
            TLRPC.Chat chat = getChat(-id);
            if (ChatObject.isChannel(chat)) {
                TLRPC.TL_inputPeerChannel peer = new TLRPC.TL_inputPeerChannel();
                peer.channel_id = -id;
                peer.access_hash = chat.access_hash;
                return peer;
            }
            TLRPC.TL_inputPeerChat peer = new TLRPC.TL_inputPeerChat();
            peer.chat_id = -id;
            return peer;
        }
        TLRPC.TL_inputPeerUser peer = new TLRPC.TL_inputPeerUser();
        peer.user_id = id;
        TLRPC.User user = getUser(id);
        if (user != null) {
            peer.access_hash = user.access_hash;
        }
        return peer;
    }

    /** The peer of a dialog id: a user for positive ids, a chat or channel for negative ones. */
    public TLRPC.Peer getPeer(int id) {
        if (id < 0) {
            TLRPC.Chat chat = getChat(-id);
            if (ChatObject.isChannel(chat)) {
                TLRPC.TL_peerChannel peer = new TLRPC.TL_peerChannel();
                peer.channel_id = -id;
                return peer;
            }
            TLRPC.TL_peerChat peer = new TLRPC.TL_peerChat();
            peer.chat_id = -id;
            return peer;
        }
        TLRPC.TL_peerUser peer = new TLRPC.TL_peerUser();
        peer.user_id = id;
        return peer;
    }

    // ---- full user, blocking ----

    /** Requests the user's full info; on arrival caches it (and its blocked flag) and posts userInfoDidLoad(user id, full). */
    public void loadFullUser(final TLRPC.User user, int classGuid, boolean force) {
        if (user == null || (!force && fullUsers.containsKey(user.id))) {
            return;
        }
        TLRPC.TL_users_getFullUser req = new TLRPC.TL_users_getFullUser();
        req.id = getInputUser(user.id);
        int reqId = getConnectionsManager().sendRequest(req, (response, error) -> {
            if (error != null || !(response instanceof TLRPC.UserFull)) {
                return;
            }
            final TLRPC.UserFull userFull = (TLRPC.UserFull) response;
            AndroidUtilities.runOnUIThread(() -> {
                if (userFull.user != null) {
                    putUser(userFull.user, false);
                }
                fullUsers.put(user.id, userFull);
                if (userFull.blocked) {
                    blockedUsers.put(user.id, 1);
                } else {
                    blockedUsers.delete(user.id);
                }
                getNotificationCenter().postNotificationName(NotificationCenter.userInfoDidLoad, user.id, userFull);
            });
        });
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }

    /** Blocks the user on the server; the local set is updated at once (blockedUsersDidLoad). */
    public void blockUser(int user_id) {
        TLRPC.User user = getUser(user_id);
        if (user == null || blockedUsers.indexOfKey(user_id) >= 0) {
            return;
        }
        blockedUsers.put(user_id, 1);
        getNotificationCenter().postNotificationName(NotificationCenter.blockedUsersDidLoad);
        TLRPC.TL_contacts_block req = new TLRPC.TL_contacts_block();
        req.id = getInputUser(user_id);
        getConnectionsManager().sendRequest(req, (response, error) -> {
            if (error != null) {
                AndroidUtilities.runOnUIThread(() -> {
                    blockedUsers.delete(user_id);
                    getNotificationCenter().postNotificationName(NotificationCenter.blockedUsersDidLoad);
                });
            }
        });
    }

    /** Unblocks the user on the server; the local set is updated at once (blockedUsersDidLoad). */
    public void unblockUser(int user_id) {
        blockedUsers.delete(user_id);
        getNotificationCenter().postNotificationName(NotificationCenter.blockedUsersDidLoad);
        TLRPC.TL_contacts_unblock req = new TLRPC.TL_contacts_unblock();
        req.id = getInputUser(user_id);
        getConnectionsManager().sendRequest(req, (response, error) -> {
            if (error != null) {
                AndroidUtilities.runOnUIThread(() -> {
                    blockedUsers.put(user_id, 1);
                    getNotificationCenter().postNotificationName(NotificationCenter.blockedUsersDidLoad);
                });
            }
        });
    }

    /** Whether the chat the arguments name (user_id, chat_id or enc_id) is known and can be opened. */
    public boolean checkCanOpenChat(Bundle bundle, BaseFragment fragment) {
        if (bundle == null) {
            return false;
        }
        int userId = bundle.getInt("user_id", 0);
        int chatId = bundle.getInt("chat_id", 0);
        int encId = bundle.getInt("enc_id", 0);
        if (userId != 0) {
            return getUser(userId) != null;
        } else if (chatId != 0) {
            TLRPC.Chat chat = getChat(chatId);
            return chat != null && !ChatObject.isNotInChat(chat);
        } else if (encId != 0) {
            return getEncryptedChat(encId) != null;
        }
        return false;
    }

    // ---- dialogs and messages (UI thread) ----

    /** A copy of the dialog's messages, oldest first. */
    public ArrayList<MessageObject> getDialogMessages(long dialogId) {
        ArrayList<MessageObject> list = dialogMessages.get(dialogId);
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    public TLRPC.Dialog getDialog(long dialogId) {
        return dialogs_dict.get(dialogId);
    }

    /** The dialog of the id, created (empty) when missing. */
    public TLRPC.Dialog getOrCreateDialog(long dialogId) {
        TLRPC.Dialog dialog = dialogs_dict.get(dialogId);
        if (dialog == null) {
            dialog = new TLRPC.TL_dialog();
            dialog.id = dialogId;
            dialogs_dict.put(dialogId, dialog);
            allDialogs.add(dialog);
        }
        return dialog;
    }

    /**
     * Stores messages of a dialog (a message with the same positive id replaces the stored one), updates
     * the dialog (top message, date, unread count of incoming ones) and posts didReceiveNewMessages and
     * dialogsNeedReload. Runs on the UI thread (posted there when called elsewhere).
     */
    public void addMessagesToDialog(final long dialogId, final ArrayList<MessageObject> messages) {
        if (!AndroidUtilities.isUIThread()) {
            AndroidUtilities.runOnUIThread(() -> addMessagesToDialog(dialogId, messages));
            return;
        }
        if (messages == null || messages.isEmpty()) {
            return;
        }
        ArrayList<MessageObject> list = dialogMessages.get(dialogId);
        if (list == null) {
            list = new ArrayList<>();
            dialogMessages.put(dialogId, list);
        }
        TLRPC.Dialog dialog = getOrCreateDialog(dialogId);
        ArrayList<MessageObject> added = new ArrayList<>();
        for (MessageObject messageObject : messages) {
            int index = indexOfMessage(list, messageObject.getId());
            if (index >= 0) {
                list.set(index, messageObject);
                continue;
            }
            list.add(messageObject);
            added.add(messageObject);
            TLRPC.Message message = messageObject.messageOwner;
            if (message.date >= dialog.last_message_date) {
                dialog.top_message = message.id;
                dialog.last_message_date = message.date;
            }
            if (!messageObject.isOut()) {
                dialog.unread_count++;
            }
        }
        sortDialogs();
        if (!added.isEmpty()) {
            getNotificationsController().processNewMessages(added);
            getNotificationCenter().postNotificationName(NotificationCenter.didReceiveNewMessages, dialogId, added);
        }
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    /**
     * The dialog's incoming messages up to maxPositiveId are read: its unread count drops to those after it,
     * dialogsNeedReload is posted, and the server learns it (messages.readHistory; secret chats stay local). UI thread.
     */
    public void markDialogAsRead(long dialogId, int maxPositiveId) {
        TLRPC.Dialog dialog = dialogs_dict.get(dialogId);
        if (dialog == null) {
            return;
        }
        int left = 0;
        for (MessageObject messageObject : getDialogMessages(dialogId)) {
            if (!messageObject.isOut() && messageObject.getId() > maxPositiveId) {
                left++;
            }
        }
        dialog.unread_count = left;
        if ((int) dialogId != 0) {
            TLRPC.TL_messages_readHistory req = new TLRPC.TL_messages_readHistory();
            req.peer = getInputPeer((int) dialogId);
            req.max_id = maxPositiveId;
            getConnectionsManager().sendRequest(req, null);
        }
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    private static int indexOfMessage(ArrayList<MessageObject> list, int id) {
        if (id <= 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A message being sent got the server's copy: the stored one takes the server message (id, date,
     * entities); when that id is already stored (the push came first) the local copy is dropped.
     * Posts messageReceivedByServer(oldId, newId, message, dialogId). UI thread.
     */
    public void onMessageSent(long dialogId, MessageObject messageObject, TLRPC.Message serverMessage) {
        int oldId = messageObject.getId();
        ArrayList<MessageObject> list = dialogMessages.get(dialogId);
        if (serverMessage != null) {
            if (messageObject.messageOwner.dialog_id != 0) {
                serverMessage.dialog_id = messageObject.messageOwner.dialog_id;
            }
            serverMessage.out = true;
            if (list != null && indexOfMessage(list, serverMessage.id) >= 0) {
                list.remove(messageObject);
            } else {
                messageObject.messageOwner = serverMessage;
                messageObject.messageText = serverMessage.message != null ? serverMessage.message : "";
            }
        }
        messageObject.sendState = MessageObject.MESSAGE_SEND_STATE_SENT;
        TLRPC.Dialog dialog = dialogs_dict.get(dialogId);
        if (dialog != null && dialog.top_message == oldId) {
            dialog.top_message = messageObject.getId();
        }
        getNotificationCenter().postNotificationName(NotificationCenter.messageReceivedByServer, oldId, messageObject.getId(), messageObject, dialogId);
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    private void sortDialogs() {
        Collections.sort(allDialogs, (d1, d2) -> Integer.compare(d2.last_message_date, d1.last_message_date));
    }

    /** Removes the dialog's messages; unless onlyHistory is 1 the dialog itself goes too. */
    public void deleteDialog(long did, int onlyHistory) {
        if (!AndroidUtilities.isUIThread()) {
            AndroidUtilities.runOnUIThread(() -> deleteDialog(did, onlyHistory));
            return;
        }
        // Only the in-memory state changes here. The Telegram app's deleteDialog also sends a
        // messages.deleteHistory request so that the server drops the history too.
        dialogMessages.remove(did);
        TLRPC.Dialog dialog = dialogs_dict.get(did);
        if (dialog != null) {
            if (onlyHistory == 1) {
                dialog.top_message = 0;
                dialog.unread_count = 0;
            } else {
                dialogs_dict.remove(did);
                allDialogs.remove(dialog);
            }
        }
        getNotificationsController().removeNotificationsForDialog(did);
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    // ---- server pushes ----

    /**
     * Handles a server push (network thread): caches its users and chats, stores each new message in
     * its dialog (didReceiveNewMessages on the UI thread), records encrypted chats, then runs the
     * project's custom updates.
     */
    public void processUpdates(TLRPC.Updates updates) {
        if (updates == null) {
            return;
        }
        putUsers(updates.users, false);
        putChats(updates.chats, false);
        // Only the updates list and the single update field are read, with no pts or seq ordering.
        // The Telegram app's processUpdates also handles short-message pushes and detects and
        // fills gaps by their pts and seq.
        ArrayList<TLRPC.Update> list = new ArrayList<>();
        if (updates.updates != null) {
            list.addAll(updates.updates);
        }
        if (updates.update != null) {
            list.add(updates.update);
        }
        final int selfId = getUserConfig().getClientUserId();
        final HashMap<Long, ArrayList<MessageObject>> byDialog = new HashMap<>();
        for (TLRPC.Update update : list) {
            if (update instanceof TLRPC.TL_updateNewMessage) {
                TLRPC.Message message = ((TLRPC.TL_updateNewMessage) update).message;
                if (message == null) {
                    continue;
                }
                if (message.from_id == selfId && selfId != 0) {
                    message.out = true;
                }
                MessageObject messageObject = new MessageObject(currentAccount, message, true);
                long did = MessageObject.getDialogId(message, selfId);
                ArrayList<MessageObject> messages = byDialog.get(did);
                if (messages == null) {
                    messages = new ArrayList<>();
                    byDialog.put(did, messages);
                }
                messages.add(messageObject);
            } else if (update instanceof TLRPC.TL_updateEncryption) {
                putEncryptedChat(((TLRPC.TL_updateEncryption) update).chat);
            } else if (update instanceof TLRPC.TL_updateUserName) {
                TLRPC.TL_updateUserName updateUserName = (TLRPC.TL_updateUserName) update;
                TLRPC.User user = getUser(updateUserName.user_id);
                if (user != null) {
                    user.first_name = updateUserName.first_name;
                    user.last_name = updateUserName.last_name;
                    user.username = updateUserName.username;
                    getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, UPDATE_MASK_ALL);
                }
            } else if (update instanceof TLRPC.TL_updateUserBlocked) {
                final TLRPC.TL_updateUserBlocked updateUserBlocked = (TLRPC.TL_updateUserBlocked) update;
                AndroidUtilities.runOnUIThread(() -> {
                    if (updateUserBlocked.blocked) {
                        blockedUsers.put(updateUserBlocked.user_id, 1);
                    } else {
                        blockedUsers.delete(updateUserBlocked.user_id);
                    }
                    getNotificationCenter().postNotificationName(NotificationCenter.blockedUsersDidLoad);
                });
            }
        }
        if (!byDialog.isEmpty()) {
            AndroidUtilities.runOnUIThread(() -> {
                for (Map.Entry<Long, ArrayList<MessageObject>> entry : byDialog.entrySet()) {
                    addMessagesToDialog(entry.getKey(), entry.getValue());
                }
            });
        }
        if (updates.chats != null && !updates.chats.isEmpty()) {
            final ArrayList<TLRPC.Chat> joined = new ArrayList<>(updates.chats);
            AndroidUtilities.runOnUIThread(() -> {
                // a chat the user is in (a new group too) shows in the Chats list before its first message
                for (TLRPC.Chat chat : joined) {
                    if (!ChatObject.isNotInChat(chat) && getDialog(-chat.id) == null) {
                        getOrCreateDialog(-chat.id).last_message_date = chat.date;
                    }
                }
                sortDialogs();
                getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
            });
        }
        if ((updates.users != null && !updates.users.isEmpty()) || (updates.chats != null && !updates.chats.isEmpty())) {
            getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, UPDATE_MASK_ALL);
        }
        doCustomUpdates(updates);
    }

    // ---- logout ----

    public void performLogout(int type) {
        performLogout(type, true);
    }

    /** Signs the account out locally: forgets the user and every cached user, chat, dialog and contact; posts appDidLogout. */
    public void performLogout(int type, boolean param) {
        // type and param are ignored and no request reaches the server. In the Telegram app, type
        // 1 sends auth.logOut, and logout also wipes the stored database files.
        getUserConfig().clearConfig();
        AndroidUtilities.runOnUIThread(() -> {
            users.clear();
            chats.clear();
            fullUsers.clear();
            fullChats.clear();
            encryptedChats.clear();
            dialogs_dict.clear();
            allDialogs.clear();
            dialogMessages.clear();
            blockedUsers.clear();
            channelsPts.clear();
            getContactsController().cleanup();
            getNotificationsController().cleanup();
            getMessagesStorage().cleanup();
            getNotificationCenter().postNotificationName(NotificationCenter.appDidLogout);
        });
    }
}
