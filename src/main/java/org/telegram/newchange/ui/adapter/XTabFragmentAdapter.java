package org.telegram.newchange.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages for a ViewPager with a TabLayout: each page is a fragment with its tab title. Only the
 * current page is resumed.
 */
public class XTabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Read on every call and not copied, so a change to the list needs notifyDataSetChanged.
     */
    private final List<FragmentName> fragmentNames;

    public XTabFragmentAdapter(FragmentManager fm, List<FragmentName> fragmentNames) {
        // Only the current page reaches RESUMED and the others stop at STARTED; LazyFragment loads
        // its data in onResume because of this.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentNames = fragmentNames;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentNames.get(position).fragment;
    }

    @Override
    public int getCount() {
        return fragmentNames.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentNames.get(position).name;
    }

    /**
     * Ids follow the fragment objects, so a screen opened again (new fragments, same pager id) does not
     * pick up the pages the activity's fragment manager still holds from before.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragmentNames.get(position).fragment);
    }

    public static class FragmentName {
        public Fragment fragment;
        public String name;

        public FragmentName(Fragment fragment, String name) {
            this.fragment = fragment;
            this.name = name;
        }
    }
}
