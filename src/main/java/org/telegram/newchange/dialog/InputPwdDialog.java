/*
 * Builds the pay-password dialog in code once per instance and reuses it on later show calls. Each
 * show stores the listener, writes the amount with the jifen unit, empties the boxes and focuses
 * them after a short delay. The text-finish callback reads the listener field each time, so a
 * later show with a new listener redirects all later input.
 */
package org.telegram.newchange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.ui.actionbar.ThemeNew;
import org.telegram.newchange.ui.views.PayPwdEditText;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

/**
 * Pay-password dialog: shows the amount to pay and takes the six-digit pay password; when the sixth
 * digit is typed the listener gets the password and the boxes are emptied for another try. The
 * caller dismisses it.
 */
public class InputPwdDialog {

    private final BaseFragment baseFragment;
    private Dialog dialog;
    private TextView tvMoney;
    private PayPwdEditText pwdEditText;
    private OnFinishListener onFinishListener;

    public InputPwdDialog(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Amount text is money as given plus the localized unit, e.g. 500 becomes "500 " followed by
     * the jifen string. The listener is stored before the activity check, so even a call that
     * returns early replaces it.
     */
    public void show(int money, OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        Activity activity = baseFragment.getParentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // tvMoney and pwdEditText are made only in createDialog, so they are set once this branch
        // has run; the dialog keeps the activity it was first built with.
        if (dialog == null || dialog.getContext() == null) {
            dialog = createDialog(activity);
        }
        tvMoney.setText(money + " " + LocaleController.getString("jifen", R.string.jifen));
        pwdEditText.clearText();
        dialog.show();
        // Focus is set 100 ms after show rather than at once, giving the dialog's window time to
        // appear before the box takes focus.
        pwdEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                pwdEditText.setFocus();
            }
        }, 100);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog(Activity activity) {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean night = ThemeNew.isNightTheme();
        // 16 dp base padding; the root uses half of it on top (8 dp) and the full value on the
        // other sides.
        int pad = dp(activity, 16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Theme.getColor("windowBackgroundWhite"));
        bg.setCornerRadius(dp(activity, 8));
        root.setBackground(bg);

        FrameLayout top = new FrameLayout(activity);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        close.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        close.setPadding(0, 0, pad, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        top.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        TextView title = new TextView(activity);
        title.setText(LocaleController.getString("pay_pwd", R.string.pay_pwd));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        top.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvMoney = new TextView(activity);
        tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tvMoney.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        tvMoney.setGravity(Gravity.CENTER);
        tvMoney.setPadding(0, pad, 0, pad);
        root.addView(tvMoney, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pwdEditText = new PayPwdEditText(activity);
        // The drawable and text colors follow ThemeNew.isNightTheme as read when the dialog is
        // built, so a reused dialog keeps its first theme.
        pwdEditText.initStyle(night ? R.drawable.edit_num_bg_dark : R.drawable.edit_num_bg, 6, 0.33f,
                night ? R.color.set_pwd_et : R.color.color999999, night ? R.color.colorfff : R.color.color999999, 20);
        pwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Cleared after the listener returns, so a rejected password can be typed again in
                // the same dialog.
                if (onFinishListener != null) {
                    onFinishListener.onFinish(str);
                }
                pwdEditText.clearText();
            }
        });
        root.addView(pwdEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48)));

        d.setContentView(root);
        // Outside taps do not close it; the close mark, the caller's dismiss or the back key
        // (Dialog is cancelable by default) do.
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * dp to pixels by display density, truncated: at density 2.0, 16 dp gives 32 px.
     */
    private static int dp(Activity activity, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public interface OnFinishListener {
        void onFinish(String payPwd);
    }
}
