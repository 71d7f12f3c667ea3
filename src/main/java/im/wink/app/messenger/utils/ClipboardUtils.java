/*
 * Puts the given text on the system clipboard as plain text labelled "Info". Only when the
 * clipboard service is available does it copy and then show a localized toast confirming the link
 * was copied.
 */
package im.wink.app.messenger.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public class ClipboardUtils {

    public static void copy(Context context , String text) {
        ClipData clipData = ClipData.newPlainText("Info", text);
        ClipboardManager clipboard = ((ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE)));
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
            ToastUtils.show(context, LocaleController.getString("ScanQrCodeCopyLinkSuccess", R.string.scan_code_copy_link_success));
        }
    }
}
