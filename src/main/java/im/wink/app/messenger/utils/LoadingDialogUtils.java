/*
 * Offers two kinds of dialog. Static methods track one shared spinner and dismiss the previous
 * spinner before showing a new one without text. Instances build an alert: the constructor sets
 * the app name as title and OK as the confirm label, and chained setters adjust the message,
 * labels, cancel-button visibility and cancelability. show builds and displays the alert, routing
 * button taps to an OnClickListener and dismissal to an OnDisMissListener.
 */
package im.wink.app.messenger.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;

public class LoadingDialogUtils {
    private Context context;
    private AlertDialog alertDialog;
    private String message;
    private String confirmStr;
    private String cancle_str;
    private boolean showCancle;
    private boolean autoClose;
    private String title;

    private LoadingDialogUtils.OnClickListener onClickListener;

    /**
     * Holds the spinner that showNoText last opened; dismissDialog_ios clears it, so this class
     * tracks at most one spinner at a time.
     */
    public static IosDialog dialog_ios;

    public static void dismissDialog_ios() {
        if (dialog_ios != null) {
            try {
                dialog_ios.hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when hiding threw, so the next showNoText starts with no tracked
            // spinner.
            dialog_ios = null;
        }
    }

    /**
     * With autoCancle true the user can dismiss the spinner with back or an outside tap; the
     * no-argument overload passes true.
     */
    public static void showNoText(Context context, boolean autoCancle) {
        dismissDialog_ios();
        IosDialog iosDialog = new IosDialog(context);
        iosDialog.setAutoCancle(autoCancle);
        iosDialog.setShowMsg(false);
        dialog_ios = iosDialog;
        iosDialog.loading();
    }

    public static void showNoText(Context context) {
        showNoText(context, true);
    }

    /**
     * Called after every dismissal of the alert, whether by a button, the back key or code; when
     * null, nobody is notified.
     */
    OnDisMissListener onDisMissListener;

    public static interface OnDisMissListener {
        void ondismiss();
    }

    public LoadingDialogUtils(Context context) {
        this.context = context;
        this.showCancle = true;
        this.autoClose = true;
        this.title = LocaleController.getString("AppName", R.string.AppName);
        confirmStr = LocaleController.getString("OK", R.string.OK);
    }

    public LoadingDialogUtils confirmStr(String str) {
        this.confirmStr = str;
        return this;
    }

    public LoadingDialogUtils autoCancle(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    public LoadingDialogUtils message(String message) {
        this.message = message;
        return this;
    }

    public LoadingDialogUtils showCancle(boolean showCancle) {
        this.showCancle = showCancle;
        return this;
    }

    public LoadingDialogUtils listener(final LoadingDialogUtils.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public LoadingDialogUtils cancelTips(String cancelTips) {
        this.cancle_str = cancelTips;
        return this;
    }

    /**
     * Falls back to the localized "Cancel" label when the label is null or empty, and stores it so
     * later calls reuse it.
     */
    private String getCancleStr() {
        if (TextUtils.isEmpty(this.cancle_str)) this.cancle_str = LocaleController.getString("Cancel", R.string.Cancel);
        return this.cancle_str;
    }

    /**
     * Each call builds a new alert from the fields as they are now and replaces alertDialog; an
     * alert shown earlier is not dismissed here.
     */
    public void show() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int i) {
                dlg.dismiss();
                if (onClickListener != null) onClickListener.onConfirm();
            }
        });

        // Adds the cancel button only when showCancle is true, which is the default.
        if (showCancle) builder.setNegativeButton(getCancleStr(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int i) {
                dlg.dismiss();
                if (onClickListener != null) onClickListener.onCancle();

            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDisMissListener != null) onDisMissListener.ondismiss();
            }
        });

        alertDialog = builder.create();
        // With autoClose false, the back key does not close the alert, so it closes only through
        // its buttons or through code.
        alertDialog.setCancelable(autoClose);
        alertDialog.show();
    }

    /**
     * Callers subclass this and override the callbacks they need; onCancle does nothing unless
     * overridden.
     */
    public static class OnClickListener {
        //取消
        public void onCancle() {

        }

        //确定
        public void onConfirm() {
            throw null;
        }
    }
}
