/*
 * Runs the payment-password screen as a small state machine driven by a digit entry field, whose
 * onFinish callback decides the next step from four fields: haspayp and phone_code, read from the
 * arguments in initData, and firstPwd and oldPwd, filled in as the user advances. Without an
 * existing password the user types a new one twice and RedApi.setPwd sends it once both match.
 * With one, the user first confirms the old password through RedApi.checkPwd and then enters the
 * new one for RedApi.updatePwd. With a phone_code, one entry goes straight to RedApi.smsSetPwd.
 * Every server reply dismisses the loading dialog and either finishes the screen or shows a toast
 * and refocuses the field.
 */
package org.telegram.newchange.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import im.wink.app.messenger.utils.LoadingDialogUtils;
import im.wink.app.messenger.utils.ToastUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.ui.actionbar.ThemeNew;
import org.telegram.newchange.ui.views.PayPwdEditText;
import org.telegram.ui.ActionBar.BaseFragment;

public class SetPayPwdActivity extends BaseFragment {
    /**
     * Digit entry field; its onFinish listener drives every step, and setFocus reopens it after
     * each server reply.
     */
    PayPwdEditText et;
    /**
     * Second-line prompt, rewritten at each step to tell the user which entry comes next, or that
     * the two entries differed.
     */
    TextView tv_hin1;
    TextView tv_forget;
    TextView tv_hint;

    public SetPayPwdActivity(Bundle bundle) {
        super(bundle);
    }

