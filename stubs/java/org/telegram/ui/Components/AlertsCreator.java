/** Stand-in for the base app's AlertsCreator: the few alerts the project shows (report, support, simple, camera permission). */
package org.telegram.ui.Components;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.newchange.ui.UserInfoDetailActivity;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

public class AlertsCreator {

    static final String[] REPORT_REASONS = {"Spam", "Violence", "Pornography", "Child abuse", "Other"};

    /** Lets the user pick a reason; a user-detail screen then opens its report chat, otherwise the report counts as sent. */
    public static void createReportAlert(Context context, long dialog_id, int messageId, BaseFragment parentFragment) {
        if (context == null) {
            return;
        }
        // The reasons and labels here are fixed English text, whereas the real AlertsCreator takes
        // its strings from LocaleController.
        new android.app.AlertDialog.Builder(context)
                .setTitle("Report")
                .setItems(REPORT_REASONS, (dialog, which) -> {
                    if (parentFragment instanceof UserInfoDetailActivity) {
                        ((UserInfoDetailActivity) parentFragment).openReportChat(which);
                    } else {
                        // Nothing reaches the server on this path, whereas the real method sends a
                        // report request for the chosen reason.
                        Toast.makeText(context, "Report sent", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static AlertDialog createSupportAlert(BaseFragment fragment) {
        Context context = fragment.getParentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Ask a question");
        builder.setMessage("Please note that support is done by volunteers. Most questions are already answered in the FAQ.");
        builder.setPositiveButton("FAQ", (dialog, which) ->
                Browser.openUrl(context, LocaleController.getString("TelegramFaqUrl", R.string.TelegramFaqUrl)));
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

    public static Dialog showSimpleAlert(BaseFragment baseFragment, String title, String text) {
        if (baseFragment == null || baseFragment.getParentActivity() == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(baseFragment.getParentActivity());
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.create();
        // The dialog is shown directly instead of through the fragment's showDialog, which the
        // real method uses.
        dialog.show();
        return dialog;
    }

    /** Shown when the camera permission is refused: offers the app's system settings. */
    public static void showScanQRAlert(Context context) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Camera");
        builder.setMessage("Allow camera access in the settings to scan QR codes.");
        builder.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }
}
