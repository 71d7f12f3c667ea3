package im.wink.app.messenger.utils;

import android.app.Activity;
import android.content.Context;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;

public class PromptUtils {

    /**
     * A message box with one OK button; nothing is shown for a null context or a finishing activity.
     */
    public static void showAlert(Context context, String message) {
        // A finishing activity cannot host the dialog; any other context is used as given.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
        builder.setMessage(message);
        // A null listener just closes the dialog.
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), null);
        builder.create().show();
    }
}
