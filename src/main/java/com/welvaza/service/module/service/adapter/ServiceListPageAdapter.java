/*
 * Supplies the tabs of the service list pager, one per ServiceListTabInfo. The tab title is the
 * entry's name. Type "1" opens a MyServiceHistoryFragment, and any other type opens a
 * BusinessHandlingHistoryFragment, each given the entry's instCode.
 */
package com.welvaza.service.module.service.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvaza.service.module.service.model.ServiceListTabInfo;
import com.welvaza.service.module.service.ui.BusinessHandlingHistoryFragment;
import com.welvaza.service.module.service.ui.MyServiceHistoryFragment;

import java.util.List;

/**
 * 我的服务PageAdapter
 */

public class ServiceListPageAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<ServiceListTabInfo> tabInfos;

    public ServiceListPageAdapter(FragmentManager fm, Context context, List<ServiceListTabInfo> tabInfos) {
        super(fm);
        this.context = context;
        this.tabInfos = tabInfos;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ServiceListTabInfo info = tabInfos.get(position);
        // A null entry gets an empty tab title.
        if(info == null) return "";
        return info.name;
    }

    @Override
    public Fragment getItem(int position) {
        ServiceListTabInfo info = tabInfos.get(position);
        // Only the exact string "1" selects the service history fragment. Every other value, null
        // included, selects the business-handling one.
        if ("1".equals(info.type)) {
            return MyServiceHistoryFragment.newInstance(context, info.instCode);
        } else {
            return BusinessHandlingHistoryFragment.newInstance(context, info.instCode);
        }
    }

    @Override
    public int getCount() {
        // One page per list entry, so the list must not be null.
        return tabInfos.size();
    }
}
