/**
 * Stand-in for the base app's AlertDialog: a Dialog with a plain vertical layout (title, message, button row).
 * {@code new AlertDialog(context, 3)} is the spinner-only progress dialog; the Builder makes the message dialog.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

/**
 * Builds every dialog on one padded vertical container. A nonzero style adds only a centred
 * spinner. The Builder creates a style-0 dialog and adds a title, a message and a button row only
 * for the parts that were set, skipping empty text. Each button calls its listener with the dialog
 * and its which constant and then always dismisses the dialog, even with a null listener.
 * getButton returns null for a button that was never set.
 */
public class AlertDialog extends Dialog {

    private final LinearLayout container;
    private TextView positiveButton;
    private TextView negativeButton;

    public AlertDialog(Context context, int progressStyle) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        int pad = AndroidUtilities.dp(24);
        container.setPadding(pad, pad, pad, AndroidUtilities.dp(8));
        if (progressStyle != 0) {
            container.setGravity(Gravity.CENTER);
            container.setPadding(pad, pad, pad, pad);
            container.addView(new ProgressBar(context), new LinearLayout.LayoutParams(AndroidUtilities.dp(48), AndroidUtilities.dp(48)));
        }
        setContentView(container);
    }

    /** Whether back and outside taps may close the dialog. */
    public void setCanCacnel(boolean value) {
        setCancelable(value);
        setCanceledOnTouchOutside(value);
    }

    /** The button view for DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE (a TextView), or null. */
    public View getButton(int type) {
        if (type == DialogInterface.BUTTON_POSITIVE) {
            return positiveButton;
        } else if (type == DialogInterface.BUTTON_NEGATIVE) {
            return negativeButton;
        }
        return null;
    }

    private TextView makeButton(CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Theme.getColor(Theme.key_dialogButton));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(AndroidUtilities.dp(64));
        button.setPadding(AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10), 0);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(AlertDialog.this, which);
            }
            dismiss();
        });
        return button;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, 0);
            LinearLayout container = dialog.container;
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = AndroidUtilities.dp(12);
                container.addView(titleView, lp);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                container.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (positiveText != null || negativeText != null) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(36));
                if (negativeText != null) {
                    dialog.negativeButton = dialog.makeButton(negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
                    buttons.addView(dialog.negativeButton, blp);
                }
                if (positiveText != null) {
                    dialog.positiveButton = dialog.makeButton(positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
                    buttons.addView(dialog.positiveButton, new LinearLayout.LayoutParams(blp));
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = AndroidUtilities.dp(16);
                container.addView(buttons, lp);
            }
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
