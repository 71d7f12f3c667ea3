/** Stand-in for the base app's MessagesStorage: the account's stored users, chats, user photos and dialog flags (kept in memory). */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class MessagesStorage extends BaseController {

    private static final MessagesStorage[] Instance = new MessagesStorage[UserConfig.MAX_ACCOUNT_COUNT];

    private final DispatchQueue storageQueue = new DispatchQueue("storageQueue");
    private final ConcurrentHashMap<Integer, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, TLRPC.Chat> chats = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, ArrayList<TLRPC.Photo>> userPhotos = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, Long> dialogFlags = new ConcurrentHashMap<>();

    public static MessagesStorage getInstance(int num) {
        num = UserConfig.account(num);
        MessagesStorage localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (MessagesStorage.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new MessagesStorage(num);
                }
            }
        }
        return localInstance;
    }

    public MessagesStorage(int instance) {
        super(instance);
    }

    /**
     * Everything is held in memory and withTransaction is ignored. The Telegram app writes these
     * users and chats to its SQLite database on the storage queue.
     */
    public void putUsersAndChats(final ArrayList<TLRPC.User> users, final ArrayList<TLRPC.Chat> chats, boolean withTransaction, boolean useQueue) {
        if ((users == null || users.isEmpty()) && (chats == null || chats.isEmpty())) {
            return;
        }
        Runnable put = () -> {
            if (users != null) {
                for (TLRPC.User user : users) {
                    if (user != null) {
                        this.users.put(user.id, user);
                    }
                }
            }
            if (chats != null) {
                for (TLRPC.Chat chat : chats) {
                    if (chat != null) {
                        this.chats.put(chat.id, chat);
                    }
                }
            }
        };
        if (useQueue) {
            storageQueue.postRunnable(put);
        } else {
            put.run();
        }
    }

    public TLRPC.User getUser(int id) {
        return users.get(id);
    }

    public TLRPC.Chat getChat(int id) {
        return chats.get(id);
    }

    public void clearUserPhotos(int uid) {
        userPhotos.remove(uid);
    }

    public void setDialogFlags(long did, long flags) {
        dialogFlags.put(did, flags);
    }

    public void cleanup() {
        users.clear();
        chats.clear();
        userPhotos.clear();
        dialogFlags.clear();
    }
}
