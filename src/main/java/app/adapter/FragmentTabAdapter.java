/*
 * Backs a tabbed pager of SubProductFragment pages with three parallel lists: fragments, titles
 * and tab ids. addFragment appends to all three together, so index i in each list describes the
 * same tab. getTabIds hands out the live list, not a copy.
 */
package app.adapter;

import androidx.fragment.app.FragmentManager;

import app.address.SubProductFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<SubProductFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> tabIds = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public SubProductFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void addFragment(SubProductFragment fragment, String title, int tabId) {
        fragments.add(fragment);
        titles.add(title);
        tabIds.add(tabId);
    }

    public List<Integer> getTabIds() {
        return tabIds;
    }

}
