/*
 * Shows a points ranking screen with the user's score and two leaderboards, tab 0 and tab 1, each
 * with its own RecyclerView, adapter and backing list. onSelect switches the visible list and the
 * indicator, then asks RedApi for that tab's ranking. On reply it refills the list of the tab
 * selected at that moment and shows the user's rank. Both tab buttons are disabled while a request
 * is pending, so the selection cannot change before the reply arrives. initData separately loads
 * user info to fill the score text.
 */
package org.telegram.newchange.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.wink.app.messenger.bean.UserInfo2Bean;
import im.wink.app.messenger.utils.DoubleCompare;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.ui.actionbar.ThemeNew;
import org.telegram.newchange.ui.adapter.JFRankAdapter;
import org.telegram.ui.ActionBar.BaseFragment;

public class JFActivity extends BaseFragment {
    ImageView iv_back;
    TextView tv_record, tv_score,tv_rank;
    RecyclerView recyclerView1,recyclerView2;
    TextView tv_rank_wink;
    TextView tv_rank_friend;
    LinearLayout ll_indicator;
    /**
     * Last ranking reply for each tab. Switching back to a tab shows its cached rank at once while
     * a fresh request runs.
     */
    private TLRPCNew.TL_JFRankInfo rankInfo1,rankInfo2;
    JFRankAdapter jfRankAdapter1,jfRankAdapter2;
    /**
     * These lists are given to the adapters in initView and later cleared and refilled in place,
     * so each adapter keeps reading the same list instance.
     */
    private List<TLRPCNew.TL_JFRankList> rankLists1 = new ArrayList<>();
    private List<TLRPCNew.TL_JFRankList> rankLists2 = new ArrayList<>();


    /**
     * No framework action bar here; the layout supplies its own back button, iv_back.
     */
    @Override
    public boolean showActionBar() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#000000");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        iv_back = view.findViewById(R.id.iv_back);
        tv_record = view.findViewById(R.id.tv_record);
        tv_score = view.findViewById(R.id.tv_score);
        tv_rank = view.findViewById(R.id.tv_rank);
        tv_rank_wink = view.findViewById(R.id.tv_rank_wink);
        tv_rank_friend = view.findViewById(R.id.tv_rank_friend);
        recyclerView1 = view.findViewById(R.id.recyclerView1);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getParentActivity()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getParentActivity()));
        ll_indicator = view.findViewById(R.id.ll_indicator);
        jfRankAdapter1 = new JFRankAdapter(rankLists1);
        jfRankAdapter2 = new JFRankAdapter(rankLists2);
        recyclerView1.setAdapter(jfRankAdapter1);
        recyclerView2.setAdapter(jfRankAdapter2);
        // Loads the first tab as soon as the views and adapters exist. Because currentSelect is
        // still -1, the equality check in onSelect does not skip this call.
        onSelect(0);
    }

    /**
     * -1 means no tab has been chosen yet, so the first onSelect(0) is not taken for a repeat.
     */
    private int currentSelect = -1;

    private void onSelect(int select) {
        // Tapping the tab already shown does nothing and sends no request.
        if (currentSelect == select) {
            return;
        }
        currentSelect = select;
        if (select == 0) {
              if (rankInfo1 != null) {
                  tv_rank.setText(LocaleController.getString("your_rank", R.string.your_rank)+rankInfo1.my_rank);
              }
            recyclerView1.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            // The indicator background depends on both the selected tab and whether the night
            // theme is active.
            ll_indicator.setBackgroundResource(ThemeNew.isNightTheme()?R.mipmap.btn_phb_wink_dark:R.mipmap.btn_phb_wink);
        } else if (select == 1) {
            if (rankInfo2 != null) {
                tv_rank.setText(LocaleController.getString("your_rank", R.string.your_rank)+rankInfo2.my_rank);
            }
            recyclerView2.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
            ll_indicator.setBackgroundResource(ThemeNew.isNightTheme()?R.mipmap.btn_phb_friend_dark:R.mipmap.btn_phb_friend);
        }
        // Both tab buttons stay disabled until onSuccess or onFailure turns them back on, which
        // keeps currentSelect fixed while the reply is pending.
        tv_rank_wink.setEnabled(false);
        tv_rank_friend.setEnabled(false);
        // The request type is the tab index plus one, so tab 0 asks for type 1 and tab 1 for type
        // 2. The values 30 and 1 are passed as the next two arguments.
        RedApi.getJFRankInfo(classGuid, currentSelect + 1, 30, 1, new HttpUtils.OnHttpResultListener<TLRPCNew.TL_JFRankInfo>() {
            @Override
            public void onSuccess(int tag, TLRPCNew.TL_JFRankInfo data, int state) {
                tv_rank_wink.setEnabled(true);
                tv_rank_friend.setEnabled(true);
                // The buttons are turned back on before the null check, so a null reply still
                // unlocks the tabs and leaves both lists as they were.
                if (data == null) return;
                // This branch reads currentSelect when the reply arrives. That value still matches
                // the tab that sent the request, because the tab buttons were disabled in the
                // meantime.
                if (currentSelect == 0) {
                    rankInfo1 = data;
                    if (rankInfo1 != null) {
                        tv_rank.setText(LocaleController.getString("your_rank", R.string.your_rank)+rankInfo1.my_rank);
                    }
                    // Clearing and then adding all rows replaces the contents of the list the
                    // adapter holds, and notifyDataSetChanged redraws it.
                    rankLists1.clear();
                    rankLists1.addAll(data.list);
                    jfRankAdapter1.notifyDataSetChanged();
                } else if (currentSelect == 1) {
                    rankInfo2 = data;
                    rankLists2.clear();
                    rankLists2.addAll(data.list);
                    if (rankInfo2 != null) {
                        tv_rank.setText(LocaleController.getString("your_rank", R.string.your_rank)+rankInfo2.my_rank);
                    }
                    jfRankAdapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, int errorCode) {
                // On failure only the buttons are unlocked; the list, the rank text and the cached
                // info stay as they were.
                tv_rank_wink.setEnabled(true);
                tv_rank_friend.setEnabled(true);
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishFragment();
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentFragment(new JFHistoryActivity());
            }
        });
        tv_rank_wink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(0);
            }
        });
        tv_rank_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(1);
            }
        });

    }

    @Override
    protected void initData(@Nullable Bundle arguments) {
        super.initData(arguments);
        // The score comes from the user info request, separate from the ranking requests, and is
        // formatted by DoubleCompare.getPoint2q100. A failed or null reply leaves the score text
        // unchanged.
        FriendUtils.getUserInfo2(classGuid, new HttpUtils.OnHttpResultListener<UserInfo2Bean>() {
            @Override
            public void onSuccess(int tag, UserInfo2Bean data, int state) {
                if (data != null) {
                    tv_score.setText(DoubleCompare.getPoint2q100(data.getPts()));
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, int errorCode) {
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sxcore;
    }
}
