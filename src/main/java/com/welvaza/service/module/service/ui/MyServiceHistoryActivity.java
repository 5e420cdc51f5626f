/*
 * Hosts the user's service history as a single tab in a ViewPager with a sliding tab strip. The
 * tab's name comes from the inherited title, or a default string when the title is empty; its type
 * is "1", and its instCode comes from the intent extra. The back button closes the screen.
 */
package com.welvaza.service.module.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.adapter.ServiceListPageAdapter;
import com.welvaza.service.module.service.model.ServiceListTabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务
 */

public class MyServiceHistoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Items are appended by createTabInfos and never cleared, so each call adds another tab.
	 */
	private List<ServiceListTabInfo> tabInfos = new ArrayList<ServiceListTabInfo>();
	
	@Override
	protected int getLayoutId() {
		return AppResources.LayoutIds.appointment_myhistory;
	}

	
	@Override
	protected void restoreState(Bundle savedInstanceState) {
		// The pager is built in this restore hook rather than in a separate setup step.
		initViewPager();
	}
	
	private void initViewPager() {
		PagerSlidingTabStrip  tabsStrip= (PagerSlidingTabStrip) findViewById(AppResources.ViewIds.service_list_tabs);
        ViewPager pager = (ViewPager) findViewById(AppResources.ViewIds.service_viewPager);
        // The adapter receives the tab list, which has one entry per createTabInfos call.
        ServiceListPageAdapter adapter = new ServiceListPageAdapter(getSupportFragmentManager(), this, createTabInfos());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        tabsStrip.setViewPager(pager);
        // The tab text size is read as a pixel size from the x32 dimension.
        tabsStrip.setTextSize(getResources().getDimensionPixelSize(AppResources.DimenIds.x32));
        ((ImageView)findViewById(AppResources.ViewIds.LButton)).setOnClickListener(this);
	}
	
    private List<ServiceListTabInfo> createTabInfos() {
    	ServiceListTabInfo info = new ServiceListTabInfo(); 
    	info.name = (TextUtils.isEmpty(title)) ? getResources().getString(AppResources.StringIds.myappointment) : title;
    	info.type = "1";
    	// instCode is set only when an intent is present; otherwise it stays unset.
    	if (getIntent() != null)info.instCode=getIntent().getStringExtra("params_instCode");
    	tabInfos.add(info);
    	return tabInfos;
    }
    
	@Override
	public void onClick(View v) {
	   int id = v.getId();
	   if (id == AppResources.ViewIds.LButton) {
		   finish();
	   }
	}

}
