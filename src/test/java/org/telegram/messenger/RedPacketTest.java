/*
 * Drives LaunchActivity under Robolectric against the in-process Backend to check points, red
 * packets and the payment password. Before each test a fresh user signs in through the
 * signin.phone property, a second user B is registered with the same number suffix, and a group of
 * both is created and awaited on the client. Helpers move between screens and read what they show,
 * while setPwd, check, rp, send and grab call the Backend directly as any user through
 * BackendClient, so a test can mix UI taps with other sessions' actions. Balances from
 * Backend.pointsOf are hundredths of a shown point: 100000 shows as 1000.00.
 */
package org.telegram.messenger;

import static org.junit.Assert.*;
import static org.telegram.messenger.Screens.waitFor;
import static org.telegram.newchange.ui.MainTabsActivity.*;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telegram.backend.Backend;
import org.telegram.backend.BackendClient;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.ui.*;
import org.telegram.newchange.ui.adapter.XTabFragmentAdapter;
import org.telegram.newchange.ui.views.PayPwdEditText;
import org.telegram.newchange.ui.views.RpChatView;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PrivacySettingsActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Points, red packets and pay password: the user and B in a group, fresh accounts per test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RedPacketTest {
    /**
     * Built in start and closed in stop, so each test gets its own activity.
     */
    private ActivityController<LaunchActivity> controller;
    private String phone;
    private int me;
    private int b;
    private int chatId;

    @Before
    public void start() {
        // The last eight digits of nanoTime make the numbers differ between tests, and both users
        // share the suffix with different prefixes, e.g. n = 12345678 gives 8613912345678 for the
        // user and 8613712345678 for B; n is not zero-padded, so a number can be shorter.
        String n = String.valueOf(System.nanoTime() % 100000000L);
        phone = "86139" + n;
        // Set before the activity is built and cleared in stop, so each launch signs in with this
        // test's phone.
        System.setProperty("signin.phone", phone);
        // Cleared before the launch so the app does not start from an account a previous test
        // left.
        UserConfig.getInstance(0).clearConfig();
        b = Backend.get().register("86137" + n, "Bob", "B");
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // waitFor gives false after about 10 s, so a launch that never reaches the main tabs fails
        // setup here.
        assertTrue(waitFor(() -> Screens.top() instanceof MainTabsActivity));
        // Read only after the main tabs show, when the signed-in user is set.
        me = UserConfig.getInstance(0).getClientUserId();
        // The group is made on the Backend, and the next line waits until this client's
        // MessagesController has it, since rp resolves peers through that controller.
        chatId = Backend.get().createGroup("Team", me, b);
        assertTrue(waitFor(() -> MessagesController.getInstance(0).getChat(chatId) != null));
    }

    @After
    public void stop() {
        // The activity closes before the property and config are cleared, so nothing carries over
        // to the next test's launch.
        controller.close();
        System.clearProperty("signin.phone");
        UserConfig.getInstance(0).clearConfig();
    }

    /** The page of a main tab: Chats opens the chats, Me the settings screens. */
    private static BaseFragment tab(int tab) {
        // Casts the top screen, so it needs the main tabs on top; from any other screen the cast
        // throws.
        MainTabsActivity tabs = (MainTabsActivity) Screens.top();
        tabs.selectTab(tab);
        return tabs.getTabFragment(tab);
    }

    /**
     * Presents fragment over from, waits until it tops the stack and returns its view; the assert
     * fails if it never gets there.
     */
    private static View open(BaseFragment from, BaseFragment fragment) {
        from.presentFragment(fragment);
        assertTrue(waitFor(() -> Screens.top() == fragment));
        return fragment.getFragmentView();
    }

    /**
     * Waits for any screen of the given class to reach the top and returns its view.
     */
    private static View top(Class<?> screen) {
        assertTrue(waitFor(() -> screen.isInstance(Screens.top())));
        return Screens.top().getFragmentView();
    }

    /**
     * chat_id is the only argument ChatActivity and SendRedPacketActivity get here.
     */
    private Bundle chatArgs() {
        Bundle bundle = new Bundle();
        bundle.putInt("chat_id", chatId);
        return bundle;
    }

    /** Me → Privacy and Security (unless open) → Payment Password. */
    private static View payPwd() {
        // Skips the Me tab when privacy settings are already the top screen, so the helper works
        // from either place.
        if (!(Screens.top() instanceof PrivacySettingsActivity)) {
            tapRow(tab(TAB_ME).getFragmentView(), "Privacy and Security");
        }
        tapRow(top(PrivacySettingsActivity.class), "Payment Password");
        return top(SetPayPwdActivity.class);
    }

    private static void tapRow(View in, String text) {
        // If the text is not among the bound views, scrolls to the last item and idles so lower
        // rows get bound, then searches again; a text still absent leaves row null and the loop
        // below throws.
        RecyclerView list = Screens.find(in, RecyclerView.class);
        if (list != null && withText(in, text) == null) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper();
        }
        View row = withText(in, text);
        // Climbs from the matching TextView to the first view with a click listener, or to the row
        // directly under the RecyclerView, so the tap reaches whatever handles it.
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static void shows(Supplier<View> view, String text) {
        // Joins all shown texts with | so the expected string can span neighbours in layout order,
        // e.g. "Points|1000.00 points"; the supplier is re-read on each poll because a dialog's
        // view can change or be null.
        assertTrue(text, waitFor(() -> view.get() != null && String.join("|", Screens.texts(view.get())).contains(text)));
    }

    private static void toast(String text) {
        // Compares the whole text of the latest toast, not a part of it.
        assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is dismissed, so waiting for non-null
        // waits for one to be showing.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    private static void type(View in, String digits) {
        // Enters all six digits at once through the inner EditText.
        Screens.find(in, PayPwdEditText.class).getEditText().setText(digits);
    }

    private static void click(View in, int id) {
        in.findViewById(id).performClick();
    }

    private static void setText(View in, int id, String text) {
        ((TextView) in.findViewById(id)).setText(text);
    }

    private static View withText(View in, String text) {
        // Depth-first search for the first TextView whose text equals the string; unlike
        // Screens.texts it also finds hidden views, and it gives null when nothing matches.
        View found = in instanceof TextView && text.contentEquals(((TextView) in).getText()) ? in : null;
        for (int i = 0; found == null && in instanceof ViewGroup && i < ((ViewGroup) in).getChildCount(); i++) {
            found = withText(((ViewGroup) in).getChildAt(i), text);
        }
        return found;
    }

    private static void setPwd(int user) {
        // Gives user the payment password 123456 straight through the Backend, the same one send
        // puts in each packet.
        new BackendClient(user).send(new TLRPCNew.TL_SetPassword(2, "", "", "123456", ""));
    }

    private int check(String pwd) {
        // The state of the Backend's answer; the tests expect 0 when pwd is the user's current
        // password.
        return ((TLRPCNew.TL_IntResult) new BackendClient(me).send(new TLRPCNew.TL_CheckPassword(2, pwd, ""))).state;
    }

    /** Another session of the user sends (entity length 0) or opens (1) a packet: reply JSON or error text. */
    private static Object rp(int user, int peer, int len, String json) {
        // peer goes through this client's getInputPeer, so it must be a user or chat the client
        // knows; the tests pass a user id, or -chatId for the group.
        TLRPC.TL_messages_sendMessage req = new TLRPC.TL_messages_sendMessage();
        req.peer = MessagesController.getInstance(0).getInputPeer(peer);
        TLRPC.TL_messageEntityTextUrl e = new TLRPC.TL_messageEntityTextUrl();
        e.length = len;
        e.url = json;
        req.entities.add(e);
        // Sent as user, not through the app's connection, so B or another session of the user acts
        // while the UI stays open.
        Object res = new BackendClient(user).send(req);
        if (res instanceof TLRPC.TL_error) {
            return ((TLRPC.TL_error) res).text;
        }
        // The second update of the reply is the new message; its first entity's url holds the
        // reply JSON, e.g. eid and access_hash after sending or points after opening.
        TLRPC.TL_updateNewMessage u = (TLRPC.TL_updateNewMessage) ((TLRPC.Updates) res).updates.get(1);
        return JSON.parseObject(u.message.entities.get(0).url);
    }

    private static JSONObject send(int user, int peer, int type, int total, int count) {
        // total is in hundredths, split into count shares; with type 0 the tests expect an even
        // split, e.g. 2000 over 2 gives 1000 each.
        return (JSONObject) rp(user, peer, 0, "{type:" + type + ",total:" + total + ",count:" + count + ",passwd:'123456',msg:'Luck'}");
    }

    private static Object grab(int user, int peer, JSONObject packet) {
        // Opens by the eid and access_hash from the send reply; a user who already opened it gets
        // the error text ERR_ENVELOPE_ALREADY_GRABED back.
        return rp(user, peer, 1, "{eid:" + packet.getLongValue("eid") + ",access_hash:" + packet.getLongValue("access_hash") + "}");
    }

    private View chat() {
        // Opens the group chat from the Chats tab and returns its view.
        return open(tab(TAB_CHATS), new ChatActivity(chatArgs()));
    }

    private static void tapBubble(View chat, int position) {
        RecyclerView list = Screens.find(chat, RecyclerView.class);
        // Waits until the holder for that adapter position is bound; positions count every chat
        // item, not only packets.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        click(list.findViewHolderForAdapterPosition(position).itemView, R.id.red_bg_Container);
    }

    private static View page(ViewPager vp, int tab) {
        // The view of the pager's fragment at that tab, null until that fragment has created its
        // view.
        return ((XTabFragmentAdapter) vp.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void pointsShowBalanceAndBothRankTabs() {
        // Requests both ways make B a friend, so the friend rank lists both with the starting
        // 1000.00 points, B first and the user second.
        new BackendClient(b).send(new TLRPCNew.TL_ApplyAddFriend(1, "hi", me));
        new BackendClient(me).send(new TLRPCNew.TL_ApplyAddFriend(1, "hi", b));
        View settings = tab(TAB_ME).getFragmentView();
        shows(() -> settings, "Points|1000.00 points");
        tapRow(settings, "Points");
        View v = top(JFActivity.class);
        shows(() -> v, "1000.00|My rank: ");
        click(v, R.id.tv_rank_friend);
        shows(() -> v, "My rank: 2|");
        shows(() -> v, "|1|Bob B|1000.00|2|Alice Li|1000.00");
        // 1.005 is expected to round up to 1.01 at two decimals.
        assertEquals("1.01", im.wink.app.messenger.utils.DoubleCompare.getPoint2String(1.005));
    }

    @Test
    public void pointsHistoryTabsPageThroughRecords() {
        setPwd(me);
        // 31 sends of 1.00 each, so the three tabs expect 32, 1 and 31 rows: everything, the
        // welcome points alone, and the 31 sends.
        for (int i = 0; i < 31; i++) {
            send(me, b, 0, 100, 1);
        }
        click(open(tab(TAB_ME), new JFActivity()), R.id.tv_record);
        ViewPager vp = Screens.find(top(JFHistoryActivity.class), ViewPager.class);
        int[] all = {32, 1, 31};
        for (int t = 0; t < 3; t++) {
            vp.setCurrentItem(t);
            RecyclerView list = Screens.find(page(vp, t), RecyclerView.class);
            java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            int n = all[t];
            // A first page holds at most 30 rows, e.g. 30 of 32 or 1 of 1; scrolling to position
            // 30 loads the rest.
            assertTrue(waitFor(() -> rows.size() == Math.min(30, n)));
            list.scrollToPosition(30);
            assertTrue(waitFor(() -> rows.size() == n));
        }
        shows(() -> page(vp, 1), "Welcome points|");
    }

    private View sendScreen(String single, String count) {
        // Taps Red Packet in the group chat, waits for the 1000.00 balance, switches the packet
        // type, fills count and per-share amount and taps send; returns the send screen once the
        // password dialog shows.
        withText(chat(), "Red Packet").performClick();
        View v = top(SendRedPacketActivity.class);
        shows(() -> v, "1000.00");
        click(v, R.id.tv_changeType);
        setText(v, R.id.et_num, count);
        setText(v, R.id.et_single, single);
        click(v, R.id.tv_send);
        assertTrue(waitFor(() -> dialog() != null));
        return v;
    }

    @Test
    public void groupPacketOfTenTimesThreeChargesThirtyAndShowsAsBubble() {
        setPwd(me);
        // 10 points per share times 3 shares: 30.00 shown and 3000 hundredths taken from 100000.
        View v = sendScreen("10", "3");
        shows(() -> v, "30.00");
        type(dialog(), "123456");
        View chat = top(ChatActivity.class);
        assertEquals(100000 - 3000, Backend.get().pointsOf(me));
        assertTrue(waitFor(() -> Screens.find(chat, RpChatView.class) != null));
        shows(() -> chat, "Best wishes");
    }

    @Test
    public void sendErrors() {
        setPwd(me);
        View v = sendScreen("10", "3");
        type(dialog(), "111111");
        shows(RedPacketTest::dialog, "Wrong payment password");
        withText(dialog(), "OK").performClick();
        // 400 times 3 is 1200.00, above the 1000.00 balance, so nothing is charged.
        setText(v, R.id.et_single, "400");
        click(v, R.id.tv_send);
        type(dialog(), "123456");
        toast("Not enough points");
        assertEquals(100000, Backend.get().pointsOf(me));
        // leaving before the password check answers sends nothing
        setText(v, R.id.et_single, "10");
        click(v, R.id.tv_send);
        type(dialog(), "123456");
        Screens.top().finishFragment();
        boolean[] answered = new boolean[1];
        // This marker request goes out after the password check; once its answer has run on the UI
        // thread, the balance shows whether the left screen sent a packet.
        org.telegram.tgnet.ConnectionsManager.getInstance(0).sendRequest(new TLRPCNew.TL_CheckPassword(2, "", ""),
                (response, error) -> AndroidUtilities.runOnUIThread(() -> answered[0] = true));
        assertTrue(waitFor(() -> answered[0]));
        assertEquals(100000, Backend.get().pointsOf(me));
    }

    @Test
    public void memberOpensPacketInChat() {
        // B sends 20.00 in 2 even shares, so opening one gives the user 10.00, 101000 in
        // hundredths.
        setPwd(b);
        send(b, -chatId, 0, 2000, 2);
        View chat = chat();
        tapBubble(chat, 0);
        shows(RedPacketTest::dialog, "Luck");
        click(dialog(), R.id.fl_open);
        View details = top(RedPacketDetailsActivity.class);
        assertEquals(100000 + 1000, Backend.get().pointsOf(me));
        shows(() -> details, "Alice Li|");
        shows(() -> details, "1/2 shares claimed, 10.00/20.00 points");
        Screens.top().finishFragment();
        // Once opened, the bubble reads Received and a second tap goes straight to the details
        // instead of the open dialog.
        shows(() -> chat, "Received");
        tapBubble(chat, 0);
        top(RedPacketDetailsActivity.class);
    }

    @Test
    public void openErrors() {
        setPwd(b);
        // First case: B sends one share and claims it as B, so the user's first tap finds it all
        // claimed.
        grab(b, -chatId, send(b, -chatId, 1, 500, 1));
        View chat = chat();
        tapBubble(chat, 0);
        shows(RedPacketTest::dialog, "Too late, all of this red packet has been claimed.");
        click(dialog(), R.id.iv_close);
        shows(() -> chat, "All claimed");

        // Second case: the dialog is open when another session of the user claims the packet;
        // opening afterwards still leads to the details.
        JSONObject packet = send(b, -chatId, 0, 200, 2);
        tapBubble(chat, 2);
        shows(RedPacketTest::dialog, "Luck");
        grab(me, -chatId, packet);
        // A second claim by the same user returns the error text.
        assertEquals("ERR_ENVELOPE_ALREADY_GRABED", grab(me, -chatId, packet));
        click(dialog(), R.id.fl_open);
        top(RedPacketDetailsActivity.class).findViewById(R.id.iv_back).performClick();

        // Third case: B takes the only share while the dialog is open; the wait for 6 items makes
        // sure the claim reached the chat before opening, which then gives the toast and marks the
        // bubble.
        JSONObject last = send(b, -chatId, 0, 100, 1);
        tapBubble(chat, 4);
        shows(RedPacketTest::dialog, "Luck");
        grab(b, -chatId, last);
        RecyclerView list = Screens.find(chat, RecyclerView.class);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 6));
        click(dialog(), R.id.fl_open);
        toast("Too late, all of this red packet has been claimed.");
        shows(() -> list.findViewHolderForAdapterPosition(4).itemView, "All claimed");

        send(b, -chatId, 0, 300, 1);
        // Fourth case: 25 hours added to the Backend clock expire the packet. B paid 500, 200, 100
        // and 300 and took back 500 and 100 as claims, so 100000 - 200 means the expired 300 came
        // back.
        Backend.get().addTime(25 * 3600);
        try {
            tapBubble(chat, 7);
            shows(RedPacketTest::dialog, "This red packet has expired.");
            assertEquals(100000 - 200, Backend.get().pointsOf(b));
        } finally {
            // Turned back even on failure, since the Backend from Backend.get() is shared by later
            // tests.
            Backend.get().addTime(-25 * 3600);
        }
    }

    @Test
    public void detailsListTheShares() {
        setPwd(me);
        JSONObject packet = send(me, -chatId, 1, 3000, 2);
        // Type 1 with 3000 over 2 shares; B's share is read from the claim reply because the
        // details must show that amount.
        int share = ((JSONObject) grab(b, -chatId, packet)).getIntValue("points");
        View chat = chat();
        shows(() -> chat, "Bob B received the red packet from");
        View details = tip(chat);
        shows(() -> details, "Bob B|");
        // share is in hundredths, e.g. 1234 is written as 12.34 points.
        shows(() -> details, String.format("|%d.%02d points", share / 100, share % 100));
        shows(() -> details, "|1/2 shares claimed");
        // View my points shows only once the user has claimed a share.
        assertFalse(Screens.texts(details).contains("View my points"));
        grab(me, -chatId, packet);
        Screens.top().finishFragment();
        View all = tip(chat);
        shows(() -> all, "|View my points|2/2 shares claimed, 30.00/30.00 points");
        shows(() -> all, "|Best luck");
    }

    private static View tip(View chat) {
        TextView tip = chat.findViewById(R.id.tv_tips_chat);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        return top(RedPacketDetailsActivity.class);
    }

    @Test
    public void recordsShowReceivedAndSentTotalsForTheYear() {
        setPwd(me);
        setPwd(b);
        // The user sends 10.00 to the group and claims the 5.00 B sends privately, so the first
        // tab expects 5.00 received and the second 10.00 sent.
        send(me, -chatId, 0, 1000, 1);
        grab(me, b, send(b, me, 0, 500, 1));
        chat();
        click(open(Screens.top(), new SendRedPacketActivity(chatArgs())), R.id.tv_record);
        ViewPager vp = Screens.find(top(RedPacketRecordActivity.class), ViewPager.class);
        shows(() -> page(vp, 0), "5.00|points|1 red packets in total");
        // Until selected, the second tab shows no totals.
        assertFalse(String.join("|", Screens.texts(page(vp, 1))).contains("in total"));
        vp.setCurrentItem(1);
        shows(() -> page(vp, 1), "10.00|points|1 red packets in total");
        vp.setCurrentItem(0);
        click(page(vp, 0), R.id.tv_year);
        NumberPicker year = Screens.find(dialog(), NumberPicker.class);
        // Setting a NumberPicker's value does not call its listener, so the move to the previous
        // year goes through the listener the shadow holds.
        Shadows.shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() - 1);
        withText(dialog(), "Confirm").performClick();
        shows(() -> page(vp, 0), year.getValue() + "|0.00|points|0 red packets in total");
        // back to this year, which now pages past 30
        for (int i = 0; i < 30; i++) {
            // 30 more claimed packets make 31 received this year, past the 30-row first page.
            grab(me, b, send(b, me, 0, 100, 1));
        }
        click(page(vp, 0), R.id.tv_year);
        withText(dialog(), "Confirm").performClick();
        RecyclerView list = Screens.find(page(vp, 0), RecyclerView.class);
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(waitFor(() -> rows.size() == 30));
        list.scrollToPosition(30);
        assertTrue(waitFor(() -> rows.size() == 31));
    }

    @Test
    public void payPasswordSetTwiceThenChangeWithTheOldOne() {
        sendScreen("10", "3");
        type(dialog(), "123456");
        // Without a password, confirming the dialog offers to set one first.
        shows(RedPacketTest::dialog, "You have not set a payment password yet.");
        withText(dialog(), "Set Now").performClick();
        View v = top(SetPayPwdActivity.class);
        type(v, "123456");
        shows(() -> v, "Enter the password again to confirm");
        type(v, "654321");
        // A mismatched second entry returns to the first step, so 654321 is then typed twice.
        shows(() -> v, "The passwords do not match. Please try again.");
        type(v, "654321");
        shows(() -> v, "Enter the password again to confirm");
        type(v, "654321");
        toast("Payment password saved");
        assertEquals(0, check("654321"));
        top(SendRedPacketActivity.class).findViewById(R.id.tv_cancel).performClick();
        Screens.top().finishFragment();
        View change = payPwd();
        type(change, "111111");
        // Changing asks for the current password first; a wrong one gives a toast and the screen
        // waits for another try.
        toast("The current payment password is wrong");
        type(change, "654321");
        shows(() -> change, "Set Payment Password");
        type(change, "222222");
        toast("Payment password saved");
        assertEquals(0, check("222222"));
        top(PrivacySettingsActivity.class);
    }

    @Test
    public void forgotPasswordResetsWithSmsCode() {
        View set = payPwd();
        shows(() -> set, "Set Payment Password");
        type(set, "123456");
        type(set, "123456");
        toast("Payment password saved");
        click(payPwd(), R.id.tv_forget);
        View v = top(SmsPayPwdActivity.class);
        // Digits 3 to 6 of the phone are masked, e.g. 8613912345678 shows as 861****2345678.
        shows(() -> v, phone.substring(0, 3) + "****" + phone.substring(7));
        TextView get = v.findViewById(R.id.tv_get_code);
        get.performClick();
        shows(() -> v, "60s");
        // The button stays disabled through the 60-second countdown; idling 61 seconds ends it.
        assertFalse(get.isEnabled());
        setText(v, R.id.et, "000000");
        click(v, R.id.tv_commit);
        toast("Invalid verification code");
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(get.isEnabled());
        // The Backend's last code for this phone passes where 000000 failed and leads on to
        // setting 333333.
        setText(v, R.id.et, Backend.get().lastSmsCode(phone));
        click(v, R.id.tv_commit);
        type(top(SetPayPwdActivity.class), "333333");
        toast("Payment password saved");
        assertEquals(0, check("333333"));
    }
}
