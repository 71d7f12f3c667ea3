/*
 * Tests of the network layer against an in-process backend that is reset before each test, with
 * account 0 logged out so the relaunched app signs in again. They check that HttpUtils turns
 * replies into beans, states and failures on the UI thread. They check that server pushes reach
 * EventBus subscribers, the red point, contacts, group permissions and a notice dialog. They also
 * check the byte layouts of custom TL objects, errors for unknown requests and config defaults.
 * start registers this instance on EventBus, the events list collects what arrives, and stop
 * unregisters it before the activity closes.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.wink.app.messenger.bean.CommonEventBean;
import im.wink.app.messenger.bean.PointBean;
import im.wink.app.messenger.bean.UserInfo2Bean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.backend.Backend;
import org.telegram.backend.BackendClient;
import org.telegram.newchange.HostContants;
import org.telegram.newchange.messanger.ChatObjectNew;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.ui.MainTabsActivity;
import org.telegram.tgnet.AbstractSerializedData;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

/** The network layer: custom requests and replies as bytes, server errors, server pushes to the custom updates. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private ActivityController<LaunchActivity> controller;
    /**
     * Filled on the main thread by the two subscribers; tests clear it before a wait whose earlier
     * events could match.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Set after sign-in, because the reset backend may hand out a new id each run.
     */
    private int me;

    /** Fresh server, signed out: the app signs the device account in again. */
    @Before
    public void start() {
        Backend.reset();
        MessagesController.getInstance(0).performLogout(0);
        Screens.waitFor(() -> true);
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(Screens.waitFor(() -> Screens.top() instanceof MainTabsActivity));
        me = UserConfig.getInstance(0).getClientUserId();
        // Registering after sign-in keeps events from the sign-in out of the list.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        controller.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPoint(PointBean bean) {
        events.add(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommon(CommonEventBean bean) {
        events.add(bean);
    }

    /** Collects what HttpUtils hands to its listener, and whether that ran on the UI thread. */
    static class Reply<T> implements HttpUtils.OnHttpResultListener<T> {
        /**
         * Written on the callback thread and polled by waitFor, so it is volatile. onUiThread is
         * written before it, so a reader that sees done also sees onUiThread.
         */
        volatile boolean done;
        boolean onUiThread;
        T result;
        /**
         * Stays -1 when onFailure runs instead of onSuccess.
         */
        int state = -1;
        String message;
        int code;

        public void onSuccess(int account, T result, int state) {
            this.result = result;
            this.state = state;
            finish();
        }

        public void onFailure(int account, String message, int errorCode) {
            this.message = message;
            this.code = errorCode;
            finish();
        }

        private void finish() {
            onUiThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        /**
         * Fails if neither callback runs, or if it ran off the main thread.
         */
        Reply<T> await() {
            assertTrue(Screens.waitFor(() -> done));
            assertTrue(onUiThread);
            return this;
        }
    }

    @Test
    public void customRequestsComeBackAsBeansAndStates() {
        Reply<UserInfo2Bean> info = new Reply<>();
        HttpUtils.request(new TLRPCNew.TL_GetUserInfo2(), UserInfo2Bean.class, info);
        UserInfo2Bean bean = info.await().result;
        assertEquals(me, bean.getUid());
        assertTrue(bean.isSelf());
        assertEquals(Backend.get().pointsOf(me), bean.getPts());
        // No payment password has been set yet on the fresh backend.
        assertFalse(bean.isHaspayp());

        // State sequence: 1 before any password is set, 0 for set, 2 for a wrong password, 0 for
        // the right one.
        assertEquals(1, pwdState(r -> RedApi.checkPwd(0, "123456", r)));
        assertEquals(0, pwdState(r -> RedApi.setPwd(0, "123456", r)));
        assertEquals(2, pwdState(r -> RedApi.checkPwd(0, "654321", r)));
        assertEquals(0, pwdState(r -> RedApi.checkPwd(0, "123456", r)));
    }

    /**
     * Runs one RedApi call, requires a null result and returns the reported state.
     */
    private static int pwdState(java.util.function.Consumer<Reply<Object>> call) {
        Reply<Object> r = new Reply<>();
        call.accept(r);
        assertNull(r.await().result);
        return r.state;
    }

    @Test
    public void serverPushesReachRedPointGroupPrivacyAndNoticeDialog() {
        int bob = Backend.get().register("8613900000077", "Bob", "Wang");
        BackendClient client = new BackendClient(bob);
        // Cleared so isShowPoint turns true only from this test's push.
        FriendUtils.showPoint.clear();

        // The second user applies to add this account; the push must turn on the red point and
        // post a shown PointBean of type 1.
        TLObject applied = client.send(new TLRPCNew.TL_ApplyAddFriend(1, "hi", me));
        assertEquals(0, ((TLRPCNew.TL_IntResult) applied).state);
        assertTrue(Screens.waitFor(FriendUtils::isShowPoint));
        assertTrue(Screens.waitFor(() -> events.stream().anyMatch(e -> e instanceof PointBean
                && ((PointBean) e).getType() == 1 && ((PointBean) e).isShow())));

        ContactsController contacts = ContactsController.getInstance(0);
        // The wait compares list identity, so it passes only after the contacts list is replaced
        // and the new one holds the second user.
        ArrayList<TLRPC.TL_contact> before = contacts.contacts;
        TLObject added = new BackendClient(me).send(new TLRPCNew.TL_ApplyAddFriend(1, "ok", bob));
        assertEquals(TLRPCNew.TL_IntResult.Error_SuccessDirectAddFriend, ((TLRPCNew.TL_IntResult) added).state);
        assertTrue(Screens.waitFor(() -> contacts.contacts != before && contacts.isContact(bob)));

        int chatId = Backend.get().createGroup("Team", bob, me);
        assertTrue(Screens.waitFor(() -> MessagesController.getInstance(0).getChat(chatId) != null));
        TLRPC.Chat chat = MessagesController.getInstance(0).getChat(chatId);
        // Value 1 and then 0; each push posts a limit-changed event, and canLookMemberInfos
        // follows the value.
        for (int value : new int[]{1, 0}) {
            JSONObject body = new JSONObject();
            body.put("chat_id", chatId);
            body.put("value", value);
            // Cleared each round so the first round's event cannot satisfy the second wait.
            events.clear();
            assertTrue(client.send(new TLRPCNew.TL_NewApiObject(100, body)) instanceof TLRPCNew.TL_Json);
            assertTrue(Screens.waitFor(() -> events.stream().anyMatch(e -> e instanceof CommonEventBean
                    && ((CommonEventBean) e).getType() == CommonEventBean.TYPE_GROUP_LIMIT_CHANGED)));
            assertEquals(value == 1, ChatObjectNew.canLookMemberInfos(0, chat));
        }

        Backend.get().pushNotice(me, "Service notice: maintenance tonight");
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Service notice: maintenance tonight"));
        // The notice also posts a type-6 CommonEventBean that carries the text.
        assertTrue(events.stream().anyMatch(e -> e instanceof CommonEventBean && ((CommonEventBean) e).getType() == 6
                && "Service notice: maintenance tonight".equals(((CommonEventBean) e).getData())));
    }

    @Test
    public void customLayoutsMatchWhatTheServerReadsAndWrites() {
        BackendClient client = new BackendClient(me);

        // Fixed fields only (writeJson false): constructor, input user constructor, id.
        SerializedData in = bytes(new TLRPCNew.TL_GetUserInfo2(TLRPC.TL_inputUserSelf.constructor, 0));
        // 12 bytes are three 4-byte ints.
        assertEquals(12, in.length());
        assertEquals(TLRPCNew.TL_GetUserInfo2.constructor, in.readInt32(true));
        assertEquals(TLRPC.TL_inputUserSelf.constructor, in.readInt32(true));

        // JSON body after the constructor: the server's search answers by name.
        int bob = Backend.get().register("8613900000088", "Robert", "Zhang");
        in = bytes(new TLRPCNew.TL_SearchUser("robert", 0));
        assertEquals(TLRPCNew.TL_SearchUser.constructor, in.readInt32(true));
        // The JSON body is read as one TL string, and limit is 10 even though 0 was passed.
        JSONObject q = JSON.parseObject(in.readString(true));
        assertEquals("robert", q.getString("q"));
        assertEquals(10, q.getIntValue("limit"));
        // Nothing follows the JSON body.
        assertEquals(0, in.remaining());
        String found = ((TLRPCNew.TL_Json) client.send(new TLRPCNew.TL_SearchUser("robert", 0))).json;
        assertEquals(bob, JSON.parseObject(found).getJSONArray("users").getJSONObject(0).getIntValue("peer_uid"));

        // Int fields then strings, no JSON: the state comes back in TL_IntResult.
        in = bytes(new TLRPCNew.TL_CheckPassword(2, "x", ""));
        // 4 bytes for the constructor, 4 for the int, and 4 each for "x" and "", since a short TL
        // string is one length byte plus its bytes padded to a multiple of 4 (1+1+2 and 1+0+3).
        assertEquals(16, in.length());
        assertEquals(1, ((TLRPCNew.TL_IntResult) client.send(new TLRPCNew.TL_CheckPassword(2, "x", ""))).state);

        // History reply: vector of items, then count and sum, read by TL_JFHistoryInfo.
        assertEquals(20, bytes(new TLRPCNew.TL_GetJFHistory(0, 0, 20, 0)).length());
        TLRPCNew.TL_JFHistoryInfo history = (TLRPCNew.TL_JFHistoryInfo) client.send(new TLRPCNew.TL_GetJFHistory(0, 0, 20, 0));
        // On a fresh backend there is one history entry, and its change equals the current
        // balance.
        assertEquals(1, history.list.size());
        assertEquals(Backend.get().pointsOf(me), history.list.get(0).change_points);
        assertEquals(Backend.get().pointsOf(me), history.list.get(0).end_points);
        assertEquals(1, history.counts);

        // Rank reply: rank before user id in each item, then my rank and points.
        TLRPCNew.TL_JFRankInfo rank = (TLRPCNew.TL_JFRankInfo) client.send(new TLRPCNew.TL_GetJFRankList(2, 1, 10));
        assertEquals(1, rank.list.size());
        assertEquals(1, rank.list.get(0).rank);
        assertEquals(me, rank.list.get(0).user_id);
        assertEquals(1, rank.my_rank);
        assertEquals(Backend.get().pointsOf(me), rank.my_point);

        // Older layouts parse through getUpdateOld / getPhoneCallOld.
        TLRPCNew.TL_phoneCallRequestedOld call = new TLRPCNew.TL_phoneCallRequestedOld();
        call.id = 77;
        call.admin_id = bob;
        call.g_a_hash = new byte[]{1, 2, 3};
        call.protocol = new TLRPC.TL_phoneCallProtocol();
        call.protocol.max_layer = 92;
        TLRPC.TL_updatePhoneCall phone = new TLRPC.TL_updatePhoneCall();
        phone.phone_call = call;
        TLRPCNew.TL_updateReadChannelInboxOld read = new TLRPCNew.TL_updateReadChannelInboxOld();
        read.channel_id = 5;
        read.max_id = 9;
        TLRPC.TL_updates updates = new TLRPC.TL_updates();
        updates.updates.add(phone);
        updates.updates.add(read);
        in = bytes(updates);
        // The constructor is read first, then passed to TLdeserialize with exceptions enabled.
        TLRPC.Updates back = TLRPC.Updates.TLdeserialize(in, in.readInt32(true), true);
        TLRPC.PhoneCall call2 = ((TLRPC.TL_updatePhoneCall) back.updates.get(0)).phone_call;
        // The old constructor ids come back as the old subclasses, with their fields kept.
        assertTrue(call2 instanceof TLRPCNew.TL_phoneCallRequestedOld);
        assertEquals(bob, call2.admin_id);
        assertEquals(92, call2.protocol.max_layer);
        assertEquals(9, ((TLRPCNew.TL_updateReadChannelInboxOld) back.updates.get(1)).max_id);

        // An older call read back writes the same bytes: its leading connection once, then the rest.
        TLRPCNew.TL_phoneCallOld old = new TLRPCNew.TL_phoneCallOld();
        old.g_a_or_b = new byte[]{4};
        old.protocol = call.protocol;
        old.connection = new TLRPC.TL_phoneConnection();
        old.connection.ip = "127.0.0.1";
        old.connection.ipv6 = "";
        old.connection.peer_tag = new byte[0];
        old.connections.add(old.connection);
        byte[] sent = bytes(old).toByteArray();
        in = bytes(old);
        TLRPC.PhoneCall again = TLRPC.PhoneCall.TLdeserialize(in, in.readInt32(true), true);
        // The connection is set both as connection and in connections, yet the parsed object holds
        // one entry, and re-serializing it gives the original bytes.
        assertEquals(1, again.connections.size());
        org.junit.Assert.assertArrayEquals(sent, bytes(again).toByteArray());
    }

    /**
     * Serializes into a growable buffer and wraps a copy of the bytes in a new reader, so reading
     * starts at offset 0.
     */
    private static SerializedData bytes(TLObject o) {
        SerializedData out = new SerializedData();
        o.serializeToStream(out);
        return new SerializedData(out.toByteArray());
    }

    @Test
    public void serverErrorsReachOnFailureAndUnknownRequestsFail() {
        Reply<Object> missing = new Reply<>();
        // A user id the server does not know ends in onFailure with USER_ID_INVALID and code 400.
        HttpUtils.request(new TLRPCNew.TL_GetUser(99999999, 1L), Object.class, missing);
        missing.await();
        assertEquals("USER_ID_INVALID", missing.message);
        assertEquals(400, missing.code);

        // Writes only a constructor id that the server does not recognize.
        TLObject unknown = new TLObject() {
            @Override
            public void serializeToStream(AbstractSerializedData stream) {
                stream.writeInt32(0x0badc0de);
            }
        };
        // Slots hold the response, the error and a main-thread flag. The flag is set last, so a
        // non-null flag means both earlier slots are already set.
        AtomicReferenceArray<Object> got = new AtomicReferenceArray<>(3);
        ConnectionsManager.getInstance(0).sendRequest(unknown, (response, error) -> {
            got.set(0, response);
            got.set(1, error);
            got.set(2, Looper.myLooper() == Looper.getMainLooper());
        });
        assertTrue(Screens.waitFor(() -> got.get(2) != null));
        assertNull(got.get(0));
        assertEquals(400, ((TLRPC.TL_error) got.get(1)).code);
        assertEquals("METHOD_UNKNOWN", ((TLRPC.TL_error) got.get(1)).text);
        // Unlike HttpUtils, the raw ConnectionsManager callback runs off the main thread.
        assertEquals(false, got.get(2));
    }

    @Test
    public void configLoadFillsDefaultsAndKeepsSavedValues() {
        MessagesController controller = MessagesController.getInstance(0);
        // Defaults when nothing is saved: 4096 for messages, and the link prefix is the share
        // host.
        assertEquals(4096, controller.maxMessageLength);
        assertEquals(HostContants.getShareUrlOnlyHost(), controller.linkPrefix);
        MessagesController.getMainSettings(0).edit().putInt("maxMessageLength", 2000).commit();
        // A new controller reads the saved message length but keeps the default 1024 for captions.
        MessagesController loaded = new MessagesController(0);
        assertEquals(2000, loaded.maxMessageLength);
        assertEquals(1024, loaded.maxCaptionLength);
        // Cleared so the saved value does not reach later tests.
        MessagesController.getMainSettings(0).edit().clear().commit();
    }
}
