/*
 * Reads and changes a group setting that controls whether members may view other members' info. It
 * sends JSON bodies through TL_NewApiObject and caches the outcome with
 * ChatObjectNew.setLookMemberInfos. Both calls use the HttpUtils overload without an account, so
 * the account value in the callbacks is 0, and the captured currentAccount is used instead.
 */
package org.telegram.newchange.messanger;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import im.wink.app.messenger.utils.LoadingDialogUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.TLRPC;

public class GroupSettingUtils {

    /**
     * 获取群成员私有设置
     */
    public static void getMemberPrivate(final int currentAccount, TLRPC.Chat chat) {
        JSONObject jsonObject = new JSONObject();
        if (chat == null) {
            return;
        }
        jsonObject.put("chat_id", chat.id);
        HttpUtils.request(new TLRPCNew.TL_NewApiObject(TLRPCNew.TL_NewApiObject.GET_GROUP_MEMBER_PRIVATE, jsonObject), JSONObject.class, new HttpUtils.OnHttpResultListener<JSONObject>() {
            @Override
            public void onSuccess(int account, JSONObject result, int state) {
                boolean lookMemberInfos = false;
                if (result != null) {
                    // A missing result, or any can_view_member other than 1, stores false. A
                    // failed request leaves the cached value as it was.
                    lookMemberInfos = result.getIntValue("can_view_member") == 1;
                }
                ChatObjectNew.setLookMemberInfos(currentAccount, chat, lookMemberInfos);
            }

            @Override
            public void onFailure(int account, String message, int code) {

            }
        });

    }


    /**
     * 修改群成员隐私修改
     */
    public static void changeMemberPrivate(final Context context, final int currentAccount, final TLRPC.Chat chat, final boolean newValue) {
        JSONObject jsonObject = new JSONObject();
        if (chat == null) {
            return;
        }
        // The loading dialog shown here is dismissed in both callbacks.
        LoadingDialogUtils.showNoText(context);
        jsonObject.put("chat_id", chat.id);
        // The wire value is the inverse of newValue: true sends 0. On success the cached flag is
        // set to !newValue, so it becomes false.
        jsonObject.put("value", newValue ? 0 : 1);
        HttpUtils.request(new TLRPCNew.TL_NewApiObject(TLRPCNew.TL_NewApiObject.CHANGE_GROUP_MEMBER_PRIVATE, jsonObject), String.class, new HttpUtils.OnHttpResultListener<String>() {
            @Override
            public void onSuccess(int account, String result, int state) {
                LoadingDialogUtils.dismissDialog_ios();
                ChatObjectNew.setLookMemberInfos(currentAccount, chat, !newValue);
            }

            @Override
            public void onFailure(int account, String message, int code) {
                LoadingDialogUtils.dismissDialog_ios();
                // On failure the cached flag is reset from canLookMemberInfosReal, and then an
                // error dialog is shown.
                ChatObjectNew.setLookMemberInfos(currentAccount, chat, ChatObjectNew.canLookMemberInfosReal(currentAccount, chat));
                LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(context);
                loadingDialogUtils.showCancle(false);
                loadingDialogUtils.message(LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred));
                loadingDialogUtils.show();
            }
        });
    }
}
