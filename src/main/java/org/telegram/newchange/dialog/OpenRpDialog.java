/*
 * Shows a modal dialog for one red packet in a ChatActivity and, when the user taps open, asks the
 * server through RedApi.openRp to claim it. show stores the packet and state, inflates the layout
 * and picks which views appear from state; only state 0 shows the open button. The open request's
 * callback closes the dialog, records the packet's status in RedPacketStatus, refreshes the chat
 * adapter and may open RedPacketDetailsActivity. dismiss clears the dialog field, so a later call
 * does nothing until show runs again.
 */
package org.telegram.newchange.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.wink.app.messenger.bean.RedPacketBean;
import im.wink.app.messenger.bean.RedPacketStatus;
import im.wink.app.messenger.utils.DoubleCompare;
import im.wink.app.messenger.utils.ToastUtils;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.messanger.SendMessageListener;
import org.telegram.newchange.ui.RedPacketDetailsActivity;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.BackupImageView;

public class OpenRpDialog {
    public ChatActivity baseFragment;
    Dialog dialog;
    private Context context;
    RedPacketBean redPacketBean;
    /**
     * The state passed to show: 0 shows the packet message and the open button, while any other
     * value hides the button and shows the detail link instead.
     */
    private int state;

    /**
     * The context is taken once here from the fragment's parent activity and is used later for
     * resources and toasts, including inside the open request's callback.
     */
    public OpenRpDialog(ChatActivity baseFragment) {
        this.baseFragment = baseFragment;
        context = baseFragment.getParentActivity();
    }

