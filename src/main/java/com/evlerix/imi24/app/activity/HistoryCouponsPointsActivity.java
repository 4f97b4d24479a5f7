/*
 * Shows a loyalty screen with up to two tabs, points and coupons. Each tab is a
 * HistoryCouponPointFragment that receives its tab type as the "q99" argument. Settings q43 and
 * q44, both defaulting to "true", decide which tabs exist, and the tab strip and swiping appear
 * only when both do. The "stc" extra is passed to setCurrentItem as the starting page.
 * TabPagerAdapter keeps fragments and titles in parallel lists that addFragment fills before the
 * adapter is set on the pager.
 */
package com.evlerix.imi24.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CustomViewPager;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import app.address.HistoryCouponPointFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryCouponsPointsActivity extends BaseActivity implements ViewPagerEx.OnPageChangeListener {
    SmartTabLayout tabLayout;
    CustomViewPager viewPager;
    int startTab = 0;
    public ArrayList<AddressParts> tabs;
    public Boolean showPoints;
    public Boolean showCoupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_coupons_points);
        setupHomeToolbar(getString(R.string.Loyaltyprogram),false);
        // A missing setting reads as "true", so the tab is shown by default.
        showPoints = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q43", "true"));
        showCoupons = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q44", "true"));
        viewPager = findViewById(R.id.ahcp_view_pager);
        tabLayout = findViewById(R.id.ahcp_tab_layout);
        // Points is added before coupons, so page positions follow that order whenever both tabs
        // exist.
        tabs = new ArrayList<>();
        if (showPoints) {
            AddressParts addressParts = new AddressParts();
            addressParts.setType(AppUtils.WalletTab.PointTab.getInt());
            addressParts.setTitle( getString(R.string.points));
            tabs.add(addressParts);
        }
        if (showCoupons) {
            AddressParts addressParts2 = new AddressParts();
            addressParts2.setType(AppUtils.WalletTab.CopounTab.getInt());
            addressParts2.setTitle( getString(R.string.coupons));
            tabs.add(addressParts2);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, startTab keeps 0.
            startTab = extras.getInt("stc", AppUtils.WalletTab.PointTab.getInt());
        }
        // With one tab, the strip is hidden and swiping is turned off, so only that page shows.
        if (showPoints && showCoupons) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(true);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
        }

        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // One new fragment per tab, in tab order, each told its type through its arguments.
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = new HistoryCouponPointFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("q99", tabs.get(i).getType());
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, tabs.get(i).getTitle());
        }
        viewPager.setAdapter(adapter);
        // startTab is used directly as a page position.
        viewPager.setCurrentItem(startTab);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * The page-change callbacks have empty bodies.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves pages from two lists kept the same length, because addFragment alone appends to both.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from titles, which always has as many entries as fragments.
            return titles.size();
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
