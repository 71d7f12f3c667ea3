/*
 * Client calls for the red packet feature. The password, SMS code, points ranking, history, detail
 * and state calls each build one TLRPCNew request and pass it to HttpUtils.request with the
 * caller's account and listener. Sending and opening a packet instead post an ordinary text
 * message through the SendMessagesHelper of AccountInstance.getInstance(). The packet data travels
 * as JSON in the url of a text-url entity placed at the end of the text, and the entity's length
 * marks the kind: 0 for send, 1 for open. isRed reverses this and turns such a message back into a
 * RedPacketBean.
 */
package org.telegram.newchange.messanger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.wink.app.messenger.bean.RedPacketBean;

import java.util.ArrayList;
import java.util.Random;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.TLRPC;

public class RedApi {

    //-----------------------------红包接口-----------------------------

    //设置密码（旧密码不需要，短信验证码不需要，登录密码必须）
    public static void setPwd(int currentAccount, String pwd, HttpUtils.OnHttpResultListener listener) {
        // Across the three password setters, the second argument carries the SMS code, the third
        // the old password and the fourth the new one, with "" wherever a value is not sent.
        TLRPCNew.TL_SetPassword request = new TLRPCNew.TL_SetPassword(2, "", "", pwd, "");
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //设置密码（旧密码不需要，短信验证码需要，登录密码必须）
    public static void smsSetPwd(int currentAccount, String smsCode, String loginPwd, HttpUtils.OnHttpResultListener listener) {
        TLRPCNew.TL_SetPassword request = new TLRPCNew.TL_SetPassword(2, smsCode, "", loginPwd, "");
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //修改密码（旧密码需要，新密码必须）
    public static void updatePwd(int currentAccount, String oldPwd, String newPwd, HttpUtils.OnHttpResultListener listener) {
        TLRPCNew.TL_SetPassword request = new TLRPCNew.TL_SetPassword(2, "", oldPwd, newPwd, "");
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //验证密码
    public static void checkPwd(int currentAccount, String pwd, HttpUtils.OnHttpResultListener listener) {
        TLRPCNew.TL_CheckPassword request = new TLRPCNew.TL_CheckPassword(2, pwd, "");
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //发送短信
    public static void getSmsCode(int currentAccount, HttpUtils.OnHttpResultListener listener) {
        TLRPCNew.TL_SendReSetPasswordWithPhoneCode request = new TLRPCNew.TL_SendReSetPasswordWithPhoneCode(2, "");
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //验证短信验证码
    public static void checkSmsCode(int currentAccount, String code, HttpUtils.OnHttpResultListener listener) {
        TLRPCNew.TL_CheckReSetPasswordWithPhoneCode request = new TLRPCNew.TL_CheckReSetPasswordWithPhoneCode(2, code, "");
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //积分排行榜
    public static void getJFRankInfo(int currentAccount, int type, int offset, int limit, HttpUtils.OnHttpResultListener<TLRPCNew.TL_JFRankInfo> listener) {
        // The method takes offset before limit, but the request constructor takes limit before
        // offset.
        TLRPCNew.TL_GetJFRankList request = new TLRPCNew.TL_GetJFRankList(type, limit, offset);
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //积分收支记录
    public static void getJFHistory(int currentAccount, int type, int offset, int limit, HttpUtils.OnHttpResultListener<TLRPCNew.TL_JFHistoryInfo> listener) {
        // red_type is 0 here; getRedHistory builds the same request with a red_type chosen by the
        // caller.
        TLRPCNew.TL_GetJFHistory request = new TLRPCNew.TL_GetJFHistory(type, limit, offset, 0);
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //红包记录
    public static void getRedHistory(int currentAccount, int type, int offset, int limit, int red_type, HttpUtils.OnHttpResultListener<TLRPCNew.TL_JFHistoryInfo> listener) {
        TLRPCNew.TL_GetJFHistory request = new TLRPCNew.TL_GetJFHistory(type, limit, offset, red_type);
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //红包详情
    public static void getRedDetail(int currentAccount, long eid, long redId, HttpUtils.OnHttpResultListener<TLRPCNew.TL_RedGetedInfo> listener) {
        // Takes eid before redId, while checkRedState takes redId before eid; each passes its own
        // order on to its request.
        TLRPCNew.TL_GetRedGetedInfo request = new TLRPCNew.TL_GetRedGetedInfo(eid, redId);
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //红包状态
    public static void checkRedState(int currentAccount, long redId, long eid, HttpUtils.OnHttpResultListener listener) {
        TLRPCNew.TL_GetRedState request = new TLRPCNew.TL_GetRedState(redId, eid);
        HttpUtils.request(request, null, currentAccount, listener);
    }

    //发送红包
    public static void sendRp(long dialogId, int type, int count, int fee, String pwd, String msg, SendMessageListener listener) {
        Random random = new Random();
        // A fresh random long that is placed only in the JSON payload.
        long randomId = random.nextLong();
        // This text is the visible message body, while the packet fields travel in the entity's
        // url.
        String rpMessage = "[red packet] You have received a red packet. Please check it on the new version";
        JSONObject rpLocalData = new JSONObject();
        rpLocalData.put("type", type);
        // total is fee times 100, so a fee of 5 gives a total of 500.
        rpLocalData.put("total", fee * 100);
        rpLocalData.put("passwd", pwd);
        rpLocalData.put("random_id", randomId);
        rpLocalData.put("count", count);
        rpLocalData.put("msg", msg);
        AccountInstance instance = AccountInstance.getInstance();
        // create(0, ...) tags the message as a sent packet.
        instance.getSendMessagesHelper().sendMessage(rpMessage, dialogId, null, null, true, create(0, rpMessage, JSON.toJSONString(rpLocalData)), null, null, listener);
    }

    //开红包
    public static void openRp(long dialogId, long eid, long access_hash, SendMessageListener listener) {
        String rpMessageLeave = "[red packet] %s got a red packet";
        AccountInstance instance = AccountInstance.getInstance();
        // %s is replaced with the current user's name from UserObject.getUserName.
        String message = String.format(rpMessageLeave, UserObject.getUserName(instance.getMessagesController().getUser(instance.getUserConfig().getClientUserId())));

        Random random = new Random();
        long randomId = random.nextLong();
        JSONObject rpLocalData = new JSONObject();
        rpLocalData.put("eid", eid);
        rpLocalData.put("access_hash", access_hash);
        rpLocalData.put("random_id", randomId);
        // create(1, ...) tags the message as an opened packet, whose payload holds eid,
        // access_hash and a random id.
        instance.getSendMessagesHelper().sendMessage(message, dialogId, null, null, true, create(1, message, JSON.toJSONString(rpLocalData)), null, null, listener);
    }

    //在消息末尾放一个长度为type的链接实体，url携带红包数据
    private static ArrayList<TLRPC.MessageEntity> create(int type, String message, String json) {
        TLRPC.TL_messageEntityTextUrl entity = new TLRPC.TL_messageEntityTextUrl();
        // offset equals the text length, so the entity starts just after the last character. Its
        // length is the type, 0 or 1, which is what isRed checks.
        entity.offset = message.length();
        entity.length = type;
        entity.url = json;
        ArrayList<TLRPC.MessageEntity> entities = new ArrayList<>();
        entities.add(entity);
        return entities;
    }

    public static RedPacketBean isRed(TLRPC.Message message) {
        // A message counts as a packet only if its first entity is a text-url entity of length 0
        // or 1 whose url passes HttpUtils.isJSONValid and parses to an object. Entities after the
        // first are not examined.
        if (message != null
                && message.entities != null
                && message.entities.size() > 0
                && message.entities.get(0) instanceof TLRPC.TL_messageEntityTextUrl
                && (message.entities.get(0).length == 0 || message.entities.get(0).length == 1)
                && HttpUtils.isJSONValid(message.entities.get(0).url)
                && JSON.parseObject(message.entities.get(0).url) != null) {
            // Parses the url a second time, now into the bean.
            return JSON.parseObject(message.entities.get(0).url, RedPacketBean.class);
        }
        return null;
    }
}
