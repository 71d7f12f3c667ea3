/*
 * Lets the user look up other users by typed text and open a profile from the results. The action
 * bar search field opens as soon as the view is created. Editing the text clears the shown
 * results, and only pressing search fetches matches through FriendUtils.searchUser. Results are
 * kept in listUsers, and getList turns them into one row of type 101 per user, so a row position
 * is also an index into listUsers for binding and for clicks.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import im.wink.app.messenger.utils.LoadingDialogUtils;
import im.wink.app.messenger.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.ProfileActivity;

public class SearchActivityNew extends BaseListViewActivity {

    /**
     * Menu item id for the search field; clicks on the back arrow arrive as -1 instead.
     */
    private int search_button = 1;
    /**
     * The last text that was edited or submitted; it is used to skip redundant clears and to
     * choose add_type on click.
     */
    private String currentSearchText;
    /**
     * Backing data for the rows; it is cleared on every text edit and replaced on each successful
     * search.
     */
    List<TLRPC.User> listUsers = new ArrayList<>();

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        final ActionBarMenu menu = actionBar.createMenu();
        actionBar.setBeforeCloseSearch(false);
        ActionBarMenuItem item = menu.addItem(search_button, R.drawable.ic_ab_search);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        item.setIsSearchField(true);
        item.setActionBarMenuItemSearchListener(new ActionBarMenuItem.ActionBarMenuItemSearchListener() {
            @Override
            public void onSearchExpand() {

            }

            @Override
            public void onSearchCollapse() {
                // Collapsing the search field closes the whole screen rather than leaving an empty
                // list.
                SearchActivityNew.this.finishFragment();
            }

            @Override
            public void onTextChanged(EditText editText) {
                String text = editText.getText().toString();
                // When both the old and the new text are empty, for example when the field is
                // cleared twice, there is nothing to reset, so the list is not rebuilt.
                if (TextUtils.isEmpty(currentSearchText) && TextUtils.isEmpty(text)) {
                    return;
                }
                currentSearchText = text;
                // Old results are dropped on any edit so they never sit under text they no longer
                // match; new results come only from onSearchPressed.
                listUsers.clear();
                changeList();
            }

            @Override
            public void onSearchPressed(EditText editText) {
                String text = editText.getText().toString();
                // Queries shorter than five characters are ignored: "abcd" sends nothing, while
                // "abcde" starts a search.
                if (TextUtils.isEmpty(text) || text.length() < 5) {
                    return;
                }
                currentSearchText = text;
                LoadingDialogUtils.showNoText(getParentActivity());
                // classGuid ties the request to this screen, and the loading dialog is dismissed
                // on both outcomes.
                FriendUtils.searchUser(classGuid, text, new FriendUtils.OnResultListener<TLRPC.User>() {
                    @Override
                    public void onSuccess(List<TLRPC.User> users) {
                        LoadingDialogUtils.dismissDialog_ios();
                        listUsers.clear();
                        listUsers.addAll(users);
                        changeList();
                        // An empty result still replaces the list, leaving it blank, and also
                        // shows a no-result toast.
                        if (users.size() == 0) {
                            ToastUtils.show(getParentActivity(), LocaleController.getString("NoResult", R.string.NoResult));
                        }

                    }

                    @Override
                    public void onFail() {
                        LoadingDialogUtils.dismissDialog_ios();
                        ToastUtils.show(getParentActivity(), LocaleController.getString("NoResult", R.string.NoResult));
                    }
                });
            }
        });
        item.setSearchFieldHint(LocaleController.getString("search_id_phone", R.string.search_id_phone));
        item.setContentDescription(LocaleController.getString("search_id_phone", R.string.search_id_phone));
        item.openSearch(true);
        // The keyboard request is posted 300 ms later, so it runs after openSearch and after
        // createView has returned rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtilities.showKeyboard(item.getSearchField());
            }
        }, 300);


        return super.createView(context);

    }

    @Override
    public View getCustomView(Context context, ViewGroup parent, int viewType) {
        // Only type 101 rows, the user rows built by getList, use the contact layout; other types
        // fall back to the base class.
        if (viewType == 101) {
            return LayoutInflater.from(context).inflate(R.layout.item_search_contact, parent, false);
        }
        return super.getCustomView(context, parent, viewType);
    }

    @Override
    public void doDataCustomView(View view, int i) {
        if (mBaselist.get(i).type == 101) {
            //显示用户
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_username = view.findViewById(R.id.tv_username);
            BackupImageView iv_head = view.findViewById(R.id.iv_head);
            // Index i matches listUsers because getList adds exactly one item per user, in the
            // same order.
            TLRPC.User user = listUsers.get(i);

            tv_name.setText(UserObject.getUserName(user));
            ImageByteLoader.loadImage(iv_head, user, 44);
            tv_username.setText("@" + user.username);

        }
    }

    @Override
    public void doOnItemClickListener(View view, int i) {
        TLRPC.User user = listUsers.get(i);
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", user.id);
        // add_type is 3 when the user's username equals the search text with every "@" removed, or
        // when no text has been set; otherwise it is 2. Searching "@alice" and tapping user alice
        // gives 3, and tapping bob gives 2.
        bundle.putInt("add_type", currentSearchText != null && !TextUtils.equals(user.username, currentSearchText.replaceAll("@", ""))?2:3);
        presentFragment(new ProfileActivity(bundle));
    }

    @Override
    public List<Item> getList() {
        List<Item> items = new ArrayList<>();
        for (TLRPC.User user : listUsers) {
            // The 101 passed here is the row type that getCustomView and doDataCustomView check;
            // the user itself is looked up later by position.
            items.add(new Item(101, 101, true));
        }
        return items;
    }
}
