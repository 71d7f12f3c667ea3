/*
 * Launches the app and checks that sign-in ends on the main tabs, whose last three texts are the
 * tab labels, that the Me tab shows the user's name, and that a count on the Chats tab is drawn as
 * white digits on a red badge, by counting pixels of a rendered bitmap.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.newchange.ui.MainTabsActivity;
import org.telegram.newchange.ui.views.NavigationTabView;
import org.telegram.ui.LaunchActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxxhdpi")
public class StartTest {
    @Test
    public void signsInAndShowsMainTabsWithTheUserOnTheMeTab() {
        try (ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup()) {
            assertTrue(Screens.waitFor(() -> Screens.top() instanceof MainTabsActivity));
            View root = controller.get().getWindow().getDecorView();
            List<String> texts = Screens.texts(root);
            assertEquals(Arrays.asList("Chats", "Contacts", "Me"), texts.subList(texts.size() - 3, texts.size()));
            assertTrue(UserConfig.getInstance(0).isClientActivated());

            Screens.tapTab(root, 2);
            assertTrue(Screens.texts(root).contains("Alice Li"));

            // the Chats tab's count is drawn in filled white digits inside its red badge
            NavigationTabView.ItemView chats = (NavigationTabView.ItemView) Screens.find(root, NavigationTabView.class).getChildAt(0);
            chats.setNumber(88);
            Bitmap bitmap = Bitmap.createBitmap(chats.getWidth(), chats.getHeight(), Bitmap.Config.ARGB_8888);
            chats.draw(new Canvas(bitmap));
            int red = 0;
            int white = 0;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    int c = bitmap.getPixel(x, y);
                    // Red counts only pixels of exactly the badge colour.
                    red += c == 0xFFE82E2E ? 1 : 0;
                    // White counts opaque pixels with green above 150; the badge red has green
                    // 0x2E, 46, so badge pixels never count as white.
                    white += Color.alpha(c) == 255 && Color.green(c) > 150 ? 1 : 0;
                }
            }
            // white * 12 > red asks for white pixels above a twelfth of the red ones, e.g. 400 red
            // needs at least 34 white; red > 0 shows a badge was drawn.
            assertTrue("white " + white + ", red " + red, red > 0 && white * 12 > red);
        }
    }
}
