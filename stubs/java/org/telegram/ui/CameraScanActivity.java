/**
 * Stand-in for the base app's CameraScanActivity. The camera is a device, so the "scan" is a sheet where the
 * scanned text is typed in; the static test hook {@link #pendingScanResult} is delivered at once when set.
 */
package org.telegram.ui;

import android.app.Activity;
import android.widget.EditText;

import org.telegram.ui.ActionBar.BaseFragment;

public class CameraScanActivity {

    public interface CameraScanActivityDelegate {
        void didFindQr(boolean formCamera, String link);
    }

    /** Test hook: the next showAsSheet delivers this text (then clears it) instead of showing the sheet. */
    public static String pendingScanResult;

    public static void showAsSheet(BaseFragment parentFragment, boolean gallery, boolean param, CameraScanActivityDelegate delegate) {
        if (pendingScanResult != null) {
            String result = pendingScanResult;
            pendingScanResult = null;
            if (delegate != null) {
                delegate.didFindQr(true, result);
            }
            return;
        }
        Activity activity = parentFragment != null ? parentFragment.getParentActivity() : null;
        if (activity == null) {
            return;
        }
        EditText input = new EditText(activity);
        input.setHint("Scanned text");
        new android.app.AlertDialog.Builder(activity)
                .setTitle("Scan QR Code")
                .setView(input)
                .setPositiveButton("OK", (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (text.length() > 0 && delegate != null) {
                        delegate.didFindQr(true, text);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
