/*
 * Builds and sends a red packet to a private or group chat. initView binds the widgets, initEvent
 * wires the buttons and amount watchers and creates the password dialog, and initData reads the
 * chat or user id, shapes the form for that kind of chat and loads the balance. Every edit of the
 * single, total or count field reruns countMoney, which switches the per-type inputs and refreshes
 * the displayed sum. Sending checks the inputs, asks for the payment password and verifies it with
 * RedApi.checkPwd. Only on status 0 does it call RedApi.sendRp with the type, count, sum, password
 * and wish text.
 */
package org.telegram.newchange.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.wink.app.messenger.bean.UserInfo2Bean;
import im.wink.app.messenger.utils.DoubleCompare;
import im.wink.app.messenger.utils.LoadingDialogUtils;
import im.wink.app.messenger.utils.ToastUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.dialog.InputPwdDialog;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.messanger.SendMessageListener;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

public class SendRedPacketActivity extends BaseFragment {
    TextView tv_cancel;
    TextView tv_record;
    LinearLayout ll_type;
    TextView tv_changeType;
    TextView tv_currentType;
    TextView tv_group_people_num;
    TextView tv_balance;
    TextView tv_sum;
    LinearLayout ll_single_or_common;
    LinearLayout ll_group;
    LinearLayout ll_num;
    EditText et_single;
    EditText et_total;
    EditText et_num;
    EditText et_content;
    TextView tv_send;
    /**
     * Created at the end of initEvent and set to null in onFragmentDestroy; the network callbacks
     * test it for null to detect that the screen is gone.
     */
    InputPwdDialog inputPwdDialog;
    /**
     * Set once in initData to the negated chat id for a group, or to the user id for a private
     * chat.
     */
    private long dialog_id;
    /**
     * In groups it toggles only between 1 and 2; initData forces it to 1 for private chats.
     */
    private int currentType = 2;//1普通2拼手气
    /**
     * Zero means a private chat; most branches of counting and validation depend on this value.
     */
    int chatId;
    int userId;

