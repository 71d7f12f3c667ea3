/*
 * Abstract sections adapter that supplies the fixed action rows at the top of a contacts list. It
 * sets the text and icon for positions 0 to 4 and puts a red dot on the new-friend row.
 */
package org.telegram.newchange.ui.adapter;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Components.RecyclerListView;

public abstract class ContactsAdapterNew extends RecyclerListView.SectionsAdapter {

    public int actionCount = 6;
    public boolean onlySortContacts = true;
    /**
     * Computed once at construction as 5 from the initial actionCount; later changes to
     * actionCount do not move it.
     */
    public int sortRow = actionCount - 1;

    /**
     * Rebinds every row, which lets position 1 pick up the current FriendUtils.isShowPoint state
     * when it is set up again.
     */
    public void setIsShowRedPoint(int isShow){
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0 to 4 leave the cell untouched. Position 1 also sets the dot to 1 or 0
     * from FriendUtils.isShowPoint.
     */
    public void setTextAndIcon(TextCell textCell, int position){
        if (position == 0) {
            textCell.setTextAndIcon(LocaleController.getString("AddPeopleNearby", R.string.AddPeopleNearby), R.drawable.menu_location, false);
        } else if (position == 1) {
            textCell.setTextAndIcon(LocaleController.getString("new_friend", R.string.new_friend), R.drawable.menu_contacts, false);
            textCell.setShowRedPoint(FriendUtils.isShowPoint() ? 1 : 0);
        } else if (position == 2) {
            textCell.setTextAndIcon(LocaleController.getString("FilterGroups", R.string.FilterGroups), R.drawable.menu_groups, false);
        } else if (position == 3) {
            textCell.setTextAndIcon(LocaleController.getString("FilterChannels", R.string.FilterChannels), R.drawable.menu_broadcast, false);
        } else if (position == 4) {
            textCell.setTextAndIcon(LocaleController.getString("InviteFriends", R.string.InviteFriends), R.drawable.menu_invite, false);
        }
    }

}
