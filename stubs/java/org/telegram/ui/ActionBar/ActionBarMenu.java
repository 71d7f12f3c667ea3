/** Stand-in for the base app's ActionBarMenu: the row of icon items at the end of an ActionBar. */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * Holds the menu items in a row, each 48dp wide unless a width is given and linked back to this
 * menu, and getItem finds an item by its id with a linear scan that returns the first match.
 */
public class ActionBarMenu extends LinearLayout {
    final ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        parentActionBar = actionBar;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public ActionBarMenuItem addItem(int id, int icon) {
        return addItemWithWidth(id, icon, AndroidUtilities.dp(48));
    }

    public ActionBarMenuItem addItemWithWidth(int id, int icon, int width) {
        ActionBarMenuItem item = new ActionBarMenuItem(getContext(), this, id, icon);
        addView(item, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return item;
    }

    /** The item with this id, or null. */
    public ActionBarMenuItem getItem(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ActionBarMenuItem && ((ActionBarMenuItem) getChildAt(i)).getItemId() == id) {
                return (ActionBarMenuItem) getChildAt(i);
            }
        }
        return null;
    }
}