    public SendRedPacketActivity(Bundle args) {
        super(args);
    }

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#F75D4E");
    }

    @Override
    protected void initView(View rootview) {
        super.initView(rootview);
        tv_cancel = rootview.findViewById(R.id.tv_cancel);
        tv_record = rootview.findViewById(R.id.tv_record);
        ll_type = rootview.findViewById(R.id.ll_type);
        tv_changeType = rootview.findViewById(R.id.tv_changeType);
        tv_currentType = rootview.findViewById(R.id.tv_currentType);
        tv_group_people_num = rootview.findViewById(R.id.tv_group_people_num);
        tv_balance = rootview.findViewById(R.id.tv_balance);
        tv_sum = rootview.findViewById(R.id.tv_sum);
        ll_single_or_common = rootview.findViewById(R.id.ll_single_or_common);
        ll_group = rootview.findViewById(R.id.ll_group);
        ll_num = rootview.findViewById(R.id.ll_num);
        et_single = rootview.findViewById(R.id.et_single);
        et_total = rootview.findViewById(R.id.et_total);
        et_num = rootview.findViewById(R.id.et_num);
        et_content = rootview.findViewById(R.id.et_content);
        tv_send = rootview.findViewById(R.id.tv_send);
    }

    @Override
    protected void initEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen of received and sent packets.
                presentFragment(new RedPacketRecordActivity());
            }
        });
        tv_changeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two types; changeType then relabels the views and clears the
                // amount fields.
                if (currentType == 1) {
                    currentType = 2;
                } else {
                    currentType = 1;
                }
                changeType();
            }
        });
        // One watcher is shared by the three amount fields, so any edit recomputes the sum and the
        // visible inputs.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//文本改变

                countMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_single.addTextChangedListener(textWatcher);
        et_total.addTextChangedListener(textWatcher);
        et_num.addTextChangedListener(textWatcher);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required fields depend on the case. A private chat needs the single amount. A
                // group needs the single amount for type 1 or the total for type 2, plus the
                // count. If a required field is empty, the tap is ignored.
                if (chatId == 0) {
                    String singleStr = et_single.getText().toString().trim();
                    if (TextUtils.isEmpty(singleStr)) {
                        return;
                    }
                } else {
                    if (currentType == 1) {
                        String singleStr = et_single.getText().toString().trim();
                        if (TextUtils.isEmpty(singleStr)) {
                            return;
                        }
                    } else {
                        String totalStr = et_total.getText().toString().trim();
                        if (TextUtils.isEmpty(totalStr)) {
                            return;
                        }
                    }
                    String numStr = et_num.getText().toString().trim();
                    if (TextUtils.isEmpty(numStr)) {
                        return;
                    }
                }
                // A zero sum, for example an amount of 0 or a count of 0, is not sent, and the
                // password dialog is not opened.
                if (countMoney() == 0) {
                    return;
                }
                // The sum shown in the dialog is computed again here from the current fields.
                inputPwdDialog.show(countMoney(), new InputPwdDialog.OnFinishListener() {
                    @Override
                    public void onFinish(String payPwd) {
                        RedApi.checkPwd(classGuid, payPwd, new HttpUtils.OnHttpResultListener() {
                            @Override
                            public void onSuccess(int code, Object res, int status) {
                                // The dialog is released when the screen is gone; a late answer
                                // has nothing left to show.
                                if (inputPwdDialog == null) {
                                    return;
                                }
                                // Status 0 means the password checked out. Status 1 shows the
                                // not-set message and offers to open SetPayPwdActivity. Any other
                                // status is reported as a wrong password.
                                if (status == 0) {
                                    inputPwdDialog.dismiss();
                                    // The server numbering is one lower than currentType, so type
                                    // 1 is sent as 0 and type 2 as 1.
                                    int type = currentType - 1;//红包类型0普通1拼手气
                                    // Count, sum and wish text are read from the fields again at
                                    // send time, not captured when the dialog opened.
                                    RedApi.sendRp(dialog_id, type, getCount(), countMoney(), payPwd, getWishMsg(), new SendMessageListener() {
                                        @Override
                                        public void onResult(TLObject response, TLRPC.TL_error error) {
                                            if (inputPwdDialog == null) {
                                                return;
                                            }
                                            // On success, both the dialog and this screen close;
                                            // nothing else is shown here.
                                            if (error == null) {
                                                inputPwdDialog.dismiss();
                                                finishFragment();
                                            } else {
                                                // A low balance is recognized by the
                                                // ERR_POINTS_NOT_ENOUGH marker in the error text;
                                                // every other error shows a generic toast.
                                                if (error.text != null && error.text.contains("ERR_POINTS_NOT_ENOUGH")) {
                                                    ToastUtils.show(getParentActivity(), LocaleController.getString("balance_not_enough", R.string.balance_not_enough));
                                                } else {
                                                    ToastUtils.show(getParentActivity(), "error");
                                                }
                                            }
                                        }
                                    });
                                } else if (status == 1) {
                                    LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(getParentActivity());
                                    loadingDialogUtils.message(LocaleController.getString("not_set_pwd", R.string.not_set_pwd));
                                    loadingDialogUtils.confirmStr(LocaleController.getString("goto_set", R.string.goto_set));
                                    loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The dialog is dismissed before the password setup
                                            // screen is pushed; the packet is not sent on this
                                            // path.
                                            inputPwdDialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("haspayp", false);
                                            presentFragment(new SetPayPwdActivity(bundle));
                                        }
                                    });
                                    loadingDialogUtils.show();
                                } else {
                                    LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(getParentActivity());
                                    // The wrong-password notice is shown without a cancel button.
                                    loadingDialogUtils.showCancle(false);
                                    loadingDialogUtils.message(LocaleController.getString("pwd_wrong", R.string.pwd_wrong));
                                    loadingDialogUtils.show();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg, int status) {
                                // A transport failure of the password check only shows a toast and
                                // leaves the password dialog as it is.
                                ToastUtils.show(getParentActivity(), LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred));
                            }
                        });


                    }
                });
            }
        });
        // The click listeners above reach this dialog only when a click happens, which is after
        // this assignment has run.
        inputPwdDialog = new InputPwdDialog(this);
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Dismissing and nulling the dialog makes late checkPwd or sendRp callbacks return early.
        if (inputPwdDialog != null) {
            inputPwdDialog.dismiss();
            inputPwdDialog = null;
        }
    }

    /**
     * Falls back to the localized default greeting when the message is blank or only whitespace.
     */
    private String getWishMsg() {
        String wishmsg = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(wishmsg)) {
            wishmsg = LocaleController.getString("gongxifacai", R.string.gongxifacai);
        }
        return wishmsg;
    }

    /**
     * Clears the single and total amounts but keeps the count, then recomputes so the sum and the
     * visible inputs match the new type.
     */
    private void changeType() {
        if (currentType == 1) {
            tv_currentType.setText(LocaleController.getString("currnet_nomal", R.string.currnet_nomal));
            tv_changeType.setText(LocaleController.getString("change_random", R.string.change_random));
        } else {
            tv_currentType.setText(LocaleController.getString("currnet_random", R.string.currnet_random));
            tv_changeType.setText(LocaleController.getString("change_normal", R.string.change_normal));
        }
        et_single.setText("");
        et_total.setText("");
        countMoney();
    }

    /**
     * Uses the same count rule as countMoney: 1 for a private chat whatever the count field holds,
     * otherwise the parsed field, or 0 when it is empty.
     */
    private int getCount() {
        String numStr = et_num.getText().toString().trim();
        int count = 0;
        if (chatId == 0) {
            count = 1;
        } else {
            if (!TextUtils.isEmpty(numStr)) {
                count = Integer.parseInt(numStr);
            }
        }
        return count;
    }

    /**
     * Returns the sum in the integer units typed into the fields. It also shows the input group of
     * the current type and writes the formatted sum to tv_sum.
     */
    private int countMoney() {
        String numStr = et_num.getText().toString().trim();
        int count = 0;
        if (chatId == 0) {
            count = 1;
        } else {
            if (!TextUtils.isEmpty(numStr)) {
                count = Integer.parseInt(numStr);
            }
        }
        int sum = 0;
        // Type 1 multiplies the per-packet amount by the count, so 5 with count 3 gives 15; in a
        // private chat the count is 1, so 5 gives 5.
        if (currentType == 1) {
            ll_group.setVisibility(View.GONE);
            ll_single_or_common.setVisibility(View.VISIBLE);
            String singleStr = et_single.getText().toString().trim();
            int single = 0;
            if (!TextUtils.isEmpty(singleStr)) {
                single = Integer.parseInt(singleStr);
            }
            sum = single * count;
        } else {
            ll_group.setVisibility(View.VISIBLE);
            ll_single_or_common.setVisibility(View.GONE);
            String totalStr = et_total.getText().toString().trim();

            int total = 0;
            if (!TextUtils.isEmpty(totalStr)) {
                total = Integer.parseInt(totalStr);
            }
            sum = total;
        }
        tv_sum.setText(DoubleCompare.getPoint2String(sum));
        return sum;
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        // Reads getArguments(), so the screen must be built with a bundle holding chat_id or
        // user_id; a missing key counts as 0.
        chatId = getArguments().getInt("chat_id", 0);
        userId = getArguments().getInt("user_id", 0);
        // Worked values: chat_id 123 gives dialog_id -123, and chat_id 0 with user_id 55 gives 55.
        dialog_id = chatId != 0 ? -chatId : userId;
        // Groups show the type switch, the count field and the member count; private chats hide
        // them and fix the type to 1.
        if (chatId != 0) {
            ll_type.setVisibility(View.VISIBLE);
            ll_num.setVisibility(View.VISIBLE);
            tv_group_people_num.setVisibility(View.VISIBLE);
            TLRPC.Chat chat = getMessagesController().getChat(chatId);
            tv_group_people_num.setText(LocaleController.formatString("", R.string.group_nums, chat.participants_count + ""));
        } else {
            // INVISIBLE keeps the type row's space in the layout, while GONE removes the other two
            // rows.
            ll_type.setVisibility(View.INVISIBLE);
            ll_num.setVisibility(View.GONE);
            tv_group_people_num.setVisibility(View.GONE);
            currentType = 1;
        }
        // Runs after currentType is settled, so the labels and inputs reflect the forced type 1 of
        // a private chat.
        changeType();
        // The balance is loaded asynchronously; a null bean or a failure leaves tv_balance as it
        // was.
        FriendUtils.getUserInfo2(classGuid, new HttpUtils.OnHttpResultListener<UserInfo2Bean>() {
            @Override
            public void onSuccess(int code, UserInfo2Bean userInfo2Bean, int status) {

                if (userInfo2Bean != null) {
                    tv_balance.setText(DoubleCompare.getPoint2q100(userInfo2Bean.getPts()));
                }


            }

            @Override
            public void onFailure(int code, String msg, int status) {

            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_red_packet;
    }

    @Override
    public boolean showActionBar() {
        return false;
    }


    @Override
    public boolean whiteBG() {
        return true;
    }
}
