/*
 * Adds red-point handling on top of the contact list. EventBus delivers PointBean events on the
 * main thread. For type 1 events, the contacts adapter's red-point flag is set from
 * FriendUtils.isShowPoint.
 */
package org.telegram.newchange.ui;

import android.os.Bundle;

import im.wink.app.messenger.bean.PointBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.ui.base.CharIndexActivity;
import org.telegram.ui.ContactsActivity;

public class ContactsActivityNew extends CharIndexActivity {
    /**
     * Casting through Object compiles for any type. It succeeds at runtime only if this instance
     * is a ContactsActivity, and otherwise construction throws ClassCastException.
     */
    ContactsActivity contactsActivity = (ContactsActivity) (Object) this;

    public ContactsActivityNew() {
    }

    public ContactsActivityNew(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PointBean bean) {
        // Only type 1 events matter here. The adapter may still be null before the list view
        // exists, hence the check.
        if (bean.getType() == 1) {
            if (contactsActivity.listViewAdapter != null) {
                contactsActivity.listViewAdapter.setIsShowRedPoint(FriendUtils.isShowPoint() ? 1 : 0);
            }
        }
    }
}
