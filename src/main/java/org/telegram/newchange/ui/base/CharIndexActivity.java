package org.telegram.newchange.ui.base;

import android.os.Bundle;

import im.wink.app.messenger.utils.EventBusUtils;

import org.greenrobot.eventbus.EventBusException;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * A page over a name list indexed by initial letter (the adapter sorts with NameCompareUtils). The page
 * hears its EventBus events while it exists (from onFragmentCreate to onFragmentDestroy).
 */
public class CharIndexActivity extends BaseFragment {

    protected CharIndexActivity() {
        super();
    }

    protected CharIndexActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        try {
            EventBusUtils.register(this);
        } catch (EventBusException e) {
            // A subclass without @Subscribe methods hears nothing.
        }
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        // unregister checks registration first, so a page whose register failed is passed over.
        EventBusUtils.unregister(this);
        super.onFragmentDestroy();
    }
}
