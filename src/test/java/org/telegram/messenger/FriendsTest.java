package org.telegram.messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.backend.Backend;
import org.telegram.backend.BackendClient;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.tgnet.TLRPCNew.TL_IntResult;
import org.telegram.newchange.ui.*;
import org.telegram.newchange.ui.views.NavigationTabView;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.*;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

/** Friends and contacts, with other accounts acting through their own sessions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FriendsTest {
    private static final Random RND = new Random();
    private ActivityController<LaunchActivity> controller;
    private int me;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(Screens.waitFor(() -> Screens.top() instanceof MainTabsActivity));
        me = UserConfig.getInstance(0).getClientUserId();
        // The red point is stored state, so it is cleared before every test; the first test
        // asserts it starts off.
        FriendUtils.setShowPoint(0, false);
    }

    @After
    public void closeApp() {
        controller.close();
    }

    @Test
    public void applicationShowsTheRedPointOnTabAndNewFriendsRow() {
        Screens.tapTab(root(), 1);
        assertFalse(tabPoint());
        int b = register("Bob");
        assertEquals(0, apply(b, me, "Hi, Bob here"));
        assertTrue(until(() -> tabPoint() && ((TextCell) row("New Friends")).isShowRedPoint() == 1));

        int c = register("Cleo");
        say(c, "hi");
        for (String text : new String[]{"one", "two", "three"}) {
            say(b, text);
        }
        Screens.tapTab(root(), 0);
        // Tab 0 counts unread messages across chats: 1 from Cleo plus 3 from Bob gives 4.
        assertTrue(until(() -> (int) tab(0, "mNumber") == 4 && row("Bob") != null && Screens.texts(row("Bob")).contains("3")));
        row("Bob").performClick();
        // Waits until the server also has Bob's chat as read before leaving it. Otherwise the
        // badge check below could still see 4.
        assertTrue(until(() -> Screens.top() instanceof ChatActivity && Backend.get().unreadCount(me, b) == 0));
        Screens.top().finishFragment();
        // With Bob's 3 read, only Cleo's 1 is left on the tab and on her row.
        assertTrue(until(() -> (int) tab(0, "mNumber") == 1 && Screens.texts(row("Cleo")).contains("1")));
        assertFalse(Screens.texts(row("Bob")).contains("3"));
    }

    @Test
    public void contactsTabListsFriendsSortedByInitial() {
        befriend(register("Zoe"));
        befriend(register("张伟"));
        befriend(register("Adam"));
        Screens.tapTab(root(), 1);
        assertTrue(until(() -> texts().contains("张伟") && texts().contains("Adam") && texts().contains("Zoe")));
        List<String> t = texts();
        // Friends sort under letter headers: "Adam" sits after the "A" header and before the "Z"
        // header.
        assertTrue(t.indexOf("A") < t.indexOf("Adam") && t.indexOf("Adam") < t.indexOf("Z"));
        // The Chinese name is expected under the "Z" header, ahead of "Zoe".
        assertTrue(t.indexOf("Z") < t.indexOf("张伟") && t.indexOf("张伟") < t.indexOf("Zoe"));
        row("Adam").performClick();
        assertTrue(until(() -> Screens.top() instanceof UserInfoDetailActivity && texts().contains("Adam")));
    }

    @Test
    public void newFriendsListsRequestsAgreeSendsTheNoticeAndLongPressDeletes() {
        int b = register("Bella");
        apply(register("Cara"), me, "Cara asks");
        apply(b, me, "Bella would like to add you");
        assertTrue(until(this::tabPoint));
        Screens.tapTab(root(), 1);
        until(() -> row("New Friends") != null);
        row("New Friends").performClick();
        assertTrue(until(() -> Screens.top() instanceof NewFriendsActivity && row("Bella would like to add you") != null));
        // Opening New Friends clears the red point on the contacts tab.
        assertFalse(tabPoint());
        View agree = row("Bella would like to add you").findViewById(R.id.tv_acc);
        // The button gets a raw DOWN/UP touch pair at (1,1), inside its bounds, rather than
        // performClick.
        agree.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        agree.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(until(() -> Screens.texts(row("Bella would like to add you")).contains("Added")));
        // Agreeing sends Bella a fixed notice message, checked in her own history.
        assertTrue(until(() -> history(b, me).contains("I have accepted your friend request. Let's chat!")));
        assertTrue(until(() -> ContactsController.getInstance(0).isContact(b)));

        row("Cara asks").performLongClick();
        confirm();
        assertTrue(until(() -> row("Cara asks") == null));
        assertFalse(applyList(me).contains("Cara asks"));
    }

    @Test
    public void newFriendsLoadsEveryPageOfRequests() {
        // k runs to LIMIT inclusive, giving LIMIT + 1 requests, one more than a page. The count
        // below can only pass if a second page is loaded.
        for (int k = 0; k <= TLRPCNew.TL_GetApplyList.LIMIT; k++) {
            apply(register("Page" + k), me, "page " + k);
        }
        Screens.top().presentFragment(new NewFriendsActivity());
        RecyclerView list = Screens.find(Screens.top().getFragmentView(), RecyclerView.class);
        assertTrue(until(() -> list.getAdapter().getItemCount() > TLRPCNew.TL_GetApplyList.LIMIT));
    }

    @Test
    public void addFriendMenuOpensSearchWhichFindsAUserAndOpensTheDetail() {
        int d = register("Dana");
        Screens.top().presentFragment(new NewFriendsActivity());
        menu(1);
        assertTrue(until(() -> Screens.top() instanceof NewContactActivityNew && row("Scan") != null));
        row("Phone Contacts").performClick();
        assertTrue(until(() -> Screens.top() instanceof InviteContactsActivity));
        Screens.top().finishFragment();
        menu(1);
        assertTrue(until(() -> Screens.top() instanceof SearchActivityNew));
        search("pop1");
        // A username that exists produces no toast; only an empty search shows "No results".
        assertEquals(0, ShadowToast.shownToastCount());
        search("nobody-like-this");
        assertTrue(until(() -> "No results".equals(ShadowToast.getTextOfLatestToast())));
        search("pop" + d);
        // Users are looked up by "pop" + id and listed as "@pop" + id.
        assertTrue(until(() -> row("@pop" + d) != null));
        row("@pop" + d).performClick();
        assertTrue(until(() -> Screens.top() instanceof UserInfoDetailActivity && texts().contains("Dana")));
    }

    @Test
    public void userDetailRemarksBlocksMutesAndDeletesOnTheServer() {
        int e = register("Eve");
        befriend(e);
        Screens.tapTab(root(), 1);
        openDetail(e);
        assertTrue(until(() -> row("Block") != null && texts().contains("online")));
        // The Block row must span the full width of its list.
        assertEquals(((View) row("Block").getParent()).getWidth(), row("Block").getWidth());
        row("Report").performClick();
        // Item 1 is the second report reason; the server must record it as "violence".
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(until(() -> Screens.top() instanceof ChatActivity));
        findText(Screens.top().getFragmentView(), "Report").performClick();
        assertTrue(until(() -> Screens.top() instanceof UserInfoDetailActivity && "Report sent".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Collections.singletonList("violence"), Backend.get().reportsAbout(e));

        row("Remark").performClick();
        until(() -> Screens.top() instanceof ContactAddActivity);
        Screens.find(Screens.top().getFragmentView(), EditText.class).setText("Evie");
        findText(root(), "Save").performClick();
        assertTrue(until(() -> Screens.top() instanceof UserInfoDetailActivity && Screens.texts(row("Remark")).contains("Evie")));
        Screens.top().finishFragment();
        assertTrue(until(() -> row("Evie") != null));
        TLRPC.TL_account_updateStatus offline = new TLRPC.TL_account_updateStatus();
        offline.offline = true;
        // Eve goes offline through her own session, so her detail switches from "online" to a
        // last-seen text.
        new BackendClient(e).send(offline);
        openDetail(e);
        assertTrue(until(() -> texts().contains("last seen just now")));

        row("Block").performClick();
        confirm();
        assertTrue(until(() -> blocked().contains(e) && "User blocked".equals(ShadowToast.getTextOfLatestToast())));
        row("Block").performClick();
        assertTrue(until(() -> !blocked().contains(e) && "User unblocked".equals(ShadowToast.getTextOfLatestToast())));

        row("Message Notifications").performClick();
        // Muting from the detail stores Integer.MAX_VALUE as the mute end and unchecks the switch.
        // Unmuting stores 0.
        assertTrue(until(() -> Backend.get().muteUntil(me, e) == Integer.MAX_VALUE
                && !((TextCheckCell) row("Message Notifications")).isChecked()));
        row("Message Notifications").performClick();
        assertTrue(until(() -> Backend.get().muteUntil(me, e) == 0));

        row("Delete Contact").performClick();
        confirm();
        assertTrue(until(() -> Screens.top() instanceof MainTabsActivity));
        // Deletion is checked against the server's contact list, not the local cache.
        TLObject r = new BackendClient(me).send(new TLRPC.TL_contacts_getContacts());
        for (TLRPC.TL_contact c : ((TLRPC.TL_contacts_contacts) r).contacts) {
            assertTrue(c.user_id != e);
        }
    }

    @Test
    public void addFriendFromDetailIsRefusedWhenThePeerBlockedMe() {
        int n = register("Nico");
        TLRPC.TL_contacts_block block = new TLRPC.TL_contacts_block();
        block.id = new TLRPC.TL_inputUser();
        block.id.user_id = me;
        // Nico blocks the app's user, so the later friend request must be refused.
        new BackendClient(n).send(block);
        TLRPC.User[] found = new TLRPC.User[1];
        FriendUtils.getUserByUserName("pop" + n, listener(found, 0));
        // Nico is resolved through the app before his detail is opened.
        assertTrue(until(() -> found[0] != null));
        // The ban only changes the detail text; the refusal still comes from the block.
        Backend.get().setBanned(n, true);
        openDetail(n);
        assertTrue(until(() -> texts().contains("This account has been banned.")));
        row("Add Friend").performClick();
        until(() -> Screens.top() instanceof ContactAddActivity);
        findText(root(), "Send").performClick();
        assertTrue(until(() -> "Cannot add this user".equals(ShadowToast.getTextOfLatestToast())));
        // No request text reaches Nico's list.
        assertFalse(applyList(n).contains("I am "));
    }

    @Test
    public void shareContactSendsTheCardToTheChosenChat() {
        int g = register("Gus");
        befriend(g);
        int h = register("Hana");
        befriend(h);
        say(h, "hello Alice");
        // Hana's chat must exist locally so it appears as a share target.
        assertTrue(until(() -> MessagesController.getInstance(0).getDialog(h) != null));
        openDetail(g);
        row("Share Contact").performClick();
        assertTrue(until(() -> row("Hana") != null));
        row("Hana").performClick();
        assertTrue(until(() -> Screens.top() instanceof ChatActivity && history(h, me).contains("@pop" + g)));
        // The card carries "@pop" + id in the message, but the cached user's phone must not be set
        // to it.
        assertNotEquals("@pop" + g, MessagesController.getInstance(0).getUser(g).phone);
    }

    @Test
    public void commonGroupsListsTheSharedGroupAndOpensIt() {
        int f = register("Finn");
        befriend(f);
        Backend.get().createGroup("Finn's Club", me, f);
        openDetail(f);
        assertTrue(until(() -> Screens.texts(row("Groups in Common")).contains("1")));
        row("Groups in Common").performClick();
        assertTrue(until(() -> Screens.top() instanceof CommonGroupsActivity && row("Finn's Club") != null));
        row("Finn's Club").performClick();
        assertTrue(until(() -> Screens.top() instanceof ChatActivity));
    }

    @Test
    public void friendCallsApplyAddAndResolveThroughTheServer() {
        int i = register("Ivy");
        TLRPC.User[] found = new TLRPC.User[2];
        Object[] info = new Object[1];
        // Starts at -1 so no real result code is mistaken for a callback that has not fired.
        int[] state = {-1, -1};
        FriendUtils.getUserByUserName("pop" + i, listener(found, 0));
        assertTrue(until(() -> found[0] != null && found[0].id == i));
        FriendUtils.applyFriend(1, i, "from Alice", result(state, 0, null));
        assertTrue(until(() -> state[0] == TL_IntResult.Error_Success));
        assertTrue(applyList(i).contains("from Alice"));
        // Ivy applying back makes both friends at once; applying again then says "already friend".
        assertEquals(TL_IntResult.Error_SuccessDirectAddFriend, apply(i, me, "me too"));
        FriendUtils.applyFriend(1, i, "again", result(state, 1, null));
        assertTrue(until(() -> state[1] == TL_IntResult.Error_AlreadyFriend));
        FriendUtils.addUserById(i, "Ivy", listener(found, 1));
        assertTrue(until(() -> found[1] != null && found[1].mutual_contact));
        // Only checks that a body arrives; its content is not examined.
        FriendUtils.getUserInfo2(0, result(state, 0, info));
        assertTrue(until(() -> info[0] != null));
    }

    // ---- helpers

    private View root() {
        return controller.get().getWindow().getDecorView();
    }

    private List<String> texts() {
        return Screens.texts(root());
    }

    /** Runs the main looper and its clock (layout passes) until the condition holds. */
    private static boolean until(BooleanSupplier condition) {
        return Screens.waitFor(() -> {
            // Advancing the clock 20 ms per poll runs delayed posts and layout passes, not just
            // queued work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The list row showing this text, or null. */
    private View row(String text) {
        View v = findText(root(), text);
        // Climbs to the direct child of a RecyclerView, i.e. the whole row. Text outside any list
        // gives null.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static View findText(View v, String text) {
        // Hidden subtrees are skipped, so a GONE or INVISIBLE view with the same text never
        // matches.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        View found = null;
        // Depth-first; the first match in child order wins.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = findText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private boolean tabPoint() {
        // Index 1 is the contacts tab, which carries the friend-request point.
        return (boolean) tab(1, "showPoint");
    }

    private Object tab(int index, String field) {
        try {
            // Reads a private field by reflection. If the field is absent, the test fails with an
            // AssertionError rather than an error.
            Field f = NavigationTabView.ItemView.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(Screens.find(root(), NavigationTabView.class).getChildAt(index));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void menu(int id) {
        Screens.top().getActionBar().getActionBarMenuOnItemClick().onItemClick(id);
        // One 20 ms looper pass so the opened screen settles.
        until(() -> true);
    }

    private static void search(String text) {
        // Item 1 of the action bar menu holds the search field.
        EditText field = Screens.top().getActionBar().createMenu().getItem(1).getSearchField();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> true);
    }

    private static void confirm() {
        // Waits for the app's own AlertDialog, then presses its positive button.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void openDetail(int userId) {
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        Screens.top().presentFragment(new ProfileActivity(args));
        // Presenting ProfileActivity ends with UserInfoDetailActivity on top; the "Report" row
        // marks it as loaded.
        assertTrue(until(() -> Screens.top() instanceof UserInfoDetailActivity && row("Report") != null));
    }

    private static int register(String name) {
        // The suffix falls in 10000000..99999998 and is always eight digits, so each test
        // registers a fresh phone number.
        return Backend.get().register("8617" + (10000000 + RND.nextInt(89999999)), name, "");
    }

    /** User {@code id} as {@code asUser} resolves it. */
    private static TLRPC.InputPeer peer(int asUser, int id) {
        TLRPC.TL_contacts_resolveUsername req = new TLRPC.TL_contacts_resolveUsername();
        req.username = "pop" + id;
        TLRPC.TL_inputPeerUser p = new TLRPC.TL_inputPeerUser();
        p.user_id = id;
        // The access hash comes from asUser's own resolve, so the peer is valid for requests sent
        // through that user's session.
        p.access_hash = ((TLRPC.TL_contacts_resolvedPeer) new BackendClient(asUser).send(req)).users.get(0).access_hash;
        return p;
    }

    /** FriendUtils.applyFriend as {@code from} sends it through its own session. */
    private static int apply(int from, int to, String text) {
        // Returns the server's TL_IntResult state so callers can tell a plain request from a
        // direct add.
        TLObject r = new BackendClient(from).send(new TLRPCNew.TL_ApplyAddFriend(1, text, to, peer(from, to).access_hash));
        return ((TL_IntResult) r).state;
    }

    /** User {@code from} sends the text to the app's user through its own session. */
    private void say(int from, String text) {
        TLRPC.TL_messages_sendMessage send = new TLRPC.TL_messages_sendMessage();
        send.peer = peer(from, me);
        send.message = text;
        // Each send uses a new random_id.
        send.random_id = RND.nextLong();
        new BackendClient(from).send(send);
    }

    private static String applyList(int user) {
        return ((TLRPCNew.TL_Json) new BackendClient(user).send(new TLRPCNew.TL_GetApplyList(1))).json;
    }

    private void befriend(int other) {
        apply(other, me, "hello");
        // The app's user approves the request on the server; the wait covers the local contacts
        // cache catching up.
        new BackendClient(me).send(new TLRPCNew.TL_AuditApply(other, TLRPCNew.TL_AuditApply.STATE_PASS, "ok"));
        assertTrue(until(() -> ContactsController.getInstance(0).isContact(other)));
    }

    private static String history(int asUser, int with) {
        TLRPC.TL_messages_getHistory req = new TLRPC.TL_messages_getHistory();
        req.peer = peer(asUser, with);
        StringBuilder sb = new StringBuilder();
        ((TLRPC.TL_messages_messages) new BackendClient(asUser).send(req)).messages.forEach(m -> sb.append(m.message).append('\n'));
        return sb.toString();
    }

    private List<Integer> blocked() {
        List<Integer> ids = new ArrayList<>();
        ((TLRPC.TL_contacts_blocked) new BackendClient(me).send(new TLRPC.TL_contacts_getBlocked())).blocked.forEach(c -> ids.add(c.user_id));
        return ids;
    }

    private static FriendUtils.OnGetUserInfoListener listener(TLRPC.User[] out, int i) {
        return new FriendUtils.OnGetUserInfoListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(TLRPC.User user, im.wink.app.messenger.bean.UserInfoBean bean) {
                // onFail does nothing, so a failure leaves out[i] null and the caller's wait times
                // out.
                out[i] = user;
            }
        };
    }

    private static <T> HttpUtils.OnHttpResultListener<T> result(int[] state, int i, Object[] body) {
        return new HttpUtils.OnHttpResultListener<T>() {
            @Override
            public void onSuccess(int account, T result, int s) {
                state[i] = s;
                if (body != null) {
                    body[0] = result;
                }
            }

            @Override
            public void onFailure(int account, String message, int errorCode) {
            }
        };
    }
}
