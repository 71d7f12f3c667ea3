/*
 * Reads and writes whether notifications are on for one dialog, using the notify2_, notifyuntil_
 * and custom_ keys in the account's notification preferences. isOpen turns the stored mode and
 * mute time into a yes or no, falling back to the global setting when the dialog has no setting of
 * its own. setNotify writes a mode that isOpen will read the intended way, mirrors it in the
 * dialog flags and the cached dialog, and sends it to the server.
 */
package org.telegram.newchange.utils;

import android.content.SharedPreferences;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;

public class NotifyUtils {

    public static boolean isOpen(long dialog_id) {
        SharedPreferences preferences = AccountInstance.getInstance().getNotificationsSettings();
        boolean custom = preferences.getBoolean("custom_" + dialog_id, false);
        boolean hasOwnSetting = preferences.contains("notify2_" + dialog_id);
        int notify = preferences.getInt("notify2_" + dialog_id, 0);
        int mute_until = preferences.getInt("notifyuntil_" + dialog_id, 0);
        // Mode 3 is a timed mute. A mute_until of Integer.MAX_VALUE skips this branch and, since
        // no later branch matches 3, ends as off.
        if (notify == 3 && mute_until != Integer.MAX_VALUE) {
            int currentTime = AccountInstance.getInstance().getConnectionsManager().getCurrentTime();
            // While the mute is still running the result is false whatever time remains; a mute
            // more than a year away falls through to the final false as well.
            if (mute_until > currentTime) {
                if (mute_until - currentTime < 3600) {
                    String times = LocaleController.formatString("WillUnmuteIn", R.string.WillUnmuteIn, LocaleController.formatPluralString("Minutes", (mute_until - currentTime) / 60));
                    return false;
                } else if (mute_until - currentTime < 86400) {
                    String times = LocaleController.formatString("WillUnmuteIn", R.string.WillUnmuteIn, LocaleController.formatPluralString("Hours", (int) Math.ceil((mute_until - currentTime) / 60.0f / 60)));
                    return false;
                } else if (mute_until - currentTime < 86400 * 365) {
                    String times = LocaleController.formatString("WillUnmuteIn", R.string.WillUnmuteIn, LocaleController.formatPluralString("Days", (int) Math.ceil((mute_until - currentTime) / 60.0f / 60 / 24)));
                    return false;
                }
            } else {
                // Once the mute time has passed, notifications count as on.
                if (custom) {
                    LocaleController.getString("NotificationsCustom", R.string.NotificationsCustom);
                } else {
                    LocaleController.getString("NotificationsOn", R.string.NotificationsOn);
                }
                return true;
            }
        } else if (notify == 0) {
            // A stored 0 means explicitly on; with no stored key, the dialog follows the global
            // setting.
            if (hasOwnSetting) {
                return true;
            } else {
                return AccountInstance.getInstance().getNotificationsController().isGlobalNotificationsEnabled(dialog_id);
            }
        } else if (notify == 1) {
            return true;
        }
        // Any other mode, such as the 2 that setNotify writes, means off.
        return false;
    }

    public static void setNotify(boolean isOpen, long dialog_id) {
        boolean globalEnabled = AccountInstance.getInstance().getNotificationsController().isGlobalNotificationsEnabled(dialog_id);

        // When the global setting is on, removing the key is enough for isOpen to report on; when
        // it is off, an explicit 0 is needed to override it.
        if (isOpen) {
            SharedPreferences.Editor editor = AccountInstance.getInstance().getNotificationsSettings().edit();
            if (globalEnabled) {
                editor.remove("notify2_" + dialog_id);
            } else {
                editor.putInt("notify2_" + dialog_id, 0);
            }
            AccountInstance.getInstance().getMessagesStorage().setDialogFlags(dialog_id, 0);
            editor.commit();
            TLRPC.Dialog dialog = AccountInstance.getInstance().getMessagesController().dialogs_dict.get(dialog_id);
            if (dialog != null) {
                dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
            }
        } else {
            SharedPreferences.Editor editor = AccountInstance.getInstance().getNotificationsSettings().edit();
            long flags;
            // Muting while the global setting is on stores 2 with flag 1. While it is off,
            // removing the key lets the global setting make isOpen report off, with flag 0.
            if (globalEnabled) {
                editor.putInt("notify2_" + dialog_id, 2);
                flags = 1;
            } else {
                editor.remove("notify2_" + dialog_id);
                flags = 0;
            }
            // Pending notifications for the dialog are cleared before the new state is stored.
            AccountInstance.getInstance().getNotificationsController().removeNotificationsForDialog(dialog_id);
            AccountInstance.getInstance().getMessagesStorage().setDialogFlags(dialog_id, flags);
            editor.commit();
            TLRPC.Dialog dialog = AccountInstance.getInstance().getMessagesController().dialogs_dict.get(dialog_id);
            if (dialog != null) {
                dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
                // The cached dialog's settings are reset, and mute_until is set to the maximum
                // only when the mute was written as mode 2.
                if (globalEnabled) {
                    dialog.notify_settings.mute_until = Integer.MAX_VALUE;
                }
            }
        }
        // Runs in both branches, after the local writes.
        AccountInstance.getInstance().getNotificationsController().updateServerNotificationsSettings(dialog_id);
    }

}
