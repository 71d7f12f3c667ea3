/*
 * Adds app-specific behaviour to the launcher activity. It starts push setup on creation,
 * refreshes the IP and the online flag on resume, and updates the badge on pause. onEvent handles
 * CommonEventBean events by type, showing an alert, a toast or a dialog, or rebuilding every
 * fragment view after a theme change. That rebuild is skipped when the top fragment, found through
 * getLastFragment, is the theme screen.
 */
package org.telegram.newchange.ui;

import android.os.Bundle;

import im.wink.app.messenger.bean.CommonEventBean;
import im.wink.app.messenger.utils.LoadingDialogUtils;
import im.wink.app.messenger.utils.PromptUtils;
import im.wink.app.messenger.utils.ToastUtils;

import java.util.ArrayList;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.IPGetUtils;
import org.telegram.newchange.ui.base.BaseActivity;
import org.telegram.newchange.utils.PushHelper;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ThemeActivity;

public class LaunchActivityNew extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushHelper.start(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IPGetUtils.setIp();
        // Reset to false on every resume, after the IP has been set.
        AccountInstance.getInstance().getMessagesController().ignoreSetOnline = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The badge is refreshed each time the activity pauses.
        AccountInstance.getInstance().getNotificationsController().updateBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the last entry of LaunchActivity.mainFragmentsStack, or null when the stack is null,
     * empty, or ends in a null entry.
     */
    public BaseFragment getLastFragment() {
        BaseFragment lastFragment;
        ArrayList<BaseFragment> list = LaunchActivity.mainFragmentsStack;
        if (list != null && list.size() > 0 && !LaunchActivity.mainFragmentsStack.isEmpty()) {

            lastFragment = LaunchActivity.mainFragmentsStack.get(LaunchActivity.mainFragmentsStack.size() - 1);
            if (lastFragment != null) {
                return lastFragment;
            }
        }
        return null;
    }

    @Override
    public void onEvent(CommonEventBean msg) {
        BaseFragment lastFragment = getLastFragment();
        boolean themeEdit = false;
        // While ThemeActivity is on top, theme-change events do not trigger the rebuild.
        if (lastFragment != null && lastFragment instanceof ThemeActivity) {
            themeEdit = true;
        }

        // night mode changed
        if (msg.getType() == CommonEventBean.TYPE_THEME_CHANGE && !themeEdit) {
            // Casting this to LaunchActivity requires the runtime object to be a LaunchActivity.
            // The rebuild is skipped while no action bar layout exists.
            if (((LaunchActivity) (Object) this).getActionBarLayout() != null)
                ((LaunchActivity) (Object) this).getActionBarLayout().rebuildAllFragmentViews(true, true);
        }

        // upload size limit exceeded
        if (msg.getType() == CommonEventBean.TYPE_SHOW_MAX_UPLOAD) {
            // The alert text is formatted with the messages controller's current uploadLimit.
            PromptUtils.showAlert(this, LocaleController.formatString("upload_limit_warning", R.string.upload_limit_warning, AccountInstance.getInstance().getMessagesController().uploadLimit));
        }

        if (msg.getType() == CommonEventBean.TYPE_GROUP_LIMIT_TIPS) {
            ToastUtils.show(this, LocaleController.getString("group_operarestrict_tips", R.string.group_operarestrict_tips));
        }

        if (msg.getType() == CommonEventBean.SHOW_DIALOG_TIPS) {
            // Each SHOW_DIALOG_TIPS event builds a new dialog that shows the event's data as its
            // message.
            LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(this);
            loadingDialogUtils.showCancle(false);
            loadingDialogUtils.message(msg.getData());
            loadingDialogUtils.show();
        }
    }


}
