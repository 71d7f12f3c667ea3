/**
 * Stand-in for the base app's ActionBar: a horizontal bar with a back button (hidden until an image is set), a title,
 * an optional search field and a menu of items. The back button reports item id -1 to the ActionBarMenuOnItemClick.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * Lays out the back button, the title and a hidden search container side by side, and sends taps
 * from its menu items to a single listener through onItemClick. The search item stores itself in
 * searchItem, so a back tap or closeSearchField can close an open search before anything else
 * happens. When search opens, showSearch saves each menu item's visibility in savedVisibility and
 * hides the item. When search closes, it restores that saved value, so items hidden before the
 * search stay hidden.
 */
public class ActionBar extends LinearLayout {

    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    private final ImageView backButton;
    private final SimpleTextView titleTextView;
    private final LinearLayout searchContainer;
    private ActionBarMenu menu;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;
    private boolean allowOverlayTitle;
    private boolean beforeCloseSearch = true;
    ActionBarMenuItem searchItem;

    public ActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        setMinimumHeight(AndroidUtilities.dp(56));

        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(v -> onBackButtonClick());
        addView(backButton, new LayoutParams(AndroidUtilities.dp(54), AndroidUtilities.dp(56)));

        titleTextView = new SimpleTextView(context);
        titleTextView.setTextColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        LayoutParams titleParams = new LayoutParams(0, AndroidUtilities.dp(56), 1f);
        titleParams.leftMargin = AndroidUtilities.dp(16);
        addView(titleTextView, titleParams);

        searchContainer = new LinearLayout(context);
        searchContainer.setGravity(Gravity.CENTER_VERTICAL);
        searchContainer.setVisibility(GONE);
        addView(searchContainer, new LayoutParams(0, AndroidUtilities.dp(56), 1f));
    }

    private void onBackButtonClick() {
        if (searchItem != null && searchItem.isSearchOpened() && beforeCloseSearch) {
            searchItem.closeSearch();
            return;
        }
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(-1);
        }
    }

    public void setTitle(CharSequence value) {
        titleTextView.setText(value);
    }

    public SimpleTextView getTitleTextView() {
        return titleTextView;
    }

    public void setBackButtonImage(int resource) {
        backButton.setImageResource(resource);
        backButton.setColorFilter(Theme.getColor(Theme.key_actionBarDefaultTitle), PorterDuff.Mode.MULTIPLY);
        backButton.setVisibility(VISIBLE);
        ((LayoutParams) titleTextView.getLayoutParams()).leftMargin = 0;
    }

    public void setBackButtonDrawable(Drawable drawable) {
        backButton.setImageDrawable(drawable);
        backButton.setVisibility(drawable == null ? GONE : VISIBLE);
        ((LayoutParams) titleTextView.getLayoutParams()).leftMargin = drawable == null ? AndroidUtilities.dp(16) : 0;
    }

    public ActionBarMenu createMenu() {
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            addView(menu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(56)));
        }
        return menu;
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public ActionBarMenuOnItemClick getActionBarMenuOnItemClick() {
        return actionBarMenuOnItemClick;
    }

    public void setAllowOverlayTitle(boolean value) {
        allowOverlayTitle = value;
    }

    /** Whether the back button first closes an open search field (true, default) or goes straight to item -1. */
    public void setBeforeCloseSearch(boolean value) {
        beforeCloseSearch = value;
    }

    public boolean isSearchFieldVisible() {
        return searchItem != null && searchItem.isSearchOpened();
    }

    public void closeSearchField() {
        if (searchItem != null && searchItem.isSearchOpened()) {
            searchItem.closeSearch();
        }
    }

    void onItemClick(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    void attachSearchField(EditText field) {
        if (field.getParent() == null) {
            searchContainer.addView(field, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Switches between the title and the search field (search open: title and the other menu items hidden). */
    void showSearch(ActionBarMenuItem item, boolean show) {
        searchContainer.setVisibility(show ? VISIBLE : GONE);
        titleTextView.setVisibility(show ? GONE : VISIBLE);
        if (menu != null) {
            for (int i = 0; i < menu.getChildCount(); i++) {
                View child = menu.getChildAt(i);
                if (child instanceof ActionBarMenuItem) {
                    ActionBarMenuItem menuItem = (ActionBarMenuItem) child;
                    if (show) {
                        menuItem.savedVisibility = menuItem.getVisibility();
                        menuItem.setVisibility(GONE);
                    } else {
                        menuItem.setVisibility(menuItem.savedVisibility);
                    }
                }
            }
        }
    }
}
