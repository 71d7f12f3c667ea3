/*
 * Shorter send entry points that fill the many null or default arguments of
 * SendMessagesHelper.sendMessage. They send a text message with optional entities, reply, web page
 * and markup, with or without a SendMessageListener. The CharSequence version trims the text and
 * splits it into 4096-character parts, sending each part as its own message.
 */
package org.telegram.newchange.messanger;

import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BaseController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.tgnet.TLRPC;

//New SendMessagesHelper：处理发送信息的新增封装
public class SendMessagesHelperNew extends BaseController {

    public SendMessagesHelperNew(int num) {
        super(num);
    }

    /**
     * 简单发送一个消息
     */
    public void sendMessage(String message, long peer, MessageObject replyToMsg, TLRPC.WebPage webPage, boolean searchLinks, ArrayList<TLRPC.MessageEntity> entities, TLRPC.ReplyMarkup replyMarkup, HashMap<String, String> params) {
        ((SendMessagesHelper) SendMessagesHelperNew.this).sendMessage(message, null, null, null, null, null, null, null, null, peer, null, replyToMsg, webPage, searchLinks, null, entities, replyMarkup, params, true, 0, 0, null);
    }

    /**
     * Same as the overload above, but passes the listener on as an extra last argument.
     */
    public void sendMessage(String message, long peer, MessageObject replyToMsg, TLRPC.WebPage webPage, boolean searchLinks, ArrayList<TLRPC.MessageEntity> entities, TLRPC.ReplyMarkup replyMarkup, HashMap<String, String> params, SendMessageListener listener) {
        ((SendMessagesHelper) SendMessagesHelperNew.this).sendMessage(message, null, null, null, null, null, null, null, null, peer, null, replyToMsg, webPage, searchLinks, null, entities, replyMarkup, params, true, 0, 0, null, listener);
    }

    //发送文字消息
    public void sendMessage(CharSequence message, long dialogId) {
        // Whitespace-only text trims to empty and sends nothing.
        message = AndroidUtilities.getTrimmedString(message);
        if (message.length() != 0) {
            // Counts 4096-character parts, rounded up: 9000 characters give 3 parts, covering
            // 0–4096, 4096–8192 and 8192–9000.
            int count = (int) Math.ceil(message.length() / 4096.0f);
            for (int c = 0; c < count; c++) {
                CharSequence[] result = new CharSequence[]{message.subSequence(c * 4096, Math.min((c + 1) * 4096, message.length()))};
                // The part is wrapped in a one-element array and read back as result[0] after
                // getEntities, so what gets sent is whatever the array holds after entity
                // extraction.
                ArrayList<TLRPC.MessageEntity> entities = AccountInstance.getInstance().getMediaDataController().getEntities(result, true);
                sendMessage(result[0].toString(), dialogId, null, null, true, entities, null, null);
            }
        }
    }
}
