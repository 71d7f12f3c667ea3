/*
 * Robolectric tests drive LaunchActivity against a test backend, covering the Chats tab's add
 * menu, the privacy switches, group member privacy, mass-message limits with slow mode, message
 * splitting, custom pushes and config, IP registration, and locale and theme handling. Before each
 * test the client logs out and launches again under a fresh phone number, and the signed-in id is
 * kept as alice. Other users are made through Backend and act through BackendClient, while the
 * Screens helpers find views and poll until a condition holds. The main looper is paused, so the
 * tests call idle() or idleFor() to run queued UI work and delayed posts.
 */
package org.telegram.messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import im.wink.app.messenger.bean.CommonEventBean;
import im.wink.app.messenger.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.telegram.backend.*;
import org.telegram.newchange.*;
import org.telegram.newchange.messanger.*;
import org.telegram.newchange.tgnet.*;
import org.telegram.newchange.ui.*;
import org.telegram.newchange.utils.DeviceIdUtils;
import org.telegram.tgnet.*;
import org.telegram.ui.*;
import org.telegram.ui.ActionBar.*;
import org.telegram.ui.Cells.TextCheckCell;

import java.lang.reflect.Field;
import java.net.*;
import java.time.Duration;
import java.util.*;

/** Chats add menu, privacy, groups, slow mode and the protocol helpers. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {
    /**
     * A new controller is built for each test and closed afterwards.
     */
    private ActivityController<LaunchActivity> app;
    private int alice;
    /**
     * A static counter shared by sign-ins and user(), so no two numbers in one run repeat: from 0,
     * start() uses 861351000000 and the next user() uses 861391000001.
     */
    private static int phones;

    @Before
    public void start() {
        System.setProperty("signin.phone", "86135" + (1000000 + phones++));
        // The logout's queued main-thread work runs before the next launch, so the new activity
        // starts signed out.
        MessagesController.getInstance(0).performLogout(0);
        idle();
        app = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The main tabs being on top is the sign-in-finished signal, and only after it is the
        // client user id read.
        assertTrue(Screens.waitFor(() -> Screens.top() instanceof MainTabsActivity));
        alice = UserConfig.getInstance(0).getClientUserId();
    }

    @After
    public void stop() {
        app.close();
        System.clearProperty("signin.phone");
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of the most recently shown dialog.
     */
    private static String dialogText() {
        return Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    private String shown() {
        return Screens.texts(app.get().getWindow().getDecorView()).toString();
    }

    /**
     * Every extra user is named Bob, so pick(..., "Bob", ...) ticks all of them.
     */
    private static int user() {
        return Backend.get().register("86139" + (1000000 + phones++), "Bob", "");
    }

    private void befriend(int user) {
        // Each side applies to add the other, with type 1, which makes them contacts on both ends.
        new BackendClient(user).send(new TLRPCNew.TL_ApplyAddFriend(1, "hi", alice));
        new BackendClient(alice).send(new TLRPCNew.TL_ApplyAddFriend(1, "hi", user));
    }

    /** On the group create screen: names the group and ticks the contacts with this name (then Create, when create). */
    private static void pick(String title, String name, boolean create) {
        // The first EditText on the page is taken as the title field, and the first Button as
        // Create.
        View page = Screens.top().getFragmentView();
        Screens.find(page, EditText.class).setText(title);
        for (CheckBox box : boxes(page, new ArrayList<>())) {
            if (box.getText().toString().equals(name)) {
                box.performClick();
            }
        }
        if (create) {
            Screens.find(page, Button.class).performClick();
        }
    }

    /**
     * Collects the CheckBoxes under a view depth first, in child order.
     */
    private static List<CheckBox> boxes(View view, List<CheckBox> out) {
        if (view instanceof CheckBox) {
            out.add((CheckBox) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            boxes(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static TLRPC.Chat group(int... members) {
        int id = Backend.get().createGroup("Group", members);
        // Backend.createGroup returns before the client hears of the group, so this waits until
        // MessagesController has the chat.
        assertTrue(Screens.waitFor(() -> MessagesController.getInstance(0).getChat(id) != null));
        return MessagesController.getInstance(0).getChat(id);
    }

    private static <T extends BaseFragment> T open(T fragment) {
        Screens.top().presentFragment(fragment);
        idle();
        return fragment;
    }

    /**
     * The key chooses a private chat ("user_id") or a group ("chat_id").
     */
    private static ChatActivity chat(String key, int id) {
        Bundle args = new Bundle();
        args.putInt(key, id);
        return open(new ChatActivity(args));
    }

    private static boolean send(ChatActivity chat, String text) {
        Screens.find(chat.getFragmentView(), EditText.class).setText(text);
        // The result is whether ChatActivity accepted the send; a refused send returns false.
        return chat.sendMessage();
    }

    /** Taps the Chats tab's add (+) item, then its sub item with this text; returns the top screen. */
    private BaseFragment tapAdd(int label) {
        // The first ActionBarMenuItem in the window is taken as the add (+) button, and its popup
        // rows are matched as TextViews by their label text.
        ActionBarMenuItem add = Screens.find(app.get().getWindow().getDecorView(), ActionBarMenuItem.class);
        add.performClick();
        ViewGroup list = (ViewGroup) add.getPopupWindow().getContentView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(app.get().getString(label))) {
                list.getChildAt(i).performClick();
            }
        }
        idle();
        return Screens.top();
    }

    private static void back() {
        Screens.top().finishFragment();
        idle();
    }

    @Test
    public void addMenuOpensEachScreenAndTheChannelIntroOnlyTheFirstTime() {
        // Camera permission is granted so the scan entry can open its QR dialog.
        shadowOf(app.get().getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        int carol = Backend.get().register("86139" + (1000000 + phones++), "Carol", "");
        befriend(carol);
        assertTrue(Screens.waitFor(() -> ContactsController.getInstance(0).contactsDict.containsKey(carol)));
        assertTrue(tapAdd(R.string.NewGroup) instanceof GroupCreateActivity);
        pick("Trip", "Carol", true);
        assertTrue(Screens.waitFor(() -> Screens.top() instanceof ChatActivity));
        assertEquals("Trip", ((ChatActivity) Screens.top()).getCurrentChat().title);
        back();
        assertTrue(Screens.waitFor(() -> shown().contains("Trip")));
        // A group that Carol creates with alice in it must also appear in alice's list.
        TLRPC.TL_messages_createChat theirs = new TLRPC.TL_messages_createChat();
        theirs.title = "Carol's";
        theirs.users.add(MessagesController.getInstance(0).getInputUser(alice));
        new BackendClient(carol).send(theirs);
        assertTrue(Screens.waitFor(() -> shown().contains("Carol's")));
        assertTrue(tapAdd(R.string.new_mass_msg) instanceof GroupCreateActivity);
        assertTrue(shown().contains(app.get().getString(R.string.new_mass_msg)));
        back();
        assertTrue(tapAdd(R.string.AddContactTitle) instanceof SearchActivityNew);
        back();
        assertTrue(tapAdd(R.string.NewSecretChat) instanceof ContactsActivity);
        back();
        // The first New Channel tap shows the intro screen; the second goes straight to channel
        // creation.
        assertTrue(tapAdd(R.string.NewChannel) instanceof ActionIntroActivity);
        back();
        assertTrue(tapAdd(R.string.NewChannel) instanceof ChannelCreateActivity);
        back();
        assertTrue(tapAdd(R.string.menu_scavenging) instanceof MainTabsActivity);
        assertTrue(dialogText().contains("Scan QR Code"));

        // With notifications off, the groups list (dialogsType 6) shows a warning dialog.
        shadowOf(app.get().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Bundle args = new Bundle();
        args.putInt("dialogsType", 6);
        open(new DialogsActivity(args));
        assertTrue(shown().contains("Groups"));
        assertTrue(dialogText().contains("Notifications are turned off"));
    }

    @Test
    public void justPasswordSwitchReachesTheServerAndReadsBack() {
        TLRPC.TL_user bob = new TLRPC.TL_user();
        bob.id = user();
        MessagesController.getInstance(0).putUser(bob, false);
        PrivacySettingsActivity privacy = open(new PrivacySettingsActivity());
        // The first switch on the privacy screen is flipped; the server stores it in the user's
        // bot_inline_geo field, which Bob can then read from alice's full user.
        Screens.find(privacy.getFragmentView(), TextCheckCell.class).performClick();
        assertTrue(Screens.waitFor(() -> UserConfig.getInstance(0).getCurrentUser().bot_inline_geo));
        TLRPC.TL_users_getFullUser get = new TLRPC.TL_users_getFullUser();
        get.id = new TLRPC.TL_inputUser();
        get.id.user_id = alice;
        assertTrue(((TLRPC.UserFull) new BackendClient(bob.id).send(get)).user.bot_inline_geo);
        back();
        assertTrue(open(new PrivacySettingsActivity()).justPassword);
        // The setting also puts a private chat with Bob into privacy-only mode.
        assertTrue(chat("user_id", bob.id).isPrivacyOnlyMode());
    }

    private static int readPrivacy(int user, int chatId) {
        JSONObject read = new JSONObject();
        read.put("chat_id", chatId);
        // API 101 returns JSON whose can_view_member is 1 when members may see each other and 0
        // when they may not.
        return JSONObject.parseObject(((TLRPCNew.TL_Json) new BackendClient(user).send(new TLRPCNew.TL_NewApiObject(101, read))).json).getIntValue("can_view_member");
    }

    @Test
    public void memberPrivacyIsStoredReadBackAndRestrictsMembers() {
        int bob = user();
        TLRPC.Chat mine = group(alice, bob);
        GroupSettingUtils.changeMemberPrivate(app.get(), 0, mine, true);
        // Both the server's value and the local check must agree before the wait ends.
        assertTrue(Screens.waitFor(() -> readPrivacy(bob, mine.id) == 0 && !ChatObjectNew.canLookMemberInfosReal(0, mine)));
        GroupSettingUtils.changeMemberPrivate(app.get(), 0, mine, false);
        assertTrue(Screens.waitFor(() -> readPrivacy(bob, mine.id) == 1 && ChatObjectNew.canLookMemberInfosReal(0, mine)));

        // A group with Bob listed first; the later checks show alice cannot change its setting.
        TLRPC.Chat theirs = group(bob, alice);
        GroupSettingUtils.getMemberPrivate(0, theirs);
        assertTrue(Screens.waitFor(() -> ChatObjectNew.canLookMemberInfos(0, theirs)));
        JSONObject change = new JSONObject();
        change.put("chat_id", theirs.id);
        change.put("value", 0);
        // Bob turns member privacy off through API 100, and alice's cached permission has to
        // follow.
        new BackendClient(bob).send(new TLRPCNew.TL_NewApiObject(100, change));
        assertTrue(Screens.waitFor(() -> !ChatObjectNew.canLookMemberInfos(0, theirs)));
        TLRPC.TL_message message = new TLRPC.TL_message();
        message.to_id = new TLRPC.TL_peerChat();
        message.to_id.chat_id = theirs.id;
        // Saving a message from the restricted group is refused and a toast explains why; the same
        // check on alice's own group passes.
        assertFalse(ChatObjectNew.canSaveMessgesInfos(0, message, true));
        idle();
        assertEquals(app.get().getString(R.string.group_operarestrict_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(ChatObjectNew.canSaveMessgesInfos(0, mine, true));

        // a member may not change it
        GroupSettingUtils.changeMemberPrivate(app.get(), 0, theirs, false);
        // The refused change shows an error dialog and leaves the server's value at 0.
        assertTrue(Screens.waitFor(() -> dialogText().contains(app.get().getString(R.string.ErrorOccurred))));
        assertEquals(0, readPrivacy(bob, theirs.id));
        assertFalse(ChatObjectNew.canLookMemberInfos(0, theirs));

        // leaving drops the group's pts and, 200 ms later, its dialog
        MessagesController mc = MessagesController.getInstance(0);
        mc.channelsPts.put(mine.id, 7);
        mc.getOrCreateDialog(-mine.id);
        TLRPC.TL_chat left = new TLRPC.TL_chat();
        left.id = mine.id;
        left.left = true;
        // With false, leaving resets the stored pts to 0 at once and removes the dialog 200 ms
        // later.
        ChatObjectNew.checkGroupCallHandUp(0, left, false);
        assertEquals(0, mc.channelsPts.get(mine.id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(mc.getDialog(-mine.id));
        // clearing its history drops the pts but keeps the dialog
        mc.channelsPts.put(mine.id, 7);
        mc.getOrCreateDialog(-mine.id);
        // With true, the pts is reset the same way but the dialog stays.
        ChatObjectNew.checkGroupCallHandUp(0, left, true);
        assertEquals(0, mc.channelsPts.get(mine.id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(mc.getDialog(-mine.id));
    }

    @Test
    public void aBroadcastTakesMoreMembersThanAGroupAndASecondMessageWithinTenSecondsIsRefused() {
        int[] members = new int[200];
        for (int i = 0; i < members.length; i++) {
            befriend(members[i] = user());
        }
        // The last friend showing in contacts means all 200 have arrived.
        assertTrue(Screens.waitFor(() -> ContactsController.getInstance(0).contactsDict.containsKey(members[199])));
        tapAdd(R.string.NewGroup);
        pick("Too many", "Bob", false);
        // 200 ticked Bobs plus alice make 201, one over the group limit, so a toast refuses it.
        assertEquals("At most 200 members", ShadowToast.getTextOfLatestToast());
        back();
        View debug = open(new TestActivity()).getFragmentView();
        ((EditText) debug.findViewById(R.id.et_max_mass)).setText("300");
        debug.findViewById(R.id.btn_max_mass).performClick();
        back();
        tapAdd(R.string.new_mass_msg);
        pick("Everyone", "Bob", true);
        assertTrue(Screens.waitFor(() -> Screens.top() instanceof ChatActivity));
        ChatActivity mass = (ChatActivity) Screens.top();
        // 200 picked users plus alice.
        assertEquals(201, mass.getCurrentChat().participants_count);
        assertTrue(send(mass, "hello all"));
        // A second message within ten seconds of the first is refused with a slow-mode toast.
        assertFalse(send(mass, "again"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Slow mode"));
        // An ordinary group has no slow mode, so two sends in a row both go through.
        ChatActivity small = chat("chat_id", group(alice, members[1]).id);
        assertTrue(send(small, "one"));
        assertTrue(send(small, "two"));
    }

    /**
     * Fetches the last 10 messages as another user and returns their lengths sorted, so the order
     * they arrived in does not matter.
     */
    private static List<Integer> received(int user, TLRPC.InputPeer peer) {
        TLRPC.TL_messages_getHistory history = new TLRPC.TL_messages_getHistory();
        history.peer = peer;
        history.limit = 10;
        List<Integer> lengths = new ArrayList<>();
        for (TLRPC.Message m : ((TLRPC.TL_messages_messages) new BackendClient(user).send(history)).messages) {
            lengths.add(m.message.length());
        }
        lengths.sort(null);
        return lengths;
    }

    @Test
    public void a9000CharacterTextArrivesAsThreeMessagesAndBlankTextNotAtAll() {
        int bob = user();
        TLRPC.TL_inputPeerChat peer = new TLRPC.TL_inputPeerChat();
        peer.chat_id = group(alice, bob).id;
        // "%09000d" of 1 gives 8999 zeros and a 1, which the 4096-character limit splits as 4096 +
        // 4096 + 808.
        assertTrue(send(chat("chat_id", peer.chat_id), String.format("%09000d", 1)));
        assertTrue(Screens.waitFor(() -> received(bob, peer).toString().equals("[808, 4096, 4096]")));
        // Text that is only whitespace sends nothing; 4096 digits plus a newline arrive as one
        // 4096-character message.
        SendMessagesHelper.getInstance(0).sendMessage(" \n ", -peer.chat_id);
        SendMessagesHelper.getInstance(0).sendMessage(String.format("%04096d\n", 1), -peer.chat_id);
        assertTrue(Screens.waitFor(() -> received(bob, peer).toString().equals("[808, 4096, 4096, 4096]")));
    }

    @Test
    public void customPushesSetTheRedPointAndShowTheServersTip() {
        FriendUtils.setShowPoint(0, false);
        // a push as the server writes it: [older lang-pack update, small red, tip]
        SerializedData push = new SerializedData();
        for (int word : new int[]{TLRPC.TL_updates.constructor, 0x1cb5c415, 3, TLRPCNew.TL_updateLangPackTooLongOld.constructor, TLRPCNew.TL_UpdateSmallRed.constructor}) {
            push.writeInt32(word);
        }
        push.writeString("{\"type\":1,\"show\":true}");
        push.writeInt32(TLRPCNew.TL_UpdateByJson.constructor);
        push.writeInt32(TLRPCNew.TL_UpdateByJson.SHOW_DIALOG_TIPS);
        push.writeString("Closed by the server");
        for (int word : new int[]{0x1cb5c415, 0, 0x1cb5c415, 0, 0, 0}) {
            push.writeInt32(word);
        }
        SerializedData in = new SerializedData(push.toByteArray());
        // The first int read is the constructor that TLdeserialize dispatches on.
        MessagesController.getInstance(0).processUpdates(TLRPC.Updates.TLdeserialize(in, in.readInt32(true), true));
        idle();
        // The small-red update with show true turns the red point on, and the tip update puts up
        // the server's text in a dialog.
        assertTrue(FriendUtils.isShowPoint());
        assertTrue(dialogText().contains("Closed by the server"));
    }

    @Test
    public void configDefaultsUploadLimitLinksAndSecretChatHelpers() {
        MessagesController mc = MessagesController.getInstance(0);
        assertEquals(4096, mc.maxMessageLength);
        // The limit is strictly more than 100 MB: 104857601 bytes is refused and 104857600 is
        // allowed.
        assertTrue(MessagesControllerNew.limitUpload(100L * 1024 * 1024 + 1));
        assertFalse(MessagesControllerNew.limitUpload(100L * 1024 * 1024));
        EventBusUtils.post(new CommonEventBean(3));
        idle();
        assertTrue(dialogText().contains("Files larger than 100 MB cannot be sent."));
        assertEquals("charlie.example/chatwith", mc.getLinkMe());

        TLRPC.TL_user bob = new TLRPC.TL_user();
        bob.id = user();
        SecretChatHelper.getInstance(0).startSecretChat(app.get(), bob);
        Integer first = mc.getEnableEncryptedChat(bob);
        // Starting a second secret chat with the same user returns the chat that already exists
        // rather than a new one.
        SecretChatHelper.getInstance(0).startSecretChat(app.get(), bob);
        assertEquals(first, mc.getEnableEncryptedChat(bob));
        mc.removeEncryptedChatById(first);
        assertNull(mc.getEnableEncryptedChat(bob));
        TLRPC.TL_updateEncryption update = new TLRPC.TL_updateEncryption();
        update.chat = new TLRPC.TL_encryptedChatRequested();
        update.chat.g_a = new byte[]{1, 2};
        // The first check of an update records it, so the same update counts as existing the
        // second time.
        assertFalse(EncryptedUtils.exist(update));
        assertTrue(EncryptedUtils.exist(update));
    }

    @Test
    public void olderUpdateLayoutsAreRead() {
        TLRPC.TL_updates updates = new TLRPC.TL_updates();
        TLRPCNew.TL_updateDialogPinnedOld pinned = new TLRPCNew.TL_updateDialogPinnedOld();
        pinned.peer = new TLRPC.TL_peerUser();
        pinned.peer.user_id = 42;
        updates.updates.add(pinned);
        // Round-trips an older pinned-dialog layout through serialize and deserialize to check its
        // fields survive.
        SerializedData out = new SerializedData();
        updates.serializeToStream(out);
        SerializedData in = new SerializedData(out.toByteArray());
        TLRPC.Update read = TLRPC.Updates.TLdeserialize(in, in.readInt32(true), true).updates.get(0);
        assertEquals(42, ((TLRPCNew.TL_updateDialogPinnedOld) read).peer.user_id);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Allows writing private static fields, for resetting singletons and flags between phases.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Points the IP lookup at a URL through the network.baseUrl setting (read when the API is built). */
    private static void ipApiAt(String url) throws Exception {
        System.setProperty("network.baseUrl", url);
        // The cached API instance is dropped so the next lookup builds a new one and reads the
        // property.
        setStatic(IPGetApi.class, "mInstance", null);
    }

    /** Waits up to 3 s for the IP lookup's result. */
    private static boolean registered() throws InterruptedException {
        // Polls up to 60 times at 50 ms intervals, about 3 s, running the main looper between
        // tries.
        for (int i = 0; i < 60 && ConnectionsManager.getRegIP() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        return ConnectionsManager.getRegIP() != null;
    }

    @Test
    public void ipRegistrationRetriesThreeTimesWithoutAServerThenRegistersTheServersReply() throws Exception {
        assertEquals("https://delta.example/faq.html", HostContants.replaceHost("https://alpha.example/faq.html"));
        ConnectionsManager.setRegIP(null);
        // Lets any lookup from the launch finish, then clears pending handler work and the
        // IPGetUtils state so resume starts a fresh lookup.
        app.pause();
        registered();
        ApplicationLoader.applicationHandler.removeCallbacksAndMessages(null);
        setStatic(IPGetUtils.class, "isGeting", false);
        setStatic(IPGetUtils.class, "loaded", false);
        setStatic(IPGetUtils.class, "current_req_count", 0);
        ipApiAt("http://127.0.0.1:9/");
        ConnectionsManager.setRegIP(null);
        app.resume();
        int attempts = 0;
        for (; registered(); attempts++) {
            assertTrue(ConnectionsManager.getRegIP().startsWith("\"ip\":\"0.0.0.0\""));
            ConnectionsManager.setRegIP(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(4, attempts);

        // Port 0 asks for any free port; the server answers with a JSONP-style body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/help/getip.php", exchange -> {
            byte[] body = "ipCallback({ip:\"203.0.113.7\"})".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ipApiAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Pause then resume starts a new lookup against the local server.
        app.pause().resume();
        assertTrue(registered());
        server.stop(0);
        // The stored value combines the returned ip with this device's id.
        assertEquals("\"ip\":\"203.0.113.7\",\"device_id\":\"" + DeviceIdUtils.getDeviceId(app.get()) + "\"", ConnectionsManager.getRegIP());
    }

    @Test
    public void theAppsLocaleIsTheBaseContextsAndSavingAThemeRebuildsTheScreens() {
        assertEquals(LocaleController.getInstance().currentLocale, app.get().getResources().getConfiguration().getLocales().get(0));
        View before = Screens.top().getFragmentView();
        String page = shown();
        // Saving a theme must rebuild the top screen with a new view that shows the same text.
        ThemeUtils.saveTheme("night.attheme");
        idle();
        assertNotNull(Screens.top().getFragmentView());
        assertNotSame(before, Screens.top().getFragmentView());
        assertEquals(page, shown());
    }
}
