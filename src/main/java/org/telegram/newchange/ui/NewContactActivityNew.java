/*
 * Builds the add-friend screen as a two-row list on top of BaseListViewActivity. getList supplies
 * a scan row and a phone-contacts row, both of view type 101. getCustomView inflates
 * item_new_contact for that type, and doDataCustomView fills the icon and two texts from each
 * Item. Clicks are routed by each Item's tag rather than by its position, so one row starts the
 * scanner and the other opens the invite-contacts screen. The action bar adds a search item that
 * opens SearchActivityNew, and the back button (id -1) closes the fragment.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.ui.cells.BgWhiteTextBlackTextView;
import org.telegram.newchange.ui.cells.BgWhiteTextGrayTextView;
import org.telegram.newchange.ui.cells.ChangeColorImageView;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.InviteContactsActivity;

public class NewContactActivityNew extends BaseListViewActivity {

    /**
     * Tag values carried by each Item; doOnItemClickListener compares against them, so the two
     * must stay distinct.
     */
    private int scanRow = 1;
    private int phoneRow = 2;

    /**
     * Menu item id for the search icon; it must differ from -1, which the click handler treats as
     * the back button.
     */
    private int search_button = 1;

    @Override
    public View createView(Context context) {
        setBarTitle(LocaleController.getString("add_friend", R.string.add_friend));
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        ActionBarMenu menu = actionBar.createMenu();
        menu.addItem(search_button, R.drawable.ic_ab_search);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }else if (id == search_button) {
                    presentFragment(new SearchActivityNew());
                }
            }
        });
        // The action bar menu and its click handler are set up first, then the base class builds
        // the list view that becomes this fragment's view.
        return super.createView(context);
    }

    @Override
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    @Override
    public void doOnItemClickListener(View view, int position) {
        // Dispatch uses the Item's tag, so reordering the rows in getList does not change what
        // each row opens.
        int tag = mBaselist.get(position).tag;
        if (tag == scanRow ) {
            ScavengingActivity.scan(getBaseFragment());
        }else if ( tag == phoneRow){
            presentFragment(new InviteContactsActivity());
        }
    }

    @Override
    public View getCustomView(Context context, ViewGroup parent, int viewType) {
        // 101 is the view type both items in getList are created with; any other type falls back
        // to the base class layout.
        if (viewType == 101) {
            return LayoutInflater.from(context).inflate(R.layout.item_new_contact, parent, false);
        }
        return super.getCustomView(context, parent, viewType);
    }

    @Override
    public void doDataCustomView(View view, int position) {
        // Relies on the item_new_contact layout having iv1, tv1 and tv2 of these exact types;
        // otherwise the assignments fail.
        Item item = mBaselist.get(position);

        ChangeColorImageView iv1 = view.findViewById(R.id.iv1);
        BgWhiteTextBlackTextView tv1 = view.findViewById(R.id.tv1);
        BgWhiteTextGrayTextView tv2 = view.findViewById(R.id.tv2);

        iv1.setImageSource(item.imgId,item.color);
        tv1.setText(item.title);
        tv2.setText(item.value);

    }

    @Override
    public List<Item> getList() {
        List<Item> list = new ArrayList<>();
        // The leading 101 makes getCustomView inflate item_new_contact for this row, and scanRow
        // is passed so a click on it starts the scanner.
        Item item1 = new Item(101, LocaleController.getString("saoyisao", R.string.saoyisao)
                , R.mipmap.icon_sys2xxhdpi, LocaleController.getString("saoerweima", R.string.saoerweima), scanRow, true);
        // Both items get the theme's gray icon color, which doDataCustomView hands to
        // setImageSource together with the icon.
        item1.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        list.add(item1);

        Item item2 = new Item(101, LocaleController.getString("phone_contact", R.string.phone_contact)
                , R.mipmap.icon_lxr3xxhdpi, LocaleController.getString("add_phone_contact", R.string.add_phone_contact), phoneRow, true);
        item2.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));

        list.add(item2);
        return list;
    }
}
