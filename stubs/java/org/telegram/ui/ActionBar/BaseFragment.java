/**
 * Stand-in for the base app's BaseFragment: a screen on the ActionBarLayout's fragment stack (not an Android Fragment).
 * Base lifecycle: onFragmentCreate → setParentLayout (creates the ActionBar) → createView → onResume/onPause →
 * onFragmentDestroy. Project page lifecycle (default createView): the ActionBar (if showActionBar()) over the content;
 * when getLayoutId() != 0 the layout is inflated, then initView(view), initEvent(), initData(getArguments()).
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SecretChatHelper;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.newchange.utils.ImageSelectUtils;
import org.telegram.tgnet.ConnectionsManager;

public class BaseFragment {

    private static int lastClassGuid = 0;

    protected View fragmentView;
    protected ActionBarLayout parentLayout;
    protected ActionBar actionBar;
    protected int currentAccount = UserConfig.selectedAccount;
    protected int classGuid;
    protected Bundle arguments;
    protected Dialog visibleDialog;
    protected boolean isFinished;
    protected ImageSelectUtils imageSelectUtils;
    /** Set by the main-tabs host for the pages it embeds. */
    public boolean isFromMainTab;
    /** What the host shows: fragmentView, or a wrapper with the ActionBar over it when createView did not place the bar. */
    private View pageView;

    public BaseFragment() {
        classGuid = ++lastClassGuid;
    }

    public BaseFragment(Bundle args) {
        this();
        arguments = args;
    }

    // ---- base lifecycle ----

    public boolean onFragmentCreate() {
        if (useSelectPhoto() && imageSelectUtils == null) {
            imageSelectUtils = new ImageSelectUtils(this);
        }
        return true;
    }

    public void onFragmentDestroy() {
        getConnectionsManager().cancelRequestsForGuid(classGuid);
        isFinished = true;
        if (imageSelectUtils != null) {
            imageSelectUtils.onDestory();
        }
        dismissCurrentDialog();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Return false to keep the fragment open (back consumed). */
    public boolean onBackPressed() {
        return true;
    }

    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        if (imageSelectUtils != null) {
            imageSelectUtils.onActivityResultFragment(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
        if (imageSelectUtils != null) {
            imageSelectUtils.onRequestPermissionsResultFragment(requestCode, permissions, grantResults);
        }
    }

    /** Attaches the fragment to a layout (or detaches with null); creates the ActionBar when there is none. */
    public void setParentLayout(ActionBarLayout layout) {
        if (parentLayout == layout) {
            if (layout != null && actionBar == null) {
                actionBar = createActionBar(layout.getContext());
            }
            return;
        }
        parentLayout = layout;
        if (layout != null && actionBar == null) {
            actionBar = createActionBar(layout.getContext());
        }
    }

    protected ActionBar createActionBar(Context context) {
        return new ActionBar(context);
    }

    // ---- views ----

    /** Default page: ActionBar (if showActionBar()) over the content inflated from getLayoutId() (empty when 0). */
    public View createView(Context context) {
        if (actionBar == null) {
            actionBar = createActionBar(context);
        }
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setClickable(true);
        page.setBackgroundColor(Theme.getColor(whiteBG() ? Theme.key_windowBackgroundWhite : Theme.key_windowBackgroundGray));
        if (showActionBar()) {
            detach(actionBar);
            page.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int layoutId = getLayoutId();
        View content = layoutId != 0 ? LayoutInflater.from(context).inflate(layoutId, page, false) : new FrameLayout(context);
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        fragmentView = page;
        if (layoutId != 0) {
            if (showActionBar()) {
                addBack();
            }
            initView(content);
            initEvent();
            initData(getArguments());
        }
        return fragmentView;
    }

    /** Calls createView and returns what a host shows (see getFragmentView). */
    public View createPage(Context context) {
        pageView = null;
        View view = createView(context);
        if (view != null) {
            fragmentView = view;
        }
        return getFragmentView();
    }

    /**
     * The fragment's page: fragmentView, wrapped with the ActionBar on top when showActionBar() and createView did
     * not place the bar itself (and fragmentView is not yet inside another parent).
     */
    public View getFragmentView() {
        if (fragmentView == null) {
            return null;
        }
        if (pageView != null && (pageView == fragmentView || fragmentView.getParent() == pageView)) {
            return pageView;
        }
        pageView = fragmentView;
        if (actionBar != null && showActionBar() && actionBar.getParent() == null && fragmentView.getParent() == null) {
            LinearLayout page = new LinearLayout(fragmentView.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setBackgroundColor(Theme.getColor(whiteBG() ? Theme.key_windowBackgroundWhite : Theme.key_windowBackgroundGray));
            page.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            page.addView(fragmentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            pageView = page;
        }
        return pageView;
    }

    /** Drops the views (they are built again by the next createPage); the ActionBar is made anew. */
    public void clearViews() {
        detach(pageView);
        detach(fragmentView);
        detach(actionBar);
        fragmentView = null;
        pageView = null;
        actionBar = null;
        if (parentLayout != null) {
            actionBar = createActionBar(parentLayout.getContext());
        }
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    // ---- project page lifecycle ----

    public int getLayoutId() {
        return 0;
    }

    protected void initView(View view) {
    }

    protected void initEvent() {
    }

    protected void initData(Bundle bundle) {
    }

    public boolean showActionBar() {
        return true;
    }

    public boolean whiteBG() {
        return false;
    }

    /** Status bar colour while this fragment is on top. */
    public int getStatusBarColor() {
        return Theme.getColor(Theme.key_actionBarDefault);
    }

    /** Whether a swipe from the left edge closes this fragment. */
    public boolean enableDragBack() {
        return true;
    }

    /** True → imageSelectUtils is created in onFragmentCreate and gets the activity/permission results. */
    public boolean useSelectPhoto() {
        return false;
    }

    /** Back arrow in the ActionBar; its tap (item -1) finishes the fragment. */
    protected void addBack() {
        if (actionBar == null) {
            return;
        }
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
    }

    protected void setBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /** The fragment on the stack this one is shown in: itself, or the host when it is embedded (not on the stack). */
    public BaseFragment getBaseFragment() {
        if (parentLayout == null || parentLayout.fragmentsStack.isEmpty() || parentLayout.fragmentsStack.contains(this)) {
            return this;
        }
        return parentLayout.fragmentsStack.get(parentLayout.fragmentsStack.size() - 1);
    }

    // ---- navigation ----

    public Bundle getArguments() {
        return arguments;
    }

    public Activity getParentActivity() {
        return parentLayout != null ? parentLayout.getParentActivity() : null;
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast);
    }

    /** Closes this fragment (the previous one shows again when this was on top). */
    public void finishFragment() {
        // The fragment is removed from the stack at once, with no closing animation, unlike the
        // base app's animated finishFragment.
        if (isFinished || parentLayout == null) {
            return;
        }
        parentLayout.removeFragmentFromStack(this);
    }

    public void removeSelfFromStack() {
        if (isFinished || parentLayout == null) {
            return;
        }
        parentLayout.removeFragmentFromStack(this);
    }

    public boolean isFinishing() {
        return isFinished;
    }

    /**
     * No dismiss listener is set here, unlike the base app, so visibleDialog stays set after the
     * user closes the dialog, until the next showDialog or dismissCurrentDialog.
     */
    public Dialog showDialog(Dialog dialog) {
        if (dialog == null || parentLayout == null || isFinished || getParentActivity() == null) {
            return null;
        }
        dismissCurrentDialog();
        visibleDialog = dialog;
        visibleDialog.show();
        return visibleDialog;
    }

    public void dismissCurrentDialog() {
        if (visibleDialog != null) {
            try {
                visibleDialog.dismiss();
            } catch (Exception ignore) {
            }
            visibleDialog = null;
        }
    }

    // ---- account ----

    public int getCurrentAccount() {
        return currentAccount;
    }

    public int getClassGuid() {
        return classGuid;
    }

    public AccountInstance getAccountInstance() {
        return AccountInstance.getInstance(currentAccount);
    }

    public MessagesController getMessagesController() {
        return getAccountInstance().getMessagesController();
    }

    public ContactsController getContactsController() {
        return getAccountInstance().getContactsController();
    }

    public ConnectionsManager getConnectionsManager() {
        return getAccountInstance().getConnectionsManager();
    }

    public UserConfig getUserConfig() {
        return getAccountInstance().getUserConfig();
    }

    public NotificationCenter getNotificationCenter() {
        return getAccountInstance().getNotificationCenter();
    }

    public MessagesStorage getMessagesStorage() {
        return getAccountInstance().getMessagesStorage();
    }

    public SendMessagesHelper getSendMessagesHelper() {
        return getAccountInstance().getSendMessagesHelper();
    }

    public SecretChatHelper getSecretChatHelper() {
        return SecretChatHelper.getInstance(currentAccount);
    }
}
