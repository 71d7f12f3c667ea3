/** Stand-in for the base app's NotificationCenter: per-account observer lists by event id, delivered on the UI thread. */
package org.telegram.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

public class NotificationCenter {

    private static int totalEvents = 1;

    /** args: (Long dialogId, ArrayList&lt;MessageObject&gt; messages) — new messages stored for a dialog (received or being sent). */
    public static final int didReceiveNewMessages = totalEvents++;
    /** args: (Integer oldId, Integer newId, MessageObject message, Long dialogId) — a sent message got its server id. */
    public static final int messageReceivedByServer = totalEvents++;
    /** args: (Integer localId, MessageObject message, Long dialogId, TLRPC.TL_error error) — sending failed. */
    public static final int messageSendError = totalEvents++;
    /** args: none — the contacts list was (re)loaded. */
    public static final int contactsDidLoad = totalEvents++;
    /** args: (ArrayList&lt;Integer&gt; userIds) — contacts were deleted. */
    public static final int contactsDeleted = totalEvents++;
    /** args: (Integer mask) — users/chats changed. */
    public static final int updateInterfaces = totalEvents++;
    /** args: (Integer userId, TLRPC.UserFull full) */
    public static final int userInfoDidLoad = totalEvents++;
    /** args: (TLRPC.ChatFull chatFull, Integer classGuid, Boolean byChannelUsers, Object pinned) */
    public static final int chatInfoDidLoad = totalEvents++;
    /** args: none — the dialogs list changed. */
    public static final int dialogsNeedReload = totalEvents++;
    /** args: none — the blocked users set changed. */
    public static final int blockedUsersDidLoad = totalEvents++;
    /** args: none */
    public static final int mainUserInfoChanged = totalEvents++;
    /** args: (TLRPC.EncryptedChat chat) */
    public static final int encryptedChatCreated = totalEvents++;
    /** args: none */
    public static final int notificationsSettingsUpdated = totalEvents++;
    /** args: none — chat screens should close. */
    public static final int closeChats = totalEvents++;
    /** args: none — the account signed out. */
    public static final int appDidLogout = totalEvents++;

    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();
    private final int currentAccount;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, int account, Object... args);
    }

    private static final NotificationCenter[] Instance = new NotificationCenter[UserConfig.MAX_ACCOUNT_COUNT];

    public static NotificationCenter getInstance(int num) {
        num = UserConfig.account(num);
        NotificationCenter localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new NotificationCenter(num);
                }
            }
        }
        return localInstance;
    }

    public NotificationCenter(int account) {
        currentAccount = account;
    }

    /** Delivers to the observers of id on the UI thread (posted there when called from another thread). */
    public void postNotificationName(final int id, final Object... args) {
        // Every post is delivered at once here, while the base app can hold posts back while an
        // animation is running.
        if (!AndroidUtilities.isUIThread()) {
            AndroidUtilities.runOnUIThread(() -> postNotificationName(id, args));
            return;
        }
        ArrayList<NotificationCenterDelegate> snapshot;
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            snapshot = new ArrayList<>(list);
        }
        for (NotificationCenterDelegate observer : snapshot) {
            boolean stillObserving;
            synchronized (observers) {
                ArrayList<NotificationCenterDelegate> list = observers.get(id);
                stillObserving = list != null && list.contains(observer);
            }
            if (stillObserving) {
                observer.didReceivedNotification(id, currentAccount, args);
            }
        }
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(id, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list != null) {
                list.remove(observer);
            }
        }
    }
}
