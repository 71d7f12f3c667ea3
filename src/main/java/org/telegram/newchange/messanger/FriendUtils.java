/*
 * Wraps the app's friend features: friend applications (send, list, accept, delete), adding
 * contacts by id or phone, resolving usernames and searching users, plus a per-user flag for the
 * new-application red dot. Custom requests go through HttpUtils with TLRPCNew objects. Contact
 * import and username resolution call ConnectionsManager directly and post their results to the UI
 * thread, so every listener here runs there. Some methods chain: passFriend calls
 * getUserByUserName before sending a message, and searchUser re-resolves hits through
 * getUserByUserName. The red-dot map is static and shared by all accounts, keyed by client user
 * id.
 */
package org.telegram.newchange.messanger;

import android.text.TextUtils;

import im.wink.app.messenger.bean.ApplyUserBean;
import im.wink.app.messenger.bean.PointBean;
import im.wink.app.messenger.bean.SearchUserBean;
import im.wink.app.messenger.bean.UserInfo2Bean;
import im.wink.app.messenger.bean.UserInfoBean;
import im.wink.app.messenger.bean.UsersnewBean;
import im.wink.app.messenger.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class FriendUtils {

    /**
     * Red-dot state keyed by client user id, so each logged-in user keeps its own flag; an absent
     * key means no dot.
     */
    public static Map<Integer, Boolean> showPoint = new HashMap<>();

    /**
     * 是否显示新朋友申请小红点
     */
    public static boolean isShowPoint() {
        // Reads the flag for the user of the default account instance; a missing entry returns
        // false instead of unboxing null.
        int clientUserId = AccountInstance.getInstance().getUserConfig().getClientUserId();
        if (showPoint.get(clientUserId) == null) {
            return false;
        }
        return showPoint.get(clientUserId);
    }

    /**
     * 设置新朋友申请小红点显示
     */
    public static void setShowPoint(int currentAccount, boolean showPoint) {
        // The key is the client user id of the given account, not the account index, which matches
        // the key isShowPoint reads.
        int clientUserId = UserConfig.getInstance(currentAccount).getClientUserId();
        FriendUtils.showPoint.put(clientUserId, showPoint);
        // Posts a PointBean carrying the new value on the event bus so subscribers can refresh the
        // dot.
        EventBusUtils.post(new PointBean(1, showPoint));
    }

    /**
     * 申请好友
     */
    public static void applyFriend(int opt, final int user_id, final String reason, HttpUtils.OnHttpResultListener listener) {
        // The request needs the peer's access hash from the cached user. If the user isn't cached
        // or the hash is 0, the method returns without calling the listener. opt and reason pass
        // unchanged into TL_ApplyAddFriend.
        final TLRPC.User user = AccountInstance.getInstance().getMessagesController().getUser(user_id);
        long access_hash = 0;
        if (user != null) {
            access_hash = user.access_hash;
        }
        if (access_hash == 0) {
            return;
        }
        HttpUtils.request(new TLRPCNew.TL_ApplyAddFriend(opt, reason, user_id, access_hash), null, listener);
    }


    public static void addUserById(int addUserId, final String first_name, final OnGetUserInfoListener onGetUserInfoListener) {
        // Reuses the phone-based import by putting "uid:" and the id into the phone field, so id
        // 42 becomes "uid:42".
        String phone = "uid:" + addUserId;
        addUserByPhone(phone, first_name, onGetUserInfoListener);
    }

    /**
     * 添加好友
     */
    public static void addUserByPhone(final String phone, final String first_name, final OnGetUserInfoListener onGetUserInfoListener) {
        // Imports a single contact with the given first name and an empty last name; the server's
        // importedContacts reply decides which user is handed back.
        TLRPC.TL_contacts_importContacts contact = new TLRPC.TL_contacts_importContacts();
        TLRPC.TL_inputPhoneContact inputPhoneContact = new TLRPC.TL_inputPhoneContact();
        inputPhoneContact.first_name = first_name;
        inputPhoneContact.last_name = "";
        inputPhoneContact.phone = phone;
        contact.contacts.add(inputPhoneContact);
        AccountInstance.getInstance().getConnectionsManager().sendRequest(contact, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                final TLRPC.TL_contacts_importedContacts importedContacts = (TLRPC.TL_contacts_importedContacts) response;
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A server error and a missing reply both end in onFail.
                        if (error != null || importedContacts == null) {
                            if (onGetUserInfoListener != null) {
                                onGetUserInfoListener.onFail();
                            }
                            return;
                        }
                        TLRPC.User user = null;
                        // A reply with no users still counts as success and passes a null user, so
                        // callers must null-check it. Otherwise the users are cached in
                        // MessagesController and the first one is returned.
                        if (!importedContacts.users.isEmpty()) {
                            AccountInstance.getInstance().getMessagesController().putUsers(importedContacts.users, false);
                            user = importedContacts.users.get(0);
                        }
                        if (onGetUserInfoListener != null) {
                            onGetUserInfoListener.onSuccess(user, null);
                        }
                    }
                });
            }
        }, ConnectionsManager.RequestFlagFailOnServerErrors);

    }

    /**
     * Callback for list results; getApplyList and searchUser deliver their collected lists through
     * onSuccess.
     */
    public interface OnResultListener<T> {
        void onSuccess(List<T> list);

        void onFail();
    }

    /**
     * 获取申请列表
     */
    public static void getApplyList(final int currentAccount, final OnResultListener<UsersnewBean> listener) {
        // Paging starts at page 1 with a fresh list that every later page appends to.
        getApplyList(currentAccount, 1, new ArrayList<UsersnewBean>(), listener);

    }

    private static void getApplyList(final int currentAccount, int page,
                                     final List<UsersnewBean> listBeans, final OnResultListener<UsersnewBean> listener) {
        HttpUtils.request(new TLRPCNew.TL_GetApplyList(page), ApplyUserBean.class, currentAccount, new HttpUtils.OnHttpResultListener<ApplyUserBean>() {
            @Override
            public void onSuccess(int account, ApplyUserBean result, int state) {
                if (result != null && result.getList() != null) {
                    // Every page appends to the same list instance, and the listener gets that
                    // growing list after each page. With two full pages and a short third page,
                    // onSuccess is called three times, the last time with all items. A failure on
                    // a later page calls onFail after earlier onSuccess calls.
                    listBeans.addAll(result.getList());
                }
                if (listener != null) {
                    listener.onSuccess(listBeans);
                }
                // A full page (LIMIT items) implies more may follow; a short or empty page ends
                // paging. The first argument here is the account value from the callback,
                // passed as the account.
                if (result != null && result.getList() != null && result.getList().size() == TLRPCNew.TL_GetApplyList.LIMIT) {
                    getApplyList(account, page + 1, listBeans, listener);
                }
            }

            @Override
            public void onFailure(int account, String message, int code) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * 通过
     */
    public static void passFriend(final UsersnewBean usersnewBean, final String reason,
                                  final HttpUtils.OnHttpResultListener listener) {
        // STATE_PASS accepts the application.
        HttpUtils.request(new TLRPCNew.TL_AuditApply(usersnewBean.getPeer_uid(), TLRPCNew.TL_AuditApply.STATE_PASS, reason), null, new HttpUtils.OnHttpResultListener() {
            @Override
            public void onSuccess(int account, Object result, int state) {
                // After the server accepts, the peer's username is resolved. Only if that succeeds
                // is a localized "already passed" text sent to peer_uid; a failed lookup drops the
                // message silently. The resolved user itself is not used.
                FriendUtils.getUserByUserName(usersnewBean.getPeer_user_name(), new FriendUtils.OnGetUserInfoListener() {
                    @Override
                    public void onSuccess(TLRPC.User peerUser, UserInfoBean userInfoBean) {
                        String msg = LocaleController.formatString("", R.string.I_already_pass);
                        AccountInstance.getInstance().getSendMessagesHelper().sendMessage(msg, usersnewBean.getPeer_uid());
                    }

                    @Override
                    public void onFail() {

                    }
                });

                // The caller's listener is called at once, without waiting for the lookup or the
                // message.
                if (listener != null) {
                    listener.onSuccess(account, result, state);
                }
            }

            @Override
            public void onFailure(int account, String message, int code) {
                if (listener != null) {
                    listener.onFailure(account, message, code);
                }
            }
        });
    }


    /**
     * Resolves a username with contacts.resolveUsername. On success the returned users are stored
     * in MessagesController and MessagesStorage before the first one is handed back; an empty user
     * list reports onFail.
     */
    public static void getUserByUserName(final String userName, final OnGetUserInfoListener onGetUserInfoListener) {
        TLRPC.TL_contacts_resolveUsername req = new TLRPC.TL_contacts_resolveUsername();
        req.username = userName;
        AccountInstance.getInstance().getConnectionsManager().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the reply is dropped entirely, including the caching,
                        // because the caching happens inside this check.
                        if (onGetUserInfoListener != null) {
                            if (error != null) {
                                onGetUserInfoListener.onFail();
                            } else {
                                final TLRPC.TL_contacts_resolvedPeer res = (TLRPC.TL_contacts_resolvedPeer) response;
                                AccountInstance.getInstance().getMessagesController().putUsers(res.users, false);
                                AccountInstance.getInstance().getMessagesStorage().putUsersAndChats(res.users, null, false, true);
                                if (res.users != null && res.users.size() > 0) {
                                    onGetUserInfoListener.onSuccess(res.users.get(0), null);
                                } else {
                                    onGetUserInfoListener.onFail();
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 删除好友
     */
    public static void delFriend(int id, String reason, HttpUtils.OnHttpResultListener listener) {
        // Deletion reuses the audit request with STATE_DELETE.
        HttpUtils.request(new TLRPCNew.TL_AuditApply(id, TLRPCNew.TL_AuditApply.STATE_DELETE, reason), null, listener);
    }

    /**
     * 获取好友信息
     */
    public static void getUserInfo(int user_id, int currentAccount, final HttpUtils.OnHttpResultListener<UsersnewBean> listener) {
        // Uses the same guard as applyFriend: without a cached user and a nonzero access hash
        // nothing is sent and the listener is never called.
        final TLRPC.User user = AccountInstance.getInstance().getMessagesController().getUser(user_id);
        long access_hash = 0;
        if (user != null) {
            access_hash = user.access_hash;
        }
        if (access_hash == 0) {
            return;
        }
        HttpUtils.request(new TLRPCNew.TL_GetUser(user_id, access_hash), UsersnewBean.class, currentAccount, listener);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo2(final int currentAccount, final HttpUtils.OnHttpResultListener<UserInfo2Bean> listener) {
        // The reply is parsed into UserInfo2Bean by HttpUtils and delivered for the given account.
        HttpUtils.request(new TLRPCNew.TL_GetUserInfo2(), UserInfo2Bean.class, currentAccount, listener);
    }

    /**
     * 搜索用户
     */
    public static void searchUser(int currentAccount, String search, OnResultListener<TLRPC.User> listener) {
        // Delegates with is_global 0.
        searchUser(currentAccount, search, 0, listener);
    }

    /**
     * 搜索用户
     */
    public static void searchUser(int currentAccount, String search, int is_global, final OnResultListener<TLRPC.User> listener) {
        // Collector shared by every async callback below; its size also serves as the completion
        // counter compared against listsCount.
        final List<TLRPC.User> userList = new ArrayList<>();
        HttpUtils.request(new TLRPCNew.TL_SearchUser(search, is_global), SearchUserBean.class, currentAccount, new HttpUtils.OnHttpResultListener<SearchUserBean>() {
            @Override
            public void onSuccess(int account, SearchUserBean result, int state) {
                // Hits without a peer username are added directly. Hits with one are re-resolved
                // through getUserByUserName, falling back to the bean's own user if that fails.
                // Each hit adds exactly one entry, so the listener fires once, when the size
                // reaches listsCount. For example, with three hits where one has no username, that
                // one is added at once (size 1) and the listener fires when the second lookup
                // finishes (size 3). Lookups finish in any order, so the final order can differ
                // from the server's.
                List<UsersnewBean> users = result.getUsers();
                if (users != null && users.size() > 0) {
                    final int listsCount = users.size();
                    for (int i = 0; i < listsCount; i++) {
                        final UsersnewBean usersnewBean = users.get(i);
                        if (TextUtils.isEmpty(usersnewBean.getPeer_user_name())) {
                            userList.add(usersnewBean.getUser());
                            if (listsCount == userList.size()) {
                                if (listener != null) {
                                    listener.onSuccess(userList);
                                }
                            }
                        } else {
                            getUserByUserName(usersnewBean.getPeer_user_name(), new OnGetUserInfoListener() {
                                @Override
                                public void onSuccess(TLRPC.User peerUser, UserInfoBean userInfoBean) {
                                    userList.add(peerUser);
                                    if (listsCount == userList.size()) {
                                        if (listener != null) {
                                            listener.onSuccess(userList);
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {
                                    userList.add(usersnewBean.getUser());
                                    if (listsCount == userList.size()) {
                                        if (listener != null) {
                                            listener.onSuccess(userList);
                                        }
                                    }
                                }
                            });
                        }

                    }
                } else {
                    // No hits yields onSuccess with an empty list, not onFail.
                    if (listener != null) {
                        listener.onSuccess(userList);
                    }
                }
            }

            @Override
            public void onFailure(int account, String message, int code) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Every caller in this class passes null for userInfoBean; only the user is filled.
     */
    public interface OnGetUserInfoListener {
        void onFail();

        void onSuccess(TLRPC.User user, UserInfoBean userInfoBean);
    }

}
