package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.telegram.newchange.ui.MainTabsActivity;
import org.telegram.ui.LaunchActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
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
        }
    }
}
