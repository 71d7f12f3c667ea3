/*
 * Maps red packet messages in a chat to custom view types and fills those views. getViewType turns
 * a message into one of three negative codes, getCustomView builds the matching view for a code,
 * and doSomeThings binds the message to that view, so a caller must pass the same code together
 * with the view returned for it. The getShowString and filterUrl helpers let other code replace a
 * red packet message's text with the packet's own display string and tell such messages apart.
 */
package org.telegram.newchange.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import im.wink.app.messenger.bean.RedPacketBean;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.ui.RedPacketDetailsActivity;
import org.telegram.newchange.ui.views.CustomChatView;
import org.telegram.newchange.ui.views.RpChatView;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;

public class CustomMsgUtils {

    /**
     * Returns -1 for a null message or one that RedApi.isRed does not recognise. A packet with no
     * grabber (grab_uid 0) is -9000. Once it has been grabbed, the code is -9001 if the current
     * account sent or grabbed it, else -9002. For example, with client id 5, a packet from 7
     * grabbed by 5 gives -9001, and one from 7 grabbed by 8 gives -9002.
     */
    public static int getViewType(MessageObject message) {
        int type = -1;
        if (message != null) {
            RedPacketBean bean = RedApi.isRed(message.messageOwner);
            if (bean != null) {
                if(bean.getGrab_uid()!=0){
                    int myid = AccountInstance.getInstance().getUserConfig().getClientUserId();
                    if(bean.getFrom_uid() == myid || bean.getGrab_uid() == myid){
                        type = -9001; //自己领了/抢了自己发的红包  消息
                    }else{
                        type = -9002; // 别人抢了别人发的红包消息
                    }
                }else{
                    type = -9000; //红包消息
                }
            }
        }
        return type;
    }

    /**
     * Any code other than -9000 and -9001, including -9002, gets a plain empty View, so grabs
     * between other users take a slot but show nothing.
     */
    public static View getCustomView(Context context, int type) {
        switch (type) {
            case -9000: {
                return new RpChatView(context);
            }
            case -9001: {
                return LayoutInflater.from(context).inflate(R.layout.item_open_red_tips, null);
            }
            default:
                return new View(context);
        }
    }

    /**
     * Only -9000 and -9001 are bound; other codes leave the view untouched. For -9000 the view
     * must be a CustomChatView, as the cast requires, which is what getCustomView is expected to
     * supply for that code.
     */
    public static void doSomeThings(ChatActivity chatActivity, int type, View view, MessageObject message) {
        switch (type) {
            case -9000: {
                ((CustomChatView) view).setData(message, chatActivity);
                break;
            }
            case -9001: {
                TextView tvTips = view.findViewById(R.id.tv_tips_chat);
                //[image] 发的红包已被领完。
                //[image] 你领了自己发的红包

                RedPacketBean bean = RedApi.isRed(message.messageOwner);
                // A non-null current chat is treated as a group chat, which decides whether the
                // last-packet suffix is appended.
                String tips = getTips(chatActivity.getCurrentChat()!=null,bean);
                if(TextUtils.isEmpty(tips)){
                    break;
                }
                // The prefix is eight characters, so the image span over 0 to 7 replaces exactly
                // the seven-character placeholder and keeps the space before the text.
                tips = "[image] " + tips;
                SpannableString ss = new SpannableString(tips);
                //设置图片的 文本 左，右
                ss.setSpan(new ImageSpan(view.getContext(), R.mipmap.hongbao_xiao), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff6a3c"));
                // The highlighted word is the first of three spellings found, checked in this
                // order; the last one is used without checking.
                String key = null;
                if (tips.contains("紅包")) {
                    key = "紅包";
                } else {
                    if(tips.contains("red packet")){
                        key = "red packet";
                    }else{
                        key = "红包";
                    }
                }
                // The colour and click spans share one range, from the first occurrence of the key
                // to its end, so only that word opens the packet details.
                int i = tips.indexOf(key);
                ss.setSpan(span, i, i + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        RedPacketDetailsActivity.go(chatActivity, bean);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, i, i + key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                tvTips.setCompoundDrawablePadding(15);
                tvTips.setText(ss);
                tvTips.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpan.
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            }

        }

    }

    /**
     * Each name is the localized "you" string when its id matches the client user, otherwise the
     * user's name from MessagesController. Both go into the You_collect_your_own format, grabber
     * first and then sender. In a group, when is_last is 1, the your_red_meile string is appended.
     */
    private static String getTips(boolean isGroupChat,RedPacketBean bean){
        String you = LocaleController.getString("FromYou", R.string.FromYou);
        int myid = AccountInstance.getInstance().getUserConfig().getClientUserId();
        String grabberName = bean.getGrab_uid() == myid ? you : UserObject.getUserName(AccountInstance.getInstance().getMessagesController().getUser(bean.getGrab_uid()));
        String senderName = bean.getFrom_uid() == myid ? you : UserObject.getUserName(AccountInstance.getInstance().getMessagesController().getUser(bean.getFrom_uid()));
        String tips = LocaleController.formatString("You_collect_your_own", R.string.You_collect_your_own, grabberName, senderName);
        return isGroupChat && bean.getIs_last() == 1?tips+LocaleController.getString("your_red_meile", R.string.your_red_meile):tips;
    }

    /**
     * True exactly for the three codes getViewType can return besides -1.
     */
    public static boolean isCustomType(int type) {
        if (type == -9000 || type == -9001 || type==-9002) {
            return true;
        }
        return false;
    }

    public static String getShowString(MessageObject messageObject) {
        return getShowString(messageObject, null);
    }

    /**
     * For a red packet, this also overwrites the message's stored text and messageText with the
     * bean's replace-name string, so later reads of the message see the new text. For other
     * messages, including null, the given string comes back unchanged, and that string is null
     * when called through the one-argument form.
     */
    public static String getShowString(MessageObject messageObject,String message) {
        RedPacketBean bean = messageObject!=null ? RedApi.isRed(messageObject.messageOwner) : null;
        if (bean != null) {
            messageObject.messageOwner.message = bean.getReplaceNameString();
            messageObject.messageText = bean.getReplaceNameString();
            message = bean.getReplaceNameString();
        }
        return message;
    }

    /**
     * True only for a non-null message that RedApi recognises as a red packet.
     */
    public static boolean filterUrl(MessageObject message){
        return message!=null && RedApi.isRed(message.messageOwner)!=null;
    }

    public static boolean filterUrl(TLRPC.Message message){
        return message!=null && RedApi.isRed(message)!=null;
    }

}
