/*
 * Shows the loyalty program's help as tabs, one EducationFragment per enabled section. onCreate
 * reads two boolean settings to decide whether the points and coupons tabs exist. It builds an
 * AddressParts entry for each enabled tab and creates a fragment per entry, passing the tab type
 * as an argument. Finally it wires the pager and the tab strip. The tab strip and swiping are
 * enabled only when both tabs exist.
 */
package com.evlerix.imi24.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import app.address.EducationFragment;
import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CustomViewPager;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.List;

public class CouponsPointsEducationActivity extends BaseActivity implements ViewPagerEx.OnPageChangeListener {


    CustomViewPager viewPager;
    SmartTabLayout tabLayout;
    public ArrayList<AddressParts> educationTabs;
    int initialTab = 0;
    /**
     * Both default to true when the setting is missing.
     */
    public Boolean pointsTabEnabled, couponsTabEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_program);
        setupHomeToolbar(getString(R.string.Loyaltyprogram), false);
        pointsTabEnabled = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING,"q43","true"));
        couponsTabEnabled = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING,"q44","true"));
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        educationTabs = new ArrayList<>();
        // Points is added before coupons, so when both are enabled, points is page 0 and coupons
        // is page 1.
        if (pointsTabEnabled) {
            AddressParts addressParts = new AddressParts();
            addressParts.setType(AppUtils.WalletTab.PointTab.getInt());
            addressParts.setTitle(getString(R.string.points_education));
            educationTabs.add(addressParts);
        }
        if (couponsTabEnabled) {
            AddressParts addressParts = new AddressParts();
            addressParts.setType(AppUtils.WalletTab.CopounTab.getInt());
            addressParts.setTitle(getString(R.string.coupons_education));
            educationTabs.add(addressParts);
        }
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // The stc extra, which defaults to the PointTab int, goes unchanged into
            // setCurrentItem below. It is therefore used as a page position, not matched against
            // tab types.
            initialTab = data.getInt("stc", AppUtils.WalletTab.PointTab.getInt());
        }
        // With a single tab there is nothing to switch to, so the strip is hidden and swiping is
        // turned off. With no tabs enabled, the pager is simply empty.
        if (pointsTabEnabled && couponsTabEnabled) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(true);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);

        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < educationTabs.size(); i++) {
            EducationFragment eduFrag = new EducationFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its tab's type under the q99 key, which tells it which
            // section to show.
            bundle.putSerializable("q99", educationTabs.get(i).getType());
            eduFrag.setArguments(bundle);
            adapter.addFragment(eduFrag, educationTabs.get(i).getTitle());
        }

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialTab);
        // setViewPager is called after setAdapter, so the strip can read the page titles the
        // adapter already holds.
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * Keeps fragments and titles in two parallel lists filled together by addFragment, so index i
     * of each list belongs to the same page. getCount uses the size of the titles list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

}
