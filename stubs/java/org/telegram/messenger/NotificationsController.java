/** Stand-in for the base app's NotificationsController: per-dialog pending notification counts and the badge, with settings in the "Notifications"+account preferences. */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationsController extends BaseController {

    private static final NotificationsController[] Instance = new NotificationsController[UserConfig.MAX_ACCOUNT_COUNT];

    /** Pending (not yet seen) notifications per dialog id. */
    private final HashMap<Long, Integer> pushDialogs = new HashMap<>();
    private int badgeCount;

    public static NotificationsController getInstance(int num) {
        num = UserConfig.account(num);
        NotificationsController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (NotificationsController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new NotificationsController(num);
                }
            }
        }
        return localInstance;
    }

    public NotificationsController(int instance) {
        super(instance);
    }

    public static SharedPreferences getNotificationsSettings(int account) {
        return ApplicationLoader.applicationContext.getSharedPreferences("Notifications" + account, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSettings() {
        return getNotificationsSettings(currentAccount);
    }

    /** The global switch for the dialog's kind: channels, groups or private chats (all on by default). */
    public boolean isGlobalNotificationsEnabled(long did) {
        int lowerId = (int) did;
        String key;
        if (lowerId < 0) {
            TLRPC.Chat chat = getMessagesController().getChat(-lowerId);
            key = ChatObject.isChannel(chat) && !chat.megagroup ? "EnableChannel" : "EnableGroup";
        } else {
            key = "EnableAll";
        }
        return getSettings().getBoolean(key, true);
    }

    /** Whether a new message of the dialog notifies: notify2_ 2 off, 3 muted until notifyuntil_, 1 on, else the global switch. */
    public boolean isDialogNotificationsEnabled(long did) {
        SharedPreferences preferences = getSettings();
        int notify = preferences.getInt("notify2_" + did, 0);
        if (notify == 2) {
            return false;
        }
        if (notify == 3) {
            int muteUntil = preferences.getInt("notifyuntil_" + did, 0);
            return muteUntil <= getConnectionsManager().getCurrentTime();
        }
        if (notify == 1) {
            return true;
        }
        return isGlobalNotificationsEnabled(did);
    }

    /** Counts the incoming messages of dialogs whose notifications are on, then refreshes the badge. */
    public void processNewMessages(ArrayList<MessageObject> messages) {
        // This stub only counts messages and never shows a notification, unlike the base app.
        synchronized (pushDialogs) {
            for (MessageObject messageObject : messages) {
                if (messageObject.isOut()) {
                    continue;
                }
                long did = messageObject.getDialogId();
                if (!isDialogNotificationsEnabled(did)) {
                    continue;
                }
                Integer count = pushDialogs.get(did);
                pushDialogs.put(did, count == null ? 1 : count + 1);
            }
        }
        updateBadge();
    }

    public void removeNotificationsForDialog(long did) {
        synchronized (pushDialogs) {
            pushDialogs.remove(did);
        }
        updateBadge();
    }

    /** Recomputes the app badge: the pending notifications of all dialogs. */
    public void updateBadge() {
        int total = 0;
        synchronized (pushDialogs) {
            for (Integer count : pushDialogs.values()) {
                total += count;
            }
        }
        // This stub only stores the count, while the base app also pushes it to the launcher icon
        // badge.
        badgeCount = total;
    }

    /** Publishes the dialog's changed notification settings (notificationsSettingsUpdated) and sends them to the server. */
    public void updateServerNotificationsSettings(long dialog_id) {
        getNotificationCenter().postNotificationName(NotificationCenter.notificationsSettingsUpdated);
        int lowerId = (int) dialog_id;
        if (lowerId == 0) {
            return;
        }
        int notify = getSettings().getInt("notify2_" + dialog_id, 0);
        TLRPC.TL_account_updateNotifySettings req = new TLRPC.TL_account_updateNotifySettings();
        req.peer = getMessagesController().getInputPeer(lowerId);
        // This stub sends only mute_until, while the base app also fills the sound, preview and
        // silent settings.
        req.settings.mute_until = notify == 2 ? Integer.MAX_VALUE : notify == 3 ? getSettings().getInt("notifyuntil_" + dialog_id, 0) : 0;
        getConnectionsManager().sendRequest(req, (response, error) -> {
        });
    }

    public void cleanup() {
        synchronized (pushDialogs) {
            pushDialogs.clear();
        }
        badgeCount = 0;
    }
}
