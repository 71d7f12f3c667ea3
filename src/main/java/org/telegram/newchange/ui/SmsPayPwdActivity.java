/*
 * Lets the user confirm an SMS code sent to their phone before going on to set a payment password.
 * initView binds the views, initData shows the current user's phone with its middle digits masked,
 * and initEvent wires two buttons to RedApi calls. The get-code button requests an SMS and starts
 * a countdown on itself, and the commit button checks the typed code and, on a zero result, opens
 * SetPayPwdActivity with that code. The shared TimerUtils is created in initEvent and stopped and
 * cleared in onFragmentDestroy, so destroy depends on initEvent having run first.
 */
package org.telegram.newchange.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.wink.app.messenger.utils.LoadingDialogUtils;
import im.wink.app.messenger.utils.TimerUtils;
import im.wink.app.messenger.utils.ToastUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.ui.actionbar.ThemeNew;
import org.telegram.ui.ActionBar.BaseFragment;

public class SmsPayPwdActivity extends BaseFragment {

    TextView tv_get_code;
    TextView tv_num;
    TextView tv_commit;
    EditText et;
    /**
     * Created in initEvent and driven by the get-code callback. Null after onFragmentDestroy.
     */
    TimerUtils timerUtils;

    @Override
    protected void initView(View view) {
        super.initView(view);
        setBarTitle(LocaleController.getString("back_pwd", R.string.back_pwd));
        tv_get_code = view.findViewById(R.id.tv_get_code);
        tv_num = view.findViewById(R.id.tv_num);
        tv_commit = view.findViewById(R.id.tv_commit);
        et = view.findViewById(R.id.et);
        // The night theme picks a dark background for the get-code button, and every other case
        // uses the light one.
        tv_get_code.setBackgroundResource(ThemeNew.isNightTheme() ? R.drawable.get_code_bg_dark : R.drawable.get_code_bg);
    }

    @Override
    protected void initEvent() {
        timerUtils = new TimerUtils();
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et.getText().toString().trim();
                // Input that is empty or only whitespace returns here, before any loading dialog
                // is shown or request is sent.
                if (TextUtils.isEmpty(code)) return;
                LoadingDialogUtils.showNoText(getParentActivity());
                RedApi.checkSmsCode(classGuid, code, new HttpUtils.OnHttpResultListener() {
                    @Override
                    public void onSuccess(int requestCode, Object object, int result) {
                        // The dialog is dismissed before branching, so both a matching and a
                        // rejected code close it.
                        LoadingDialogUtils.dismissDialog_ios();
                        // A result of 0 means the code was accepted. The bundle marks haspayp as
                        // true and carries the verified code, so the next screen can send it with
                        // the new password.
                        if (result == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("haspayp", true);
                            bundle.putString("phone_code", code);
                            presentFragment(new SetPayPwdActivity(bundle), true);
                        } else {
                            ToastUtils.show(getParentActivity(), LocaleController.getString("code_not_use", R.string.code_not_use));
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String msg, int code) {
                        LoadingDialogUtils.dismissDialog_ios();
                        ToastUtils.show(getParentActivity(), LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred));
                    }
                });
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogUtils.showNoText(getParentActivity());
                RedApi.getSmsCode(classGuid, new HttpUtils.OnHttpResultListener() {
                    @Override
                    public void onSuccess(int requestCode, Object object, int result) {
                        // The integer result of the response becomes the timer's time argument,
                        // and the button is passed so the timer can update it.
                        timerUtils.startTimer(tv_get_code, result);
                        LoadingDialogUtils.dismissDialog_ios();
                    }

                    @Override
                    public void onFailure(int requestCode, String msg, int code) {
                        LoadingDialogUtils.dismissDialog_ios();
                        ToastUtils.show(getParentActivity(), LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred));
                    }
                });
            }
        });
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // This assumes initEvent created the timer. Clearing the field afterwards drops the
        // reference held by this fragment.
        timerUtils.stopTimer();
        timerUtils = null;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        String phone = getUserConfig().getCurrentUser().phone;
        // The masked form is shown, never the raw number.
        tv_num.setText(replacePhone(phone));
    }

    /**
     * Replaces the characters at indices 3 to 6 with '*'. For example, "1234567890" becomes
     * "123****890". Null, empty and numbers of six characters or fewer are returned unchanged, so
     * "123456" stays as it is.
     */
    private String replacePhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 6) return phone;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (i >= 3 && i <= 6) {
                builder.append('*');
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public boolean whiteBG() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verifi_code;
    }
}
