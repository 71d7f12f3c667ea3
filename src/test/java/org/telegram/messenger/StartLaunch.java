/*
 * Launches LaunchActivity under Robolectric with native graphics, waits for the main tabs and
 * prints the top screen's class, its visible texts and a saved PNG, first for the start screen and
 * then for the Me tab. Neither wait is asserted, so it reports what shows rather than checking it.
 */
package org.telegram.messenger;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.newchange.ui.MainTabsActivity;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

/** Starts the app (ApplicationLoader + LaunchActivity) and prints what it shows; run through StartMain.main(). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLaunch {
    @Test
    public void launch() throws Exception {
        try (ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup()) {
            // The result is ignored, so after 10 s the run goes on and prints whatever is shown.
            Screens.waitFor(() -> Screens.top() instanceof MainTabsActivity);
            View root = controller.get().getWindow().getDecorView();
            show("start", root);
            Screens.tapTab(root, 2);
            // The name awaited on the Me tab comes from signin.name, Alice Li by default.
            String name = System.getProperty("signin.name", "Alice Li");
            Screens.waitFor(() -> String.join(" ", Screens.texts(root)).contains(name));
            show("me", root);
        }
    }

    private static void show(String name, View root) throws Exception {
        BaseFragment top = Screens.top();
        System.out.println("SCREEN " + name + ": " + (top == null ? "none" : top.getClass().getName()));
        System.out.println("  texts: " + Screens.texts(root));
        System.out.println("  png: " + Screens.savePng(root, "screen-" + name + ".png"));
    }
}
