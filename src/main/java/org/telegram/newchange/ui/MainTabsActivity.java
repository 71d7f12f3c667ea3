/*
 * Hosts three page fragments under a bottom tab bar without pushing them on the fragment stack: a
 * page is made on its first selection, its view added to a shared FrameLayout, and switching hides
 * one view and shows another. The host forwards its own resume and pause only to the current page
 * and destroys every made page with itself. Three NotificationCenter events trigger an unread
 * recount for the Chats badge, and PointBean events of type 1 refresh the Contacts red point from
 * FriendUtils.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import im.wink.app.messenger.bean.PointBean;
import im.wink.app.messenger.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.ui.views.NavigationTabView;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ContactsActivity;
import org.telegram.ui.DialogsActivity;

/**
 * The main screen: a bottom NavigationTabView with three tabs, Chats (the dialogs list), Contacts and
 * Me (settings). Each tab page is a fragment shown inside this one; it is made when its tab is first
 * chosen and resumed/paused with the tab. The Contacts tab shows the new-friend red point, the Chats
 * tab the number of unread messages.
 */
public class MainTabsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    public static final int TAB_CHATS = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_ME = 2;

    /**
     * All four arrays are indexed by TAB_CHATS, TAB_CONTACTS and TAB_ME; pages and pageViews stay
     * null for a tab never shown.
     */
    private final BaseFragment[] pages = new BaseFragment[3];
    private final View[] pageViews = new View[3];
    private final int[] tabIds = new int[3];
    private final NavigationTabView.ItemView[] tabItems = new NavigationTabView.ItemView[3];
    private FrameLayout container;
    private NavigationTabView tabView;
    private Context viewContext;
    /**
     * -1 means no page shown yet. paused starts true so a page shown before this fragment's first
     * onResume is not resumed early; onResume then resumes it once.
     */
    private int currentTab = -1;
    private boolean paused = true;

    public MainTabsActivity() {
        super();
    }

    public MainTabsActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        EventBusUtils.register(this);
        getNotificationCenter().addObserver(this, NotificationCenter.didReceiveNewMessages);
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        getNotificationCenter().addObserver(this, NotificationCenter.dialogsNeedReload);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        EventBusUtils.unregister(this);
        getNotificationCenter().removeObserver(this, NotificationCenter.didReceiveNewMessages);
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
        getNotificationCenter().removeObserver(this, NotificationCenter.dialogsNeedReload);
        // Pages are not in the fragment stack, so their destroy callbacks are forwarded here.
        for (BaseFragment page : pages) {
            if (page != null) {
                page.onFragmentDestroy();
            }
        }
        super.onFragmentDestroy();
    }

    @Override
    public boolean showActionBar() {
        return false;
    }

    @Override
    public View createView(Context context) {
        viewContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));

        container = new FrameLayout(context);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        tabView = new NavigationTabView(context);
        tabView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        // Checked tabs use a fixed blue, others the theme's gray text; the empty state set is
        // last, so it acts as the fallback.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{0xFF3E88F7, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText)});
        String[] titles = {"Chats", "Contacts", "Me"};
        Drawable[] icons = {
                ContextCompat.getDrawable(context, R.drawable.menu_chats),
                ContextCompat.getDrawable(context, R.drawable.menu_contacts),
                meIcon(context)};
        for (int i = 0; i < 3; i++) {
            // Fresh ids per build let the checked-change listener map an id back to a tab index
            // and findViewById find the item added for it.
            tabIds[i] = View.generateViewId();
            // A missing drawable resource falls back to the grey circle used for Me.
            tabView.addItem(tabIds[i], titles[i], icons[i] != null ? icons[i] : meIcon(context), colors);
            tabItems[i] = (NavigationTabView.ItemView) tabView.findViewById(tabIds[i]);
        }
        tabItems[TAB_CONTACTS].setOnlyPoint(true);
        root.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 56)));
        tabView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < 3; i++) {
                    if (tabIds[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });

        fragmentView = root;
        // On the first build no page exists yet and this loop does nothing; showTab makes the
        // pages.
        for (int i = 0; i < 3; i++) {
            if (pages[i] != null) {
                // a rebuild (theme change): the kept pages build their views again in the new container
                pages[i].clearViews();
                addPageView(i, pages[i].createPage(context));
            }
        }
        // On a rebuild currentTab still holds the old tab, so check fires the listener but showTab
        // returns early; addPageView has already made that page's new view visible.
        selectTab(currentTab >= 0 ? currentTab : TAB_CHATS);
        updateRedPoint();
        updateUnreadCount();
        return root;
    }

    /** Switches to a tab, as a tap on it would. */
    public void selectTab(int tab) {
        if (tabView != null && tab >= 0 && tab < 3) {
            tabView.check(tabIds[tab]);
        }
    }

    /** The page fragment of a tab, or null while its tab was never shown. */
    public BaseFragment getTabFragment(int tab) {
        return pages[tab];
    }

    private void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        // If the new page's onFragmentCreate fails, the previous page stays shown and nothing is
        // stored, so a later tap tries again; the bar still shows the new tab checked.
        if (pages[tab] == null && !createPage(tab)) {
            return;
        }
        if (currentTab >= 0) {
            if (!paused) {
                pages[currentTab].onPause();
            }
            pageViews[currentTab].setVisibility(View.GONE);
        }
        currentTab = tab;
        pageViews[tab].setVisibility(View.VISIBLE);
        if (!paused) {
            pages[tab].onResume();
        }
    }

    /** Makes a tab page the way the fragment stack would, and puts its page (with its action bar) in the container. */
    private boolean createPage(int tab) {
        // Any tab other than 0 and 1 gets the settings page.
        BaseFragment page = tab == TAB_CHATS ? new DialogsActivity(new Bundle())
                : tab == TAB_CONTACTS ? new ContactsActivity(new Bundle()) : new SettingNewActivity();
        page.isFromMainTab = true;
        page.setParentLayout(parentLayout);
        if (!page.onFragmentCreate()) {
            return false;
        }
        pages[tab] = page;
        addPageView(tab, page.createPage(viewContext));
        return true;
    }

    private void addPageView(int tab, View view) {
        // In createPage currentTab still names the old tab, so a new view starts hidden until
        // showTab shows it; on a rebuild only the current tab's view starts visible.
        view.setVisibility(tab == currentTab ? View.VISIBLE : View.GONE);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews[tab] = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before resuming the page, so tab switches from now on forward onResume.
        paused = false;
        if (currentTab >= 0) {
            pages[currentTab].onResume();
        }
        updateRedPoint();
        updateUnreadCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (currentTab >= 0) {
            pages[currentTab].onPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PointBean bean) {
        if (bean.getType() == 1) {
            updateRedPoint();
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.didReceiveNewMessages || id == NotificationCenter.updateInterfaces
                || id == NotificationCenter.dialogsNeedReload) {
            // Each of the three events leads to a full recount.
            updateUnreadCount();
        }
    }

    private void updateRedPoint() {
        if (tabItems[TAB_CONTACTS] != null) {
            tabItems[TAB_CONTACTS].setShowPoint(FriendUtils.isShowPoint());
        }
    }

    /** Sum of the dialogs' unread counts. */
    private void updateUnreadCount() {
        // tabItems are filled only in createView, so calls before the view is built do nothing.
        if (tabItems[TAB_CHATS] == null) {
            return;
        }
        int count = 0;
        MessagesController controller = getMessagesController();
        // Sums unread_count over every dialog in dialogs_dict, skipping nulls and counts of zero
        // or less; dialogs with 3, 0 and 5 unread give 8.
        for (int i = 0; i < controller.dialogs_dict.size(); i++) {
            TLRPC.Dialog dialog = controller.dialogs_dict.valueAt(i);
            if (dialog != null && dialog.unread_count > 0) {
                count += dialog.unread_count;
            }
        }
        tabItems[TAB_CHATS].setNumber(count);
    }

    /**
     * A 24 dp grey oval with size and bounds set, used for Me and as the fallback icon.
     */
    private static Drawable meIcon(Context context) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF8A8A8A);
        int size = dp(context, 24);
        circle.setSize(size, size);
        circle.setBounds(0, 0, size, size);
        return circle;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
