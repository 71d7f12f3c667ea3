/*
 * A chat-message row that wraps subclass content in a common frame with a sender avatar. The base
 * constructor inflates the frame and calls initView, which adds the subclass layout and hands it
 * to initCustomView. setData then stores the message and the chat screen and calls initBaseData.
 * initBaseData aligns the row by sender, sets up the avatar and finally calls initOtherData.
 */
package org.telegram.newchange.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.newchange.ApplicationLoaderNew;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.ProfileActivity;

public abstract class CustomChatView extends BaseCustomLinearlayout {
    public CustomChatView(Context context) {
        super(context);
    }


    /**
     * These fields have no initializers, so the values initView assigns during the base
     * constructor are not reset afterwards.
     */
    BackupImageView iv_left;
    LinearLayout red_bg_root;
    LinearLayout ll_custom_layout;
    public MessageObject message;
    public ChatActivity chatActivity;

    /**
     * Must be called before initBaseData can run, since that method reads both fields.
     */
    public void setData(MessageObject message, ChatActivity chatActivity) {
        this.message = message;
        this.chatActivity = chatActivity;
        initBaseData();
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.custom_chat_view;
    }



    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView(View view) {
        ll_custom_layout = view.findViewById(R.id.ll_custom_layout);
        red_bg_root = view.findViewById(R.id.red_bg_root);
        iv_left = view.findViewById(R.id.iv_left);
        // Inflated with no parent and then added, so the subclass view becomes a child of
        // ll_custom_layout.
        View customView = LayoutInflater.from(getContext()).inflate(getCustomViewId(), null);
        ll_custom_layout.addView(customView);

        initCustomView(customView);
    }

    /**
     * The avatar is hidden by default and shown only for messages sent by someone else.
     */
    public void initBaseData() {
        TLRPC.User fromUser = AccountInstance.getInstance().getMessagesController().getUser(message.getFromId());
        iv_left.setVisibility(GONE);
        // The current account's own messages are right-aligned with no avatar; others are
        // left-aligned with a 42-size avatar.
        if (ApplicationLoaderNew.isSelf(message.getFromId())) {
            red_bg_root.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            red_bg_root.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            iv_left.setVisibility(VISIBLE);
            ImageByteLoader.loadImage(iv_left,fromUser,42);
            iv_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sender lookup may return null; a tap then does nothing instead of
                    // opening a profile.
                    if(fromUser == null) return;
                    Bundle args = new Bundle();
                    args.putInt("user_id", fromUser.id);
                    ProfileActivity fragment = new ProfileActivity(args);
                    chatActivity.presentFragment(fragment);
                }
            });
        }
        // Called last, so subclasses can rely on alignment and the avatar already being set.
        initOtherData();
    }


    public abstract int getCustomViewId();

    public abstract void initCustomView(View view);

    public abstract void initOtherData();
}
