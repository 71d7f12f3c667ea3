/*
 * Renders a red-packet chat message and handles taps on it. initCustomView binds the inflated
 * layout's views. initOtherData relies on those fields: it reads the packet from the message,
 * styles the bubble from the status saved locally under the packet's eid, and wires the click. A
 * tap either opens the details screen or asks the server for the current state. Any nonzero state
 * is saved under the same eid key and the chat adapter is refreshed, so the next bind shows the
 * updated look.
 */
package org.telegram.newchange.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.wink.app.messenger.bean.RedPacketBean;
import im.wink.app.messenger.bean.RedPacketStatus;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.dialog.OpenRpDialog;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.ui.RedPacketDetailsActivity;

public class RpChatView extends CustomChatView {
    LinearLayout red_bg_Container, ll_red_bg;
    TextView tv_action, tv_red_tips;
    ImageView iv_red;

    public RpChatView(Context context) {
        super(context);

    }

    @Override
    public void initCustomView(View view) {
        red_bg_Container = view.findViewById(R.id.red_bg_Container);
        TextView tv_from = view.findViewById(R.id.tv_from);
        tv_action = view.findViewById(R.id.tv_action);
        tv_red_tips = view.findViewById(R.id.tv_red_tips);
        ll_red_bg = view.findViewById(R.id.ll_red_bg);
        iv_red = view.findViewById(R.id.iv_red);
    }

    @Override
    public void initOtherData() {
        // The packet is captured as final so the click listener and the server callback below act
        // on the packet this view was bound with.
        final RedPacketBean redPacketBean = RedApi.isRed(message.messageOwner);
        tv_action.setVisibility(View.GONE);
        tv_red_tips.setText(redPacketBean.getMsg());

        // The eid is turned into a string key that must match the key built in the server
        // callback, or the saved status would never be read back here.
        String key = "" + redPacketBean.getEid();
        int redStatus = RedPacketStatus.getRedStatus(key);
        // Status 0 gets the normal artwork with no action text; every other status gets the "got"
        // artwork plus a text chosen by status.
        if (redStatus == 0) {
            tv_action.setText("");
            tv_action.setVisibility(View.GONE);
            ll_red_bg.setBackgroundResource(R.drawable.hongbao_red_normal);
            iv_red.setImageResource(R.mipmap.red_is_normal);
        } else {
            if (redStatus == 1) {
                tv_action.setText(LocaleController.getString("already_receive", R.string.already_receive));
            } else if (redStatus == 2) {
                tv_action.setText(LocaleController.getString("have_out_time", R.string.have_out_time));
            } else if (redStatus == 3) {
                tv_action.setText(LocaleController.getString("already_no", R.string.already_no));
            } else {
                // An unrecognised status, e.g. 5, still gets the "got" artwork but empty text, so
                // the visibility check after this branch hides the label again.
                tv_action.setText("");
            }
            ll_red_bg.setBackgroundResource(R.drawable.hongbao_red_got);
            iv_red.setImageResource(R.mipmap.red_is_got);
            tv_action.setVisibility(View.VISIBLE);
        }

        // Final visibility depends only on the text: whatever the branches above set, the label
        // shows only when it holds non-blank text.
        tv_action.setVisibility(tv_action.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        red_bg_Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a private chat the sender goes straight to the packet details
                if (chatActivity.getCurrentChat() == null && redPacketBean.getFrom_uid() == AccountInstance.getInstance().getUserConfig().getClientUserId()) {
                    RedPacketDetailsActivity.go(chatActivity, redPacketBean);
                    return;
                }
                RedApi.checkRedState(chatActivity.getClassGuid(), redPacketBean.getEid(), redPacketBean.getAccess_hash(), new HttpUtils.OnHttpResultListener() {
                    @Override
                    public void onSuccess(int code, Object t, int status) {
                        // A status of 0 opens the dialog but is not saved, so the bubble keeps its
                        // normal look.
                        if (status == 0) {
                            new OpenRpDialog(chatActivity).show(redPacketBean, status, chatActivity.getCurrentChat() != null);
                        } else {
                            String key = "" + redPacketBean.getEid();
                            // Saving before notifyDataSetChanged lets the rebind read the new
                            // status and switch to the "got" artwork.
                            RedPacketStatus.saveStatus(key, status);
                            chatActivity.chatAdapter.notifyDataSetChanged();
                            if (status == 1) {
                                RedPacketDetailsActivity.go(chatActivity, redPacketBean);
                            } else if (status == 2) {
                                new OpenRpDialog(chatActivity).show(redPacketBean, status, chatActivity.getCurrentChat() != null);
                            } else if (status == 3) {
                                new OpenRpDialog(chatActivity).show(redPacketBean, status, chatActivity.getCurrentChat() != null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, int errorCode) {

                    }
                });
            }
        });
    }


    @Override
    public int getCustomViewId() {
        return R.layout.red_bg;
    }
}
