/*
 * Turns a list of ActListTabInfo into ViewPager pages, one ActListFragment per tab, each titled
 * with its tab's name.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvaza.activities.module.actmanage.fragment.ActListFragment;
import com.welvaza.model.activities.actmanage.model.ActListTabInfo;

import java.util.List;

/**
 * @des  活动列表tab页面
 */

public class ActListPageAdapter extends FragmentPagerAdapter {
    private List<ActListTabInfo> tabs;
    private Context context;
    public ActListPageAdapter(FragmentManager fm,Context context,List<ActListTabInfo> tabs) {
        super(fm);
        this.context=context;
        this.tabs=tabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ActListTabInfo tabInfo=tabs.get(position);
        // A null entry gets an empty title instead of throwing.
        return null==tabInfo?"":tabInfo.name;
    }

    @Override
    public Fragment getItem(int position) {
        ActListTabInfo tabInfo=tabs.get(position);
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position; each
        // page is built from the tab's isRecommend and a fixed "2".
        return ActListFragment.newInstance(context,tabInfo.isRecommend,"2");
    }

    @Override
    public int getCount() {
        // The page count follows the tabs list given to the constructor.
        return tabs.size();
    }
}
