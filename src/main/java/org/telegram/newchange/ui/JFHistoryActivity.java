/*
 * Hosts the points history as three swipeable tabs, each a JFHistoryFragment built with a type
 * value: 0, 1 and -1, in that tab order. The tabs are labelled with the record_all, record_in and
 * record_out strings. The pager's adapter gets the host activity's support FragmentManager, and
 * the TabLayout builds its tabs from that adapter.
 */
package org.telegram.newchange.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.ui.adapter.XTabFragmentAdapter;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class JFHistoryActivity extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager vp;
    private List<XTabFragmentAdapter.FragmentName> fragmentNames = new ArrayList<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        setBarTitle(LocaleController.getString("jifen_zhangdan",R.string.jifen_zhangdan));
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        vp = view.findViewById(R.id.vp);
        fragmentNames.add(new XTabFragmentAdapter.FragmentName(new JFHistoryFragment(0), LocaleController.getString("record_all",R.string.record_all)));
        fragmentNames.add(new XTabFragmentAdapter.FragmentName(new JFHistoryFragment(1), LocaleController.getString("record_in",R.string.record_in)));
        fragmentNames.add(new XTabFragmentAdapter.FragmentName(new JFHistoryFragment(-1), LocaleController.getString("record_out",R.string.record_out)));
        // The cast needs the parent activity to be a FragmentActivity; any other activity throws
        // ClassCastException here.
        vp.setAdapter(new XTabFragmentAdapter(((FragmentActivity) getParentActivity()).getSupportFragmentManager(), fragmentNames));
        tabLayout.setupWithViewPager(vp);
        // Selects the first tab, the type 0 list, once setupWithViewPager has created the tabs.
        tabLayout.getTabAt(0).select();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData(@Nullable Bundle arguments) {
        super.initData(arguments);
    }

    @Override
    public boolean enableDragBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_record;
    }
}