    /**
     * Binds the views and installs the entry listener; initData reads these view fields, so it
     * depends on this having run first.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        et = view.findViewById(R.id.et);
        tv_hint = view.findViewById(R.id.tv_hint);
        tv_hin1 = view.findViewById(R.id.tv_hin1);
        tv_forget = view.findViewById(R.id.tv_forget);
        setBarTitle(LocaleController.getString("pay_pwd", R.string.pay_pwd));

        // Picks the dark or light background and text colours from ThemeNew.isNightTheme before
        // styling the field.
        et.initStyle(ThemeNew.isNightTheme() ? R.drawable.edit_num_bg_dark : R.drawable.edit_num_bg, 6, 0.33f, ThemeNew.isNightTheme() ? R.color.set_pwd_et : R.color.color999999, ThemeNew.isNightTheme() ? R.color.colorfff : R.color.color999999, 20);
        et.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The entered digits are already held in str, so the field is emptied at once and
                // is ready for the next step's entry.
                et.clearText();
                if (haspayp) {
                    // Neither an SMS code nor a confirmed old password is held yet, so this entry
                    // is treated as the current password and checked on the server.
                    if (phone_code == null && oldPwd == null) {
                        //确认原密码
                        LoadingDialogUtils.showNoText(getParentActivity());
                        RedApi.checkPwd(classGuid, str, new HttpUtils.OnHttpResultListener() {
                            @Override
                            public void onSuccess(int requestCode, Object data, int code) {
                                LoadingDialogUtils.dismissDialog_ios();
                                setFocus();
                                // The server's code picks the outcome: only 0 moves on, and every
                                // other code leaves oldPwd null so the next entry is checked
                                // again.
                                switch (code) {
                                    case 0:
                                        // Storing the verified password makes the next onFinish
                                        // take the else branch below, which sends it to updatePwd
                                        // with the new one.
                                        oldPwd = str;
                                        tv_hint.setText(LocaleController.getString("set_pa_pwd", R.string.set_pa_pwd));
                                        tv_hin1.setText(LocaleController.getString("set_use_vir", R.string.set_use_vir));
                                        // The forgot link is only offered while the old password
                                        // is being asked for.
                                        tv_forget.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        ToastUtils.show(getParentActivity(), LocaleController.getString("not_set_pwd", R.string.not_set_pwd));
                                        break;
                                    case 2:
                                        ToastUtils.show(getParentActivity(), LocaleController.getString("ago_pwd_wrong", R.string.ago_pwd_wrong));
                                        break;
                                    case 3:
                                        ToastUtils.show(getParentActivity(), LocaleController.getString("pwd_set_err", R.string.pwd_set_err));
                                        break;
                                    default:
                                        ToastUtils.show(getParentActivity(), LocaleController.getString("UnknownError", R.string.UnknownError));
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(int requestCode, String msg, int code) {
                                LoadingDialogUtils.dismissDialog_ios();
                                firstPwd = null;
                                tv_hin1.setText(LocaleController.getString("set_use_vir", R.string.set_use_vir));
                                ToastUtils.show(getParentActivity(), LocaleController.getString("pwd_set_err", R.string.pwd_set_err));
                                setFocus();
                            }
                        });
                    } else {
                        //修改密码
                        LoadingDialogUtils.showNoText(getParentActivity());
                        // One listener serves both the SMS and the old-password route: code 0
                        // closes the screen, and any other code or a failure keeps it open for
                        // another try.
                        HttpUtils.OnHttpResultListener listener = new HttpUtils.OnHttpResultListener() {
                            @Override
                            public void onSuccess(int requestCode, Object data, int code) {
                                LoadingDialogUtils.dismissDialog_ios();
                                if (code == 0) {
                                    ToastUtils.show(getParentActivity(), LocaleController.getString("pwd_set_success", R.string.pwd_set_success));
                                    finishFragment();
                                } else {
                                    ToastUtils.show(getParentActivity(), LocaleController.getString("pwd_set_err", R.string.pwd_set_err));
                                    setFocus();
                                }
                            }

                            @Override
                            public void onFailure(int requestCode, String msg, int code) {
                                LoadingDialogUtils.dismissDialog_ios();
                                ToastUtils.show(getParentActivity(), LocaleController.getString("pwd_set_err", R.string.pwd_set_err));
                                setFocus();
                            }
                        };
                        // An SMS code takes precedence over oldPwd. Either way the new password is
                        // sent after a single entry, with no repeat entry to confirm it.
                        if (phone_code != null) {
                            RedApi.smsSetPwd(classGuid, phone_code, str, listener);
                        } else {
                            RedApi.updatePwd(classGuid, oldPwd, str, listener);
                        }
                    }

                } else {
                    // No stored entry means this is the first of the two entries for a new
                    // password; nothing is sent yet.
                    if (firstPwd == null) {
                        //输入第一次，开始设置密码
                        firstPwd = str;
                        tv_hin1.setText(LocaleController.getString("again_sure", R.string.again_sure));
                    } else {
                        //做比对
                        if (firstPwd.equals(str)) {
                            //校验成功 请求接口
                            LoadingDialogUtils.showNoText(getParentActivity());
                            // Sends firstPwd, which equals str here, because both entries matched.
                            RedApi.setPwd(classGuid, firstPwd, new HttpUtils.OnHttpResultListener() {
                                @Override
                                public void onSuccess(int requestCode, Object data, int code) {
                                    LoadingDialogUtils.dismissDialog_ios();
                                    if (code == 0) {
                                        ToastUtils.show(getParentActivity(), LocaleController.getString("pwd_set_success", R.string.pwd_set_success));
                                        finishFragment();
                                    } else {
                                        // On a rejected code firstPwd is cleared and the prompt
                                        // reset, so the user restarts with a fresh first entry.
                                        firstPwd = null;
                                        tv_hin1.setText(LocaleController.getString("set_use_vir", R.string.set_use_vir));
                                        ToastUtils.show(getParentActivity(), LocaleController.getString("pwd_set_err", R.string.pwd_set_err));
                                        setFocus();
                                    }
                                }

                                @Override
                                public void onFailure(int requestCode, String msg, int code) {
                                    LoadingDialogUtils.dismissDialog_ios();
                                    firstPwd = null;
                                    tv_hin1.setText(LocaleController.getString("set_use_vir", R.string.set_use_vir));
                                    ToastUtils.show(getParentActivity(), LocaleController.getString("pwd_set_err", R.string.pwd_set_err));
                                    setFocus();
                                }
                            });
                        } else {
                            // On a mismatch firstPwd is reset, so the next entry starts over as
                            // the first one.
                            firstPwd = null;
                            tv_hin1.setText(LocaleController.getString("two_not_same", R.string.two_not_same));
                        }
                    }
                }
            }
        });
        // Focuses the field once the views are set up, so entry can start without a tap.
        setFocus();

    }

    /**
     * Posts the focus request to the field with a 100 ms delay rather than calling it directly.
     * The callers run just after a dialog dismissal or during view setup.
     */
    private void setFocus() {
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.setFocus();
            }
        }, 100);
    }

    /**
     * The forgot link opens SmsPayPwdActivity; initData hides the link on every path except
     * confirming the old password.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //忘记
                presentFragment(new SmsPayPwdActivity(), true);
            }
        });
    }

    /**
     * First of the two new-password entries; null means the next entry is a first one.
     */
    private String firstPwd;
    /**
     * Whether a payment password already exists, from the "haspayp" argument; false when the key
     * is absent.
     */
    private boolean haspayp;
    /**
     * Code from the "phone_code" argument; when non-null, one entry is sent with it to smsSetPwd.
     */
    private String phone_code;
    /**
     * Old password, set only after checkPwd returns code 0, then passed to updatePwd.
     */
    private String oldPwd;

    @Override
    protected void initData(Bundle argument) {
        super.initData(argument);
        // A missing "haspayp" key reads as false and a missing "phone_code" as null, which sends
        // the screen to the set-new-password texts below.
        haspayp = argument.getBoolean("haspayp");
        phone_code = argument.getString("phone_code");
        // Only the change-password route without an SMS code asks for the old password first, so
        // only it shows the forgot link and the edit prompts.
        if (haspayp && phone_code == null) {
            tv_forget.setVisibility(View.VISIBLE);
            tv_hint.setText(LocaleController.getString("edit_pay_pwd", R.string.edit_pay_pwd));
            tv_hin1.setText(LocaleController.getString("input_cvir_you", R.string.input_cvir_you));
        } else {
            //设置
            tv_hint.setText(LocaleController.getString("set_pa_pwd", R.string.set_pa_pwd));
            tv_hin1.setText(LocaleController.getString("set_use_vir", R.string.set_use_vir));
            tv_forget.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }
}
