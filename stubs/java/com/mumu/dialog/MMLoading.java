/** Stand-in for the MMLoading library dialog: a small loading Dialog (spinner + optional message) built by its Builder. */
package com.mumu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MMLoading extends Dialog {

    private TextView messageView;

    public MMLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The shown message, or null when the message is hidden. */
    public CharSequence getMessage() {
        return messageView != null && messageView.getVisibility() == View.VISIBLE ? messageView.getText() : null;
    }

    public static class Builder {
        private final Context context;
        private String message = "Loading...";
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public MMLoading create() {
            MMLoading dialog = new MMLoading(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(pad / 2f);
            root.setBackground(bg);
            root.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setTextColor(0xFFFFFFFF);
            text.setText(message);
            text.setPadding(0, pad / 2, 0, 0);
            text.setVisibility(isShowMessage && message != null && message.length() > 0 ? View.VISIBLE : View.GONE);
            root.addView(text);
            dialog.messageView = text;
            dialog.setContentView(root);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }
    }
}
