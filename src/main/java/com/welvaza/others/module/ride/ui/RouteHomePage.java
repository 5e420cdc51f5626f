/*
 * Hosts the ride home screen: a ViewPager with two tabs, the route list and the user's own routes,
 * under a tab strip, with a back button and a release button that opens CreateRouteActivity.
 * initData builds the fragment list, binds the pager adapter and tab strip, and shows a one-time
 * guide popup on the release button. Any change of pager scroll state tells the first fragment to
 * close its tabs, which assumes the first page is a RouteListFragment.
 */
package com.welvaza.others.module.ride.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvaza.baselib.view.popup.GuidePopupWindow;
import com.welvaza.common.base.BaseFragmentActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.others.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：拼车主页面
 */

public class RouteHomePage extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * getItem reads this list by position, so its order is the tab order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    TextView releaseButton;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.common_slide_page;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(AppResources.IdRes.neighbor_help_tabs);

        ViewPager pager = (ViewPager) findViewById(AppResources.IdRes.neighbor_help_viewPager);
        // Rebuilt here, so it is this list, not the field's initial one, that the adapter serves.
        fragments = new ArrayList<Fragment>();
        fragments.add(new RouteListFragment());
        fragments.add(new MainMyRouteFragment());

        FragmentManager manager = getSupportFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(manager);
        pager.setAdapter(adapter);
        // The strip is bound after the pager has its adapter, so it can read the page count.
        tabs.setViewPager(pager);
        pager.setCurrentItem(0);
        adapter.notifyDataSetChanged();

        tabs.setTextSize(this.getResources().getDimensionPixelSize(AppResources.DimenRes.x32));

        ImageView button = (ImageView) findViewById(AppResources.IdRes.LButton);
        button.setOnClickListener(this);

        releaseButton = (TextView) findViewById(AppResources.IdRes.RButton);
        releaseButton.setText(AppResources.StringRes.release);
        releaseButton.setVisibility(View.VISIBLE);
        releaseButton.setOnClickListener(this);

        // Page events are taken from the tab strip rather than from the pager itself.
        tabs.setOnPageChangeListener(this);

        //--------guide
        if (UHomeCommonPreferences.getInstance().getFirstRide()) {
            // The flag is cleared before the popup opens, so the guide appears only on the first
            // visit.
            UHomeCommonPreferences.getInstance().setFirstRide(false);
            new GuidePopupWindow(this, releaseButton, AppResources.LayoutRes.guide_popupwindow, AppResources.StringRes.first_use_ride, AppResources.DrawableRes.add_tips, 0);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.LButton) {
            finish();
        } else if (id == AppResources.IdRes.RButton) {
            Intent intent = new Intent(this, CreateRouteActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // The cast inside relies on index 0 being the RouteListFragment added in initData.
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(0) != null) {
                ((RouteListFragment) fragments.get(0)).closeTabs();
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Its length of two sets getCount, so it must match the size of fragments, or getItem
         * would index past the end.
         */
        private final String[] titles = { "", "" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it needs a page; it returns the instance
            // built in initData rather than a new one.
            return fragments.get(position);
        }

    }

}
