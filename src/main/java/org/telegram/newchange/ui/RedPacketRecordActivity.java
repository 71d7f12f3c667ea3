/*
 * Shows a two-tab red-packet history screen. initView binds the layout, builds one
 * RedHistoryFragment per tab and hands them to a ViewPager that the TabLayout mirrors. initEvent
 * wires the layout's own back arrow, because the standard action bar is turned off.
 */
package org.telegram.newchange.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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

public class RedPacketRecordActivity extends BaseFragment {
    ImageView iv_back;
    private TabLayout tabLayout;
    private ViewPager vp;
    /**
     * Tab order follows insertion order: index 0 is the received list and index 1 is the sent
     * list.
     */
    private List<XTabFragmentAdapter.FragmentName> fragmentNames =new ArrayList<>();
    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#F75D4E");
    }


    @Override
    protected void initView(View rootview) {
        super.initView(rootview);
        iv_back=rootview.findViewById(R.id.iv_back);
        tabLayout=rootview.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        vp=rootview.findViewById(R.id.vp);
        // The received tab passes 2 and the sent tab passes -2 to RedHistoryFragment; the two
        // pages differ only in that argument and their title.
        fragmentNames.add(new XTabFragmentAdapter.FragmentName(new RedHistoryFragment(2), LocaleController.getString("receive_packet", R.string.receive_packet)));
        fragmentNames.add(new XTabFragmentAdapter.FragmentName(new RedHistoryFragment(-2), LocaleController.getString("sended_packet", R.string.sended_packet)));
        // The parent activity must be a FragmentActivity for this cast; the pages live in its
        // support fragment manager.
        vp.setAdapter(new XTabFragmentAdapter(((FragmentActivity)getParentActivity()).getSupportFragmentManager(),fragmentNames));
        tabLayout.setupWithViewPager(vp);
        // The screen opens on the received tab.
        tabLayout.getTabAt(0).select();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_record;
    }

    @Override
    public boolean showActionBar() {
        return false;
    }
}
