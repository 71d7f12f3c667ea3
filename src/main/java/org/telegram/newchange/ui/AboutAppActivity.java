/*
 * Shows an "about" list with support, FAQ, privacy-policy and version rows on top of the base list
 * screen. When logging is off, a hidden two-step gesture enables it. Ten taps on the action-bar
 * title arm the gesture, then ten taps on the page background turn on BuildVars.LOGS_ENABLED. The
 * flag is persisted to the "systemConfig" preferences and the list is rebuilt, so a debug row
 * appears that opens TestActivity.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import im.wink.app.messenger.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.Components.AlertsCreator;

public class AboutAppActivity extends BaseListViewActivity {
    private int titleClickCount;
    private int pageClickCount;
    private boolean isLogOpened;//是否已开启过log

    /**
     * Row tags must be non-zero, because the base class ignores clicks on items whose tag is 0,
     * which is the tag of the dividers.
     */
    private int askRow = 1;
    private int questionRow = 2;
    private int privateRow = 3;
    private int versionRow = 4;
    private int logEnbleRow = 5;

    @Override
    public View createView(Context context) {
        addBack();
        setBarTitle(LocaleController.getString("gy_wink", R.string.gy_wink));
        // Read before super.createView so that the first getList call already knows whether to
        // include the debug row.
        isLogOpened = BuildVars.LOGS_ENABLED;
        View fragmentView = super.createView(context);
        titleClickCount = 0;
        pageClickCount = 0;
        // The gesture listeners are installed only when logs start disabled. Once enabled, the
        // debug row is shown directly and the gesture is not needed.
        if (!isLogOpened) {
            actionBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The counter stops at 10. The phone vibrates once on the tenth tap to signal
                    // that the page taps now count.
                    if (titleClickCount < 10) {
                        titleClickCount++;
                        if (titleClickCount == 10) {
                            try {
                                Vibrator vibrator = (Vibrator) getParentActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    vibrator.vibrate(200);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });

            fragmentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Page taps are counted only after the title has reached 10 taps, so tapping
                    // the page first does nothing.
                    if (titleClickCount >= 10 && pageClickCount < 10) {
                        pageClickCount++;
                        if (titleClickCount >= 10) {
                            if (pageClickCount >= 10) {
                                try {
                                    Vibrator vibrator = (Vibrator) getParentActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                    if (vibrator != null) {
                                        vibrator.vibrate(200);
                                    }
                                } catch (Exception e) {
                                }
                                // The flag and preference are set before changeList, because
                                // getList reads isLogOpened to decide whether to append the debug
                                // row.
                                BuildVars.LOGS_ENABLED = true;
                                isLogOpened = true;
                                // commit writes synchronously, so the setting is on disk before
                                // the list refreshes.
                                ApplicationLoader.applicationContext.getSharedPreferences("systemConfig", Context.MODE_PRIVATE)
                                        .edit().putBoolean("logsEnabled", BuildVars.LOGS_ENABLED).commit();
                                changeList();
                            }
                        }
                    }
                }
            });
        }

        return fragmentView;
    }

    @Override
    public List<Item> getList() {
        List<Item> list = new ArrayList<>();
        list.add(Item.getDiver());
        // Type 2 makes the base adapter build a TextCell. The last argument draws a divider line
        // under the row.
        list.add(new Item(2, LocaleController.getString("AskAQuestion", R.string.AskAQuestion), askRow, true));// 问问题
        list.add(new Item(2, LocaleController.getString("wink_common_problem", R.string.wink_common_problem), questionRow, true));// 常见问题
        list.add(new Item(2, LocaleController.getString("PrivacyPolicy", R.string.PrivacyPolicy), privateRow, false));// 隐私政策
        list.add(Item.getDiver());
        list.add(new Item(2, LocaleController.getString("version", R.string.version) + AppUtils.getVersionName(getParentActivity()), versionRow, false));
        if (isLogOpened) {
            list.add(Item.getDiver());
            list.add(new Item(2, LocaleController.getString("SettingsDebug", R.string.SettingsDebug), logEnbleRow, false));
        }
        return list;
    }

    @Override
    public void doOnItemClickListener(View view, int position) {
        // Rows are matched by tag rather than by position, so inserting the extra divider and
        // debug row does not shift the handlers.
        int tag = mBaselist.get(position).tag;
        if (tag == askRow) {
            showDialog(AlertsCreator.createSupportAlert(this));
        } else if (tag == questionRow) {
            Browser.openUrl(getParentActivity(), LocaleController.getString("TelegramFaqUrl", R.string.TelegramFaqUrl), false, false);
        } else if (tag == privateRow) {
            Browser.openUrl(getParentActivity(), LocaleController.getString("PrivacyPolicyUrl", R.string.PrivacyPolicyUrl), false, false);
        } else if (tag == versionRow) {

        } else if (tag == logEnbleRow) {
            // The debug row exists only after logging is enabled, so this branch is reached only
            // in that state.
            TestActivity.toTestActivity(this);
        }
    }
}
