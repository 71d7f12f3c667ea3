/*
 * Polls the Robolectric main looper until a condition holds, takes the top screen from
 * LaunchActivity's fragment stack, walks view trees to collect visible texts or the first view of
 * a type, taps a main tab and draws a view into a PNG file. Tests combine waitFor with top, texts
 * and find to wait for and read screens.
 */
package org.telegram.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.telegram.newchange.ui.views.NavigationTabView;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: run the main looper until a condition holds, read what a screen shows, save it as PNG. */
public final class Screens {
    private Screens() {
    }

    /** Idles the main looper (and lets the network thread work) until the condition holds, at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 10 s; the condition is checked after each idle, so one already
        // true returns after a single pass.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Sleeping 20 ms between passes lets other threads post work to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt keeps the thread's flag set and gives false, as a timeout does.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static BaseFragment top() {
        ArrayList<BaseFragment> stack = LaunchActivity.mainFragmentsStack;
        // The last fragment of LaunchActivity's stack, or null when it is empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so texts under an INVISIBLE or GONE
        // parent are left out; empty texts are skipped too.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order, checking root itself first; null when no view of the type is
        // found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps tab number index (0 Chats, 1 Contacts, 2 Me) of the main tabs. */
    public static void tapTab(View root, int index) {
        NavigationTabView tabs = find(root, NavigationTabView.class);
        // Needs a NavigationTabView under root, else a NullPointerException; the idle runs the
        // tap's posted work.
        tabs.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File savePng(View root, String name) throws Exception {
        // root must be laid out, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written to the folder in the screenshot.dir property, or target by default; PNG output
        // ignores the quality 100.
        File out = new File(System.getProperty("screenshot.dir", "target"), name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
