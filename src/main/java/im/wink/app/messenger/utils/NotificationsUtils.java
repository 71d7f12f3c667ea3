/*
 * Checks whether the app may post notifications and, if not, offers an alert whose OK button opens
 * the system notification settings for this package. checkNotify returns early on a null context,
 * the static prompted flag, enabled notifications or a finishing activity. The flag is set before
 * the dialog is shown, so a cancelled prompt is not offered again until the process restarts.
 * openSettings picks the settings screen by API level.
 */
package im.wink.app.messenger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;

public class NotificationsUtils {

    /**
     * Whether a prompt was already shown in this process; the check runs on every resume of the chats
     * list, the prompt only once.
     */
    private static boolean prompted;

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * When notifications are switched off for the app, asks once whether to open the app's
     * notification settings.
     */
    public static void checkNotify(final Context context) {
        if (context == null || prompted || isNotificationEnabled(context)) {
            return;
        }
        // The flag stays unset on this path, so a later call with a live activity still prompts.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        prompted = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
        builder.setMessage("Notifications are turned off. Turn them on to see new messages.");
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSettings(context);
            }
        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        builder.create().show();
    }

    private static void openSettings(Context context) {
        Intent intent;
        // The per-app notification settings action exists from API 26; older versions fall back to
        // the app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
            // No settings screen to open.
        }
    }
}
