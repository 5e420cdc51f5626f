/*
 * Supplies one order-list page per OrderQueryVo tab to a ViewPager. The list passed in sets the
 * page count. Each page's fragment is built from that tab's orderStatus and the owning activity,
 * and the tab's orderStatusDesc becomes the page title.
 */
package com.welvaza.others.module.homeservice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.welvaza.others.module.homeservice.fragment.HomeServiceOrderListFragment;
import com.welvaza.others.module.homeservice.model.OrderQueryVo;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderListActivity;

import java.util.List;

public class HomeServiceFragmentAdapter extends FragmentPagerAdapter {
    private HomeServiceOrderListActivity activity = null;
    private List<OrderQueryVo> orderQueryList = null;

    public HomeServiceFragmentAdapter(FragmentManager fm, HomeServiceOrderListActivity activity, List<OrderQueryVo> tabViews) {
        super(fm);
        this.activity = activity;
        this.orderQueryList = tabViews;
    }

    @Override
    public Fragment getItem(int position) {
        OrderQueryVo tabItem = orderQueryList.get(position);
        return HomeServiceOrderListFragment.newInstance(activity, tabItem.orderStatus);
    }

    @Override
    public int getCount() {
        return orderQueryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        OrderQueryVo tabItem = orderQueryList.get(position);
        // A null entry gives an empty title instead of reading orderStatusDesc from null.
        if (tabItem == null) return "";
        return tabItem.orderStatusDesc;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no existing page keeps its place, so after
        // notifyDataSetChanged every page is treated as removed and set up again for the current
        // list.
        return PagerAdapter.POSITION_NONE;
    }
}
