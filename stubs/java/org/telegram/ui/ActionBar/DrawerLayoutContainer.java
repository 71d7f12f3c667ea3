/** Stand-in for the base app's DrawerLayoutContainer: the activity's root view holding the ActionBarLayout; this app has no side menu, so the drawer state is only remembered. */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayoutContainer extends FrameLayout {
    private ActionBarLayout parentActionBarLayout;
    private boolean drawerOpened;

    public DrawerLayoutContainer(Context context) {
        super(context);
    }

    public void setParentActionBarLayout(ActionBarLayout layout) {
        parentActionBarLayout = layout;
        layout.setDrawerLayoutContainer(this);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void openDrawer(boolean fast) {
        drawerOpened = true;
    }
}
