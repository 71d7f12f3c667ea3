/*
 * UI tests for the profile tab. Each test launches the app, waits for the main tabs screen and
 * switches to the third tab, then finds views by their visible text and clicks them. Results are
 * checked through the clipboard, toasts, dialogs, started intents and requests sent straight to
 * the in-process backend with BackendClient. openMeTab must run before any helper that reads the
 * window, and close ends the activity. This class never resets the backend, so a test that changes
 * server state restores it before it ends.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.telegram.backend.Backend;
import org.telegram.backend.BackendClient;
import org.telegram.newchange.HostContants;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.ui.AboutAppActivity;
import org.telegram.newchange.ui.MainTabsActivity;
import org.telegram.newchange.ui.TestActivity;
import org.telegram.newchange.ui.UserInfoActivity;
import org.telegram.newchange.ui.UserQrCodeActivity;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.CameraScanActivity;
import org.telegram.ui.ChangeBioActivity;
import org.telegram.ui.Components.ImageUpdater;
import org.telegram.ui.CountrySelectActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PrivacySettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MeTest {
    /**
     * Built fresh in openMeTab and closed in close; root() reads the decor view from it, so the
     * view helpers only work between those two calls.
     */
    private ActivityController<LaunchActivity> controller;

    @Before
    public void openMeTab() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The tab tap needs the tabs fragment on top, so a failed launch fails here in setup
        // rather than as a missing view later.
        assertTrue(Screens.waitFor(() -> Screens.top() instanceof MainTabsActivity));
        // Index 2 is the third tab, which holds the header, rows and buttons every test uses.
        Screens.tapTab(root(), 2);
    }

    @After
    public void close() {
        controller.close();
    }

    private View root() {
        return controller.get().getWindow().getDecorView();
    }

    private static int me() {
        // Client user id of account 0; it builds the expected share id and link, and it is the
        // sender of direct backend requests.
        return UserConfig.getInstance(0).getClientUserId();
    }

    /**
     * Depth-first search that returns the first visible TextView whose whole text equals the
     * argument, or null. A non-visible view returns before its children are searched, so anything
     * under a hidden parent is never matched.
     */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row (or dialog button) showing the text. */
    private void tap(View in, String text) {
        View v = withText(in, text);
        assertNotNull(text, v);
        // Climbs from the matched text to the nearest ancestor with a click listener. It stops
        // below a RecyclerView, so a list row is clicked and never the list itself, and it stops
        // at the top of the tree if nothing up the chain has a listener.
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView) && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the work the click posted, such as fragment pushes and dialogs, so the caller can
        // assert right after tap returns.
        idle();
    }

    private void tap(String text) {
        tap(root(), text);
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper without moving the clock;
        // delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogView() {
        // Most recently shown dialog; the pickers and confirm buttons are searched inside its
        // window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static JSONObject serverProfile() {
        // Asks the backend for the caller's own info and parses the TL_Json reply; any other reply
        // type makes the cast throw.
        TLObject r = new BackendClient(me()).send(new TLRPCNew.TL_GetUserInfo2(TLRPC.TL_inputUserSelf.constructor, me()));
        return JSON.parseObject(((TLRPCNew.TL_Json) r).json);
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // First item of the primary clip; this throws if nothing has been copied yet.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void meHeaderShowsNameAndPopIdCopiesItAndRowsOpenTheirScreens() {
        // For user id 123 the copied value is "@pop123" and the header row reads "POP ID：@pop123"
        // with a full-width colon.
        String popId = "@pop" + me();
        assertTrue(Screens.texts(root()).contains(UserObject.getUserName(UserConfig.getInstance(0).getCurrentUser())));
        tap("POP ID：" + popId);
        assertEquals(popId, clip());
        tap("Privacy and Security");
        assertTrue(Screens.top() instanceof PrivacySettingsActivity);
    }

    @Test
    public void profileEditsShowInRowsAndReachTheServer() throws Exception {
        // R.id.rl is the header; clicking it opens UserInfoActivity.
        root().findViewById(R.id.rl).performClick();
        idle();
        assertTrue(Screens.top() instanceof UserInfoActivity);

        tap("Gender");
        NumberPicker picker = Screens.find(dialogView(), NumberPicker.class);
        // Picker value 1 is checked later as "Female" in the row and as gender 2 on the server.
        picker.setValue(1);
        tap(dialogView(), "Confirm");

        tap("Birthday");
        NumberPicker year = Screens.find(dialogView(), NumberPicker.class);
        // The year picker opens at 1990 with a lower bound of 1970.
        assertEquals(1990, year.getValue());
        assertEquals(1970, year.getMinValue());
        // NumberPicker.setValue does not notify the change listener, but setValueInternal with
        // true does, as a user scroll would; the row later reads 1995-01-01.
        ReflectionHelpers.callInstanceMethod(year, "setValueInternal", ClassParameter.from(int.class, 1995), ClassParameter.from(boolean.class, true));
        tap(dialogView(), "Confirm");

        tap("Region");
        assertTrue(Screens.top() instanceof CountrySelectActivity);
        ((EditText) Screens.find(Screens.top().getFragmentView(), EditText.class)).setText("China");
        // Lets the search filter the country list before the row is tapped.
        idle();
        // The row text has two spaces between the name and the dialing code.
        tap("China  +86");

        // The bio placeholder shows only once the country screen has closed and the user info list
        // is back.
        assertTrue(Screens.waitFor(() -> Screens.texts(root()).contains("Add a few words about yourself")));
        View bio = withText(root(), "Bio");
        // Climbs to the row that is a direct child of the list, so the width check compares the
        // row with the list and not with an inner label.
        while (!(bio.getParent() instanceof RecyclerView)) {
            bio = (View) bio.getParent();
        }
        assertEquals(((View) bio.getParent()).getWidth(), bio.getWidth());
        tap("Bio");
        assertTrue(Screens.top() instanceof ChangeBioActivity);
        ((EditText) Screens.find(Screens.top().getFragmentView(), EditText.class)).setText("Hello there");
        tap("Save");
        // Only the first name is edited; the profile list later shows it together with the
        // unchanged last name.
        tap("Name");
        ((EditText) Screens.find(Screens.top().getFragmentView(), EditText.class)).setText("Alicia");
        tap("Save");

        File png = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A seeded Random gives the same noise each run, and noise barely compresses, so the
            // 1000x600 PNG stays large enough for the server's size checks below.
            int[] noise = new java.util.Random(1).ints(1000 * 600).toArray();
            Bitmap.createBitmap(noise, 1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo flow started by the tap gets this file through the static field, so no picker
        // UI is driven.
        ImageUpdater.pendingImagePath = png.getPath();
        tap("Profile Photo");

        List<String> texts = Screens.texts(Screens.top().getFragmentView());
        // The list text is the assert message, so a failure shows what the screen held.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Alicia Li", "Female", "1995-01-01", "China", "Hello there")));
        JSONObject server = serverProfile();
        // The server values match the row choices: gender 2, birthday "1995-01-01" and code 86 for
        // China.
        assertEquals(2, server.getIntValue("gender"));
        assertEquals("1995-01-01", server.getString("bd"));
        assertEquals(86, server.getIntValue("cc"));
        assertEquals("Hello there", full(me()).about);
        // The upload finishes asynchronously, so this waits for both the server photo and the
        // rounded header drawable.
        assertTrue(Screens.waitFor(() -> full(me()).user.photo instanceof TLRPC.TL_userProfilePhoto
                && ((ImageView) Screens.top().getFragmentView().findViewById(R.id.iv_header)).getDrawable() instanceof RoundedBitmapDrawable));
        byte[] picture = Backend.get().profilePicture(me());
        assertTrue(picture.length > 32 * 1024);
        // The 1000-pixel-wide upload is stored 800 wide.
        assertEquals(800, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());
        TLRPC.PhotoSize small = Backend.get().profilePhoto(me()).sizes.get(0);
        // 160x96 keeps the upload's 5:3 ratio, since 1000/600 = 160/96.
        assertEquals("160x96", small.w + "x" + small.h);

        tap("Log Out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm, logout leaves only the tabs fragment on the stack, yet the local user
        // still has the edited first name.
        assertTrue(Screens.waitFor(() -> LaunchActivity.mainFragmentsStack.size() == 1 && Screens.top() instanceof MainTabsActivity));
        assertEquals("Alicia", UserConfig.getInstance(0).getCurrentUser().first_name);
        // The first name is put back on the server and in the cached user, because later tests
        // share this backend state.
        new BackendClient(me()).send(new TLRPCNew.TL_SetUserInfo("first_name", "Alice"));
        UserConfig.getInstance(0).getCurrentUser().first_name = "Alice";
    }

    /**
     * TL_inputUserSelf makes the backend resolve the sending client's own user, so full(uid) reads
     * that uid's profile.
     */
    private static TLRPC.TL_users_getFullUser fullUserReq() {
        TLRPC.TL_users_getFullUser req = new TLRPC.TL_users_getFullUser();
        req.id = new TLRPC.TL_inputUserSelf();
        return req;
    }

    private static TLRPC.UserFull full(int uid) {
        return (TLRPC.UserFull) new BackendClient(uid).send(fullUserReq());
    }

    /**
     * Depth-first search for the ImageView with the widest BitmapDrawable. Ties keep the first one
     * found, and the result is null when no such view exists; the QR test uses it to pick the code
     * image over smaller images.
     */
    private static Bitmap largestBitmap(View v, Bitmap best) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            best = best == null || b.getWidth() > best.getWidth() ? b : best;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            best = largestBitmap(((ViewGroup) v).getChildAt(i), best);
        }
        return best;
    }

    @Test
    public void qrCodeDecodesToTheShareLink() throws Exception {
        root().findViewById(R.id.iv_er).performClick();
        idle();
        assertTrue(Screens.top() instanceof UserQrCodeActivity);
        Bitmap bitmap = largestBitmap(Screens.top().getFragmentView(), null);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells ZXing the image holds only an upright code, so it is read directly
        // without searching for finder patterns.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(),
                bitmap.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded link ends in "pop" followed by the user's id.
        assertEquals("https://charlie.example/chatwith/pop" + me(), text);
        tap("Copy Link");
        assertEquals(text, clip());
    }

    @Test
    public void scanAcceptsLoginTokensAndOpensChatLinksMarked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A second client named "Desktop Linux" exports a login token. Its bytes go into the link
        // as URL-safe Base64 with no line breaks, so the query string has no '+', '/' or newline.
        TLRPC.TL_auth_loginToken token = (TLRPC.TL_auth_loginToken) new BackendClient(me(), "Desktop Linux").send(new TLRPC.TL_auth_exportLoginToken());
        String link = "pop://login?token=" + Base64.encodeToString(token.token, Base64.URL_SAFE | Base64.NO_WRAP);
        // The scan screen returns this static value instead of using the camera, and it is set
        // again before each scan.
        CameraScanActivity.pendingScanResult = link;
        tap("Scan QR Code");
        assertTrue(Screens.waitFor(() -> "Logged in: Desktop Linux".equals(ShadowToast.getTextOfLatestToast())));
        CameraScanActivity.pendingScanResult = link;
        tap("Scan QR Code");
        // Scanning an accepted token a second time shows the server error in a dialog, and no
        // second toast appears.
        assertTrue(Screens.waitFor(() -> withText(dialogView(), "An error occurred.\nAUTH_TOKEN_ALREADY_ACCEPTED") != null));
        assertEquals(1, ShadowToast.shownToastCount());

        CameraScanActivity.pendingScanResult = "https://charlie.example/chatwith/bob";
        tap("Scan QR Code");
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        // A scanned chat link that is not a login link opens an intent with isfrompopscan=true
        // appended.
        assertEquals("https://charlie.example/chatwith/bob?isfrompopscan=true", opened.getDataString());
    }

    @Test
    public void scanErrors_badTokenShowsTheServerErrorAndDeniedCameraShowsTheScanAlert() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraScanActivity.pendingScanResult = "pop://login?token=AAAA";
        tap("Scan QR Code");
        // This token decodes as Base64, but the server rejects it, so its error text is shown.
        assertTrue(Screens.waitFor(() -> withText(dialogView(), "An error occurred.\nAUTH_TOKEN_INVALID") != null));
        CameraScanActivity.pendingScanResult = "pop://login?token=not base64!";
        tap("Scan QR Code");
        // The space and '!' make Base64 decoding fail, so only the generic error line is checked.
        assertNotNull(withText(dialogView(), "An error occurred."));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap("Scan QR Code");
        Activity a = controller.get();
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        // -1 is PackageManager.PERMISSION_DENIED. The denial is fed back with the request code the
        // screen used, and the screen answers with the settings alert.
        a.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        idle();
        assertNotNull(withText(dialogView(), "Allow camera access in the settings to scan QR codes."));
    }

    @Test
    public void aboutUnlocksTheDebugRowOnlyAfterTenTitleThenTenPageTaps() {
        tap("About PopChat");
        assertTrue(Screens.top() instanceof AboutAppActivity);
        tap("FAQ");
        // Both links open a started activity whose URL is the share URL plus a fixed page path.
        assertEquals(HostContants.getShareUrl() + "/faq.html", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        tap("Privacy Policy");
        assertEquals(HostContants.getShareUrl() + "/privacy.html", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // The clickable page is the list's parent, not the list.
        View page = (View) Screens.find(Screens.top().getFragmentView(), RecyclerView.class).getParent();
        for (int i = 0; i < 10; i++) {
            page.performClick();
        }
        // The title taps come after the first ten page taps, and the row is still hidden
        // afterwards; it appears only after ten more page taps.
        for (int i = 0; i < 10; i++) {
            Screens.top().getActionBar().getTitleTextView().performClick();
        }
        assertNull(withText(root(), "Debug Settings"));
        for (int i = 0; i < 10; i++) {
            page.performClick();
        }
        // Lets the list redraw with the new row before it is searched.
        idle();
        tap("Debug Settings");
        assertTrue(Screens.top() instanceof TestActivity);
    }

    @Test
    public void debugScreenAutoSendsNumberedMessagesAndSendsAndClearsLogs() throws Exception {
        // The second user is registered and cached in MessagesController, so the debug screen can
        // send to that id.
        int bob = Backend.get().register("8613900000077", "Bob", "Test");
        TLRPC.TL_users_getUsers get = new TLRPC.TL_users_getUsers();
        TLRPC.TL_inputUser in = new TLRPC.TL_inputUser();
        in.user_id = bob;
        get.id.add(in);
        MessagesController.getInstance(0).putUser((TLRPC.User) ((TLRPC.Vector) new BackendClient(me()).send(get)).objects.get(0), false);
        // With logs on, the About screen shows the debug row without the tap sequence, and turning
        // logs off at the end hides it again.
        BuildVars.LOGS_ENABLED = true;
        tap("About PopChat");
        tap("Debug Settings");

        View page = Screens.top().getFragmentView();
        tap("Set max mass count");
        // Tapping with no count set shows this fixed toast.
        assertEquals("最小200", ShadowToast.getTextOfLatestToast());
        tap("Start timer");
        // Each start attempt is checked in order: no ids, then a non-numeric interval, then a
        // valid one.
        assertEquals("id can not null", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_id)).setText("x,99999999," + bob);
        ((EditText) page.findViewById(R.id.et_timer)).setText("two");
        tap("Start timer");
        assertEquals("time error", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_timer)).setText("2");
        tap("Start timer");
        assertEquals("start", ShadowToast.getTextOfLatestToast());
        // Moves the paused clock 3 seconds so the 2-second timer fires; the list holds an invalid
        // id and an unknown id before the real one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Screens.waitFor(() -> {
            TLRPC.TL_messages_getHistory h = new TLRPC.TL_messages_getHistory();
            TLRPC.TL_inputPeerUser p = new TLRPC.TL_inputPeerUser();
            p.user_id = me();
            h.peer = p;
            List<TLRPC.Message> msgs = ((TLRPC.TL_messages_messages) new BackendClient(bob).send(h)).messages;
            // The history comes back newest first, so index 1 holds "msg:0" and index 0 holds
            // "msg:1", each followed by a newline.
            return msgs.size() == 2 && msgs.get(1).message.startsWith("msg:0\n") && msgs.get(0).message.startsWith("msg:1\n");
        }));

        // Writes a line so the logs directory has a file to zip and clear.
        FileLog.e("debug screen test");
        File logs = FileLog.getLogsDir();
        assertTrue(Screens.waitFor(() -> logs.list().length > 0));
        tap("Send logs");
        assertTrue(Screens.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivityForResult() != null));
        Intent chooser = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The started intent is a chooser; the SEND intent inside it carries the zip as its
        // stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("logs.zip"));
        tap("Clear logs");
        // Clearing leaves the directory empty.
        assertEquals(0, logs.list().length);
        tap("Turn off logs");
        assertTrue(Screens.top() instanceof AboutAppActivity && !BuildVars.LOGS_ENABLED);
        assertNull(withText(root(), "Debug Settings"));
    }
}
