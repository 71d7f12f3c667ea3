/**
 * Stand-in for the base app's ActionBarMenuItem: an icon in the ActionBar's menu. A tap reports its id to the
 * ActionBar's ActionBarMenuOnItemClick, opens its sub-item popup (addSubItem) or, for a search item, opens the
 * search field whose events go to the ActionBarMenuItemSearchListener.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;

/**
 * A tap takes exactly one path: it opens the sub-item popup if any sub items were added, otherwise
 * the search field if it is enabled, otherwise it reports the id through the parent menu's
 * ActionBar. The popup is rebuilt from subItems each time it opens, and a row tap dismisses it
 * before reporting the row's own id. setIsSearchField creates the EditText only once and hands it
 * to the ActionBar, which then places it. openSearch and closeSearch both check searchOpened, so
 * each expand or collapse event fires once per change. Text changes reach the listener only while
 * search is open.
 */
public class ActionBarMenuItem extends FrameLayout {

    public static class ActionBarMenuItemSearchListener {
        public void onSearchExpand() {
        }

        public void onSearchCollapse() {
        }

        public void onTextChanged(EditText editText) {
        }

        public void onSearchPressed(EditText editText) {
        }
    }

    private static class SubItem {
        final int id;
        final int icon;
        final CharSequence text;

        SubItem(int id, int icon, CharSequence text) {
            this.id = id;
            this.icon = icon;
            this.text = text;
        }
    }

    private final ActionBarMenu parentMenu;
    private final int id;
    private final ImageView iconView;
    private final ArrayList<SubItem> subItems = new ArrayList<>();
    private PopupWindow popupWindow;
    private boolean isSearchField;
    private EditText searchField;
    private boolean searchOpened;
    private ActionBarMenuItemSearchListener listener;
    int savedVisibility = VISIBLE;

    public ActionBarMenuItem(Context context, ActionBarMenu menu, int id, int icon) {
        super(context);
        parentMenu = menu;
        this.id = id;
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setColorFilter(Theme.getColor(Theme.key_actionBarDefaultTitle), PorterDuff.Mode.MULTIPLY);
        }
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> onClicked());
    }

    public int getItemId() {
        return id;
    }

    private void onClicked() {
        if (!subItems.isEmpty()) {
            toggleSubMenu();
        } else if (isSearchField) {
            openSearch(true);
        } else if (parentMenu != null) {
            parentMenu.parentActionBar.onItemClick(id);
        }
    }

    public void addSubItem(int id, int icon, CharSequence text) {
        subItems.add(new SubItem(id, icon, text));
    }

    /** Shows the sub items in a popup below this item, or hides the popup when it is showing. */
    public void toggleSubMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        for (SubItem item : subItems) {
            TextView row = new TextView(context);
            row.setText(item.text);
            row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
            row.setMinHeight(AndroidUtilities.dp(48));
            if (item.icon != 0) {
                Drawable d = context.getDrawable(item.icon).mutate();
                d.setColorFilter(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon), PorterDuff.Mode.SRC_IN);
                row.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                row.setCompoundDrawablePadding(AndroidUtilities.dp(16));
            }
            final int subId = item.id;
            row.setOnClickListener(v -> {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (parentMenu != null) {
                    parentMenu.parentActionBar.onItemClick(subId);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Theme.getColor(Theme.key_windowBackgroundWhite)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }

    /** The popup of sub items while it is showing, else null. */
    public PopupWindow getPopupWindow() {
        return popupWindow != null && popupWindow.isShowing() ? popupWindow : null;
    }

    public void setIsSearchField(boolean value) {
        isSearchField = value;
        if (value && searchField == null) {
            searchField = new EditText(getContext());
            searchField.setSingleLine(true);
            searchField.setInputType(InputType.TYPE_CLASS_TEXT);
            searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchField.setTextColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
            searchField.setHintTextColor(0x88ffffff);
            searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            searchField.setBackground(null);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null && searchOpened) {
                        listener.onTextChanged(searchField);
                    }
                }
            });
            searchField.setOnEditorActionListener((v, actionId, event) -> {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (listener != null) {
                        listener.onSearchPressed(searchField);
                    }
                    return true;
                }
                return false;
            });
            if (parentMenu != null) {
                parentMenu.parentActionBar.searchItem = this;
                parentMenu.parentActionBar.attachSearchField(searchField);
            }
        }
    }

    public void setActionBarMenuItemSearchListener(ActionBarMenuItemSearchListener listener) {
        this.listener = listener;
    }

    public void setSearchFieldHint(CharSequence hint) {
        if (searchField != null) {
            searchField.setHint(hint);
        }
        setContentDescription(hint);
    }

    public EditText getSearchField() {
        return searchField;
    }

    public boolean isSearchOpened() {
        return searchOpened;
    }

    /** Shows the search field in place of the title (and the menu items) and tells the listener. */
    public void openSearch(boolean openKeyboard) {
        if (!isSearchField || searchField == null || searchOpened) {
            return;
        }
        searchOpened = true;
        if (parentMenu != null) {
            parentMenu.parentActionBar.showSearch(this, true);
        }
        searchField.requestFocus();
        if (openKeyboard) {
            AndroidUtilities.showKeyboard(searchField);
        }
        if (listener != null) {
            listener.onSearchExpand();
        }
    }

    /** Hides the search field, brings back the title and the menu items, and tells the listener. */
    public void closeSearch() {
        if (!searchOpened) {
            return;
        }
        searchOpened = false;
        if (parentMenu != null) {
            parentMenu.parentActionBar.showSearch(this, false);
        }
        searchField.clearFocus();
        if (listener != null) {
            listener.onSearchCollapse();
        }
    }

}