    /**
     * Each call builds a fresh Dialog and view tree and replaces the dialog field; the listeners
     * capture the redPacketBean and the views from this call.
     */
    public void show(RedPacketBean redPacketBean, int state,boolean isGroupChat) {
        this.state = state;
        this.redPacketBean = redPacketBean;
        dialog = new Dialog(baseFragment.getParentActivity());
        View contentView = View.inflate(baseFragment.getParentActivity(), R.layout.dialog_receive_red_packet, null);
        View iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView iv_zhuan = contentView.findViewById(R.id.iv_zhuan);
        FrameLayout fl_open = contentView.findViewById(R.id.fl_open);
        fl_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from sending another open request
                // while this one is pending; it is never re-enabled, because every reply dismisses
                // the dialog.
                fl_open.setEnabled(false);
                 // Six frames of 80 ms each loop with one-shot off, about 480 ms per turn, as a
                 // spinner that runs until the dialog goes away.
                 AnimationDrawable background = new AnimationDrawable();
                background.setOneShot(false);
                Resources resources = context.getResources();
                background.addFrame(resources.getDrawable(R.mipmap.zhuan1), 80);
                background.addFrame(resources.getDrawable(R.mipmap.zhuan2), 80);
                background.addFrame(resources.getDrawable(R.mipmap.zhuan3), 80);
                background.addFrame(resources.getDrawable(R.mipmap.zhuan4), 80);
                background.addFrame(resources.getDrawable(R.mipmap.zhuan5), 80);
                background.addFrame(resources.getDrawable(R.mipmap.zhuan6), 80);
                iv_zhuan.setBackground(background);
                background.start();
                // The request carries the chat's dialog id plus the packet's eid and access hash;
                // the reply arrives in onResult.
                RedApi.openRp(baseFragment.getDialogId(), redPacketBean.getEid(), redPacketBean.getAccess_hash(), new SendMessageListener() {
                    @Override
                    public void onResult(TLObject response, TLRPC.TL_error error) {
                        // On success the status is saved as 1 under the eid turned into a string,
                        // the details screen opens, and the whole chat adapter is notified so the
                        // bubble redraws with its new status.
                        if (error == null) {
                            dismiss();
                            RedPacketStatus.saveStatus(""+redPacketBean.getEid(), 1);
                            RedPacketDetailsActivity.go(baseFragment, redPacketBean);
                            baseFragment.chatAdapter.notifyDataSetChanged();
                        } else {
                            dismiss();
                            // Every error closes the dialog first; an error text not listed here
                            // closes it with no message at all.
                            switch (error.text) {
                                case "ERR_ENVELOPE_INVALID_DATA"://参数错误
                                    ToastUtils.show(context, context.getString(R.string.packet_parameter_error));
                                    break;
                                // Already grabbed is handled like success: the same saved status
                                // 1, the details screen and the adapter refresh.
                                case "ERR_ENVELOPE_ALREADY_GRABED"://抢过了
                                    RedPacketStatus.saveStatus(""+redPacketBean.getEid(), 1);
                                    RedPacketDetailsActivity.go(baseFragment, redPacketBean);
                                    baseFragment.chatAdapter.notifyDataSetChanged();
                                    break;
                                case "ERR_ENVELOPE_NOT_EXIST"://红包被删除或不存在
                                    ToastUtils.show(context, context.getString(R.string.packet_not_exist));
                                    break;
                                case "ERR_ENVELOPE_ACCESS_HASH":
                                    ToastUtils.show(context, context.getString(R.string.packet_parameter_error));
                                    break;
                                case "ERR_ENVELOPE_GRAB_DONE":
                                    // Status 3 matches the state that shows the packet_no_get text;
                                    // the chat list is refreshed so the bubble redraws at once.
                                    RedPacketStatus.saveStatus(""+redPacketBean.getEid(), 3);
                                    ToastUtils.show(context, context.getString(R.string.packet_no_get));
                                    baseFragment.chatAdapter.notifyDataSetChanged();
                                    break;
                                case "ERR_ENVELOPE_TYPE":
                                    ToastUtils.show(context, context.getString(R.string.packet_type_err));
                                    break;
                            }
                        }
                    }
                });
            }
        });
        BackupImageView iv_head = contentView.findViewById(R.id.iv_head);
        TextView tv_name = contentView.findViewById(R.id.tv_name);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        LinearLayout ll_sum = contentView.findViewById(R.id.ll_sum);
        TextView tv_sum = contentView.findViewById(R.id.tv_sum);
        LinearLayout ll_detail = contentView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RedPacketDetailsActivity.go(baseFragment, redPacketBean);
            }
        });
        // The sender is looked up by from_uid in the current account's cached users, and that user
        // supplies both the avatar and the name.
        TLRPC.User user = AccountInstance.getInstance().getMessagesController().getUser(redPacketBean.getFrom_uid());
        ImageByteLoader.loadImage(iv_head, user, 60);
        tv_name.setText(LocaleController.formatString("", R.string.packet_from, UserObject.getUserName(user)));
        // The sum is written into tv_sum now, but ll_sum starts hidden and is made visible only in
        // the state 1 branch.
        tv_sum.setText(DoubleCompare.getPoint2q100(redPacketBean.getPoints()));
        ll_sum.setVisibility(View.GONE);
        tv_content.setText(redPacketBean.getMsg());
        // Example: state 2 keeps tv_content visible but swaps the packet message for the
        // out-of-time text, hides the open button and shows the detail link; state 1 hides the
        // message and shows the sum instead.
        if (state==0){
            tv_content.setVisibility(View.VISIBLE);
            fl_open.setVisibility(View.VISIBLE);
            ll_detail.setVisibility(View.GONE);
        }else{
            if (state==1){
                ll_sum.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
            }else if (state==2){
                tv_content.setText(LocaleController.getString("packet_out_time",R.string.packet_out_time));
            }else if (state==3){
                tv_content.setText(LocaleController.getString("packet_no_get",R.string.packet_no_get));
            }
            ll_detail.setVisibility(View.VISIBLE);
            fl_open.setVisibility(View.GONE);
        }
        dialog.setContentView(contentView);
        // A transparent window background lets the layout's own shapes show without the platform's
        // default dialog frame behind them.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog, so it closes through the close icon, the
        // detail link, an open reply, or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Nulling the field makes repeat calls do nothing, which matters because the close icon, the
     * detail link and the open reply all call this.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
