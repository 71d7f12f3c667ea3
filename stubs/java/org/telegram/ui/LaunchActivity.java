/**
 * Stand-in for the base app's LaunchActivity: the launcher. Its content is a DrawerLayoutContainer holding the
 * ActionBarLayout whose stack is {@link #mainFragmentsStack}. It signs the device account in through
 * SignInStandIn (result checked by ApplicationLoaderNew.checkLoginResult), then shows MainTabsActivity; an account
 * that is already signed in sees MainTabsActivity at once.
 */
package org.telegram.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import im.wink.app.messenger.bean.CommonEventBean;

import org.telegram.backend.SignInStandIn;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.newchange.ApplicationLoaderNew;
import org.telegram.newchange.ui.LaunchActivityNew;
import org.telegram.newchange.ui.MainTabsActivity;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;

public class LaunchActivity extends LaunchActivityNew {

    /** The fragment stack of the running LaunchActivity (the same list as its ActionBarLayout.fragmentsStack). */
    public static ArrayList<BaseFragment> mainFragmentsStack = new ArrayList<>();

    private ActionBarLayout actionBarLayout;
    private DrawerLayoutContainer drawerLayoutContainer;
    private boolean destroyed;
    /** After a logout the account signs in again (the base app shows its login screen there). */
    private final NotificationCenter.NotificationCenterDelegate logoutObserver = (id, account, args) -> {
        actionBarLayout.destroyAll();
        signIn(account);
    };

    /**
     * Unlike the base app's launcher, this one never reads the launch intent, so shared content,
     * links and deep links are ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainFragmentsStack = new ArrayList<>();
        drawerLayoutContainer = new DrawerLayoutContainer(this);
        actionBarLayout = new ActionBarLayout(this);
        actionBarLayout.init(mainFragmentsStack);
        drawerLayoutContainer.setParentActionBarLayout(actionBarLayout);
        setContentView(drawerLayoutContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int account = UserConfig.selectedAccount;
        NotificationCenter.getInstance(account).addObserver(logoutObserver, NotificationCenter.appDidLogout);
        if (UserConfig.getInstance(account).isClientActivated()) {
            ConnectionsManager.getInstance(account).onSignedIn();
            showMainTabs();
        } else {
            signIn(account);
        }
    }

    private void signIn(final int account) {
        SignInStandIn.signIn(account, (response, error) -> AndroidUtilities.runOnUIThread(() -> onSignInResult(account, response, error)));
    }

    private void onSignInResult(int account, TLObject response, TLRPC.TL_error error) {
        if (destroyed) {
            return;
        }
        error = ApplicationLoaderNew.checkLoginResult(account, error, response);
        if (error == null && response instanceof TLRPC.TL_auth_authorization && ((TLRPC.TL_auth_authorization) response).user != null) {
            TLRPC.User user = ((TLRPC.TL_auth_authorization) response).user;
            UserConfig.getInstance(account).setCurrentUser(user);
            UserConfig.getInstance(account).saveConfig(false);
            MessagesController.getInstance(account).putUser(user, false);
            ConnectionsManager.getInstance(account).onSignedIn();
            showMainTabs();
        } else {
            String text = error != null ? error.code + " " + error.text : "no authorization";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Sign-in failed");
            builder.setMessage(text);
            builder.setPositiveButton("Retry", (dialog, which) -> signIn(account));
            builder.setNegativeButton("Close", (dialog, which) -> finish());
            AlertDialog dialog = builder.create();
            dialog.setCanCacnel(false);
            dialog.show();
        }
    }

    private void showMainTabs() {
        BaseFragment last = actionBarLayout.getLastFragment();
        if (!(last instanceof MainTabsActivity)) {
            actionBarLayout.presentFragment(new MainTabsActivity());
        }
    }

    public ActionBarLayout getActionBarLayout() {
        return actionBarLayout;
    }

    public DrawerLayoutContainer getDrawerLayoutContainer() {
        return drawerLayoutContainer;
    }

    /**
     * Only the one phone-layout stack is rebuilt, because this launcher has none of the extra
     * tablet or layer stacks that the base app's launcher also rebuilds.
     */
    public void rebuildAllFragments(boolean last) {
        actionBarLayout.rebuildAllFragmentViews(last, last);
    }

    /** As the base app does, a scan-login success (event 99) names the device that was logged in. */
    @Override
    public void onEvent(CommonEventBean msg) {
        super.onEvent(msg);
        if (msg.getType() == CommonEventBean.SHOW_undoView && msg.getObject() instanceof TLRPC.TL_authorization) {
            Toast.makeText(this, "Logged in: " + ((TLRPC.TL_authorization) msg.getObject()).device_model, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (actionBarLayout == null || !actionBarLayout.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBarLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        actionBarLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        NotificationCenter.getInstance(UserConfig.selectedAccount).removeObserver(logoutObserver, NotificationCenter.appDidLogout);
        actionBarLayout.destroyAll();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseFragment last = actionBarLayout.getLastFragment();
        if (last != null) {
            last.onActivityResultFragment(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseFragment last = actionBarLayout.getLastFragment();
        if (last != null) {
            last.onRequestPermissionsResultFragment(requestCode, permissions, grantResults);
        }
    }
}
