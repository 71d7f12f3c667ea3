/**
 * Stand-in for the base app's ActionBarLayout: the fragment stack and the FrameLayout showing the top fragment's
 * page. Every presented fragment goes through FragmentReplaceUtils.replace. A swipe from the left edge closes the
 * top fragment when its enableDragBack() allows it.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.newchange.FragmentReplaceUtils;

public class ActionBarLayout extends FrameLayout {

    public ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    private final Activity parentActivity;
    private DrawerLayoutContainer drawerLayoutContainer;
    private boolean paused;
    private boolean dragging;
    private float dragStartX;

    public ActionBarLayout(Activity activity) {
        super(activity);
        parentActivity = activity;
    }

    /** Uses the given list as the stack (LaunchActivity passes its mainFragmentsStack). */
    public void init(ArrayList<BaseFragment> stack) {
        fragmentsStack = stack;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    void setDrawerLayoutContainer(DrawerLayoutContainer container) {
        drawerLayoutContainer = container;
    }

    public DrawerLayoutContainer getDrawerLayoutContainer() {
        return drawerLayoutContainer;
    }

    public BaseFragment getLastFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    public boolean presentFragment(BaseFragment fragment) {
        return presentFragment(fragment, false);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        fragment = FragmentReplaceUtils.replace(fragment);
        if (fragment == null || parentActivity == null || !fragment.onFragmentCreate()) {
            return false;
        }
        fragment.setParentLayout(this);
        View page = fragment.createPage(parentActivity);
        BaseFragment previous = getLastFragment();
        fragmentsStack.add(fragment);
        // The new page shows at once, with no open animation, unlike the base app, which animates
        // presentFragment by default.
        addPage(page);
        if (previous != null) {
            if (!paused) {
                previous.onPause();
            }
            if (removeLast) {
                destroyFragment(previous);
            } else {
                View prevPage = previous.getFragmentView();
                if (prevPage != null) {
                    prevPage.setVisibility(GONE);
                }
            }
        }
        if (!paused) {
            fragment.onResume();
        }
        applyStatusBar(fragment);
        return true;
    }

    private void addPage(View page) {
        if (page == null) {
            return;
        }
        if (page.getParent() instanceof ViewGroup && page.getParent() != this) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page.setVisibility(VISIBLE);
        if (page.getParent() == null) {
            addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void destroyFragment(BaseFragment fragment) {
        fragmentsStack.remove(fragment);
        View page = fragment.getFragmentView();
        if (page != null && page.getParent() == this) {
            removeView(page);
        }
        fragment.onFragmentDestroy();
        // Like the base app's close animation: the fragment keeps its layout until the tap that closed it is handled.
        AndroidUtilities.runOnUIThread(() -> {
            if (!fragmentsStack.contains(fragment)) {
                fragment.setParentLayout(null);
            }
        });
    }

    /** Closes the top fragment and shows the one below; with a single fragment left the activity finishes. */
    public void closeLastFragment() {
        if (fragmentsStack.isEmpty()) {
            return;
        }
        if (fragmentsStack.size() == 1) {
            parentActivity.finish();
            return;
        }
        BaseFragment last = getLastFragment();
        if (!paused) {
            last.onPause();
        }
        destroyFragment(last);
        showLastFragment();
    }

    /** Removes a fragment from the stack; when it is the top one, the fragment below is shown. */
    public void removeFragmentFromStack(BaseFragment fragment) {
        if (fragment == null || !fragmentsStack.contains(fragment)) {
            return;
        }
        if (fragment == getLastFragment()) {
            closeLastFragment();
        } else {
            destroyFragment(fragment);
        }
    }

    /** Shows the top fragment's page (building it when needed), hides the others, resumes the top one. */
    public void showLastFragment() {
        BaseFragment last = getLastFragment();
        if (last == null) {
            return;
        }
        for (BaseFragment fragment : fragmentsStack) {
            if (fragment != last) {
                View page = fragment.getFragmentView();
                if (page != null) {
                    page.setVisibility(GONE);
                }
            }
        }
        View page = last.getFragmentView();
        if (page == null) {
            last.setParentLayout(this);
            page = last.createPage(parentActivity);
        }
        addPage(page);
        if (!paused) {
            last.onResume();
        }
        applyStatusBar(last);
    }

    /** Throws the views away (all fragments, or all but the top one when last is false) and shows the top page again. */
    public void rebuildAllFragmentViews(boolean last, boolean showLastAfter) {
        int count = last ? fragmentsStack.size() : fragmentsStack.size() - 1;
        for (int i = 0; i < count; i++) {
            fragmentsStack.get(i).clearViews();
        }
        if (showLastAfter || last) {
            BaseFragment top = getLastFragment();
            if (top != null && top.getFragmentView() == null) {
                top.setParentLayout(this);
                addPage(top.createPage(parentActivity));
                applyStatusBar(top);
            }
        }
    }

    /** Back handling: closes an open search field, asks the top fragment, then closes it. False = nothing left to close. */
    public boolean onBackPressed() {
        BaseFragment last = getLastFragment();
        if (last == null) {
            return false;
        }
        if (last.actionBar != null && last.actionBar.isSearchFieldVisible()) {
            last.actionBar.closeSearchField();
            return true;
        }
        if (!last.onBackPressed()) {
            return true;
        }
        if (fragmentsStack.size() <= 1) {
            return false;
        }
        closeLastFragment();
        return true;
    }

    public void onResume() {
        if (paused) {
            paused = false;
            BaseFragment last = getLastFragment();
            if (last != null) {
                last.onResume();
                applyStatusBar(last);
            }
        }
    }

    public void onPause() {
        if (!paused) {
            paused = true;
            BaseFragment last = getLastFragment();
            if (last != null) {
                last.onPause();
            }
        }
    }

    /** Destroys every fragment on the stack (activity end). */
    public void destroyAll() {
        for (int i = fragmentsStack.size() - 1; i >= 0; i--) {
            destroyFragment(fragmentsStack.get(i));
        }
        removeAllViews();
    }

    private void applyStatusBar(BaseFragment fragment) {
        if (parentActivity.getWindow() != null) {
            parentActivity.getWindow().setStatusBarColor(fragment.getStatusBarColor());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            BaseFragment last = getLastFragment();
            dragging = fragmentsStack.size() > 1 && last != null && last.enableDragBack() && ev.getX() < AndroidUtilities.dp(20);
            dragStartX = ev.getX();
        } else if (dragging) {
            // In this stub the page never follows the finger: after a 100dp swipe the fragment
            // just closes. The base app slides the page along with the drag.
            if (action == MotionEvent.ACTION_MOVE && ev.getX() - dragStartX > AndroidUtilities.dp(100)) {
                dragging = false;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                onBackPressed();
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
