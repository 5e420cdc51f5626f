/*
 * Lets the user pick a service date and time from pages of available days, fetched for the
 * provider, service and goods in the FirmOrderInfo extra. Each non-empty page is appended to
 * dateTimeList and the pager adapter is rebuilt with one SelectDateTimeFragment tab per day.
 * Selecting the last tab requests the next page until noMoreData is set. The time id passed in
 * extra_data2 is marked as chosen on every page, so an earlier choice stays highlighted.
 */
package com.welvaza.others.module.homeservice.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseFragmentActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.model.common.model.CustomDateTimeInfo;
import com.welvaza.model.common.model.TimeInfo;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.fragment.SelectDateTimeFragment;
import com.welvaza.others.module.homeservice.model.FirmOrderInfo;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择日期
 *
 */
public class SelectDateTimeActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private ViewPager viewPager;
	
	private PagerSlidingTabStrip tabStrip;
	
	private MyPagerAdapter pagerAdapter;
	
	/**
	 * Holds every day loaded so far across pages; the adapter and the tab titles read it directly.
	 */
	private ArrayList<CustomDateTimeInfo> dateTimeList;
	
	/**
	 * Stays 0 when extra_data2 is absent, since that is what Bundle.getInt returns for a missing
	 * key.
	 */
	private int selectedTimeId = 0;
	
	/**
	 * Next page to request; it starts at 1 and only advances after a non-empty page arrives, so an
	 * empty or failed response leaves it as it was.
	 */
	private int pageNo = 1;
	
	/**
	 * Set when the server returns an empty or short page; after that, reaching the last tab loads
	 * nothing more.
	 */
	private boolean noMoreData = false;

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.hs_select_datetime;
	}

	@Override
	protected void initView() {
    	
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	viewPager = (ViewPager) findViewById(AppResources.IdRes.viewPager);
		tabStrip = (PagerSlidingTabStrip) findViewById(AppResources.IdRes.indicator);
		Button leftButton = (Button) this.findViewById(AppResources.IdRes.LButton);
		leftButton.setText(AppResources.StringRes.hs_select_time);
		leftButton.setOnClickListener(this);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX leaves it unchanged and the call
		// only yields the int text size.
		tabStrip.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.DimenRes.x28), getResources().getDisplayMetrics()));
		tabStrip.setOnPageChangeListener(this);
		showMessage(true, AppResources.StringRes.loading);
		initData();
    }

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initListener() {
	}
	
	private void initData() {
		dateTimeList = new ArrayList<CustomDateTimeInfo>();
		//保持选中状态的时间id
		selectedTimeId = getIntent().getExtras().getInt("extra_data2");
		loadPage();
	}
	
	private void loadPage() {
		showProgressDialog();
		FirmOrderInfo firmOrderInfo = (FirmOrderInfo) getIntent().getExtras().get("extra_data1");
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("providerSid", firmOrderInfo.providerSid);
        params.put("serviceSid", firmOrderInfo.serviceSid);
        params.put("goodsSid", firmOrderInfo.goodsSid);
		params.put("pageNo", Integer.toString(pageNo));
		sendRequest(HomeServiceProcessor.getDefault(), HomeServiceApi.projectTimes, params);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reaching the last tab is what triggers loading the next page.
		if (position == dateTimeList.size() - 1 && !noMoreData) {
			loadPage();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		this.dismissProgressDialog();
		if (response.getResultCode() == 0) {
			int actionId = request.getActionId();
			if (actionId == HomeServiceApi.projectTimes) {
				if(response.getResultData() != null){
					ArrayList<CustomDateTimeInfo> dateTimeInfoList = (ArrayList<CustomDateTimeInfo>) response.getResultData();
					if (dateTimeInfoList != null && dateTimeInfoList.size() > 0) {
						pageNo++;
						// Index of the last tab before the append, used to put the user back on
						// that tab after the adapter is replaced.
						int currentIndex = dateTimeList.size() - 1;
						for(CustomDateTimeInfo cdf : dateTimeInfoList){
							for(TimeInfo t : cdf.times){
								// Matching ids are flagged on the loaded data so the fragment for
								// that day can show the earlier choice.
								if(t.id == selectedTimeId){
									t.isChoosed = true;//标记选中的时间
								}
							}
						}
						dateTimeList.addAll(dateTimeInfoList);
						// A new adapter is set for every page, which moves the pager back to its
						// first tab; hence the explicit setCurrentItem below.
						viewPager.setAdapter(pagerAdapter = new MyPagerAdapter(getSupportFragmentManager()));
						tabStrip.setViewPager(viewPager);
						// pageNo has already been incremented, so this holds from the second page
						// on. Only those pages end paging when they have fewer than 7 days, and
						// the first page never sets noMoreData this way.
						if (pageNo > 2) {
							if (dateTimeInfoList.size() < 7) {
								noMoreData = true;
							}
							viewPager.setCurrentItem(currentIndex);
						}
					}else {
						noMoreData = true;
					}
				}else {
					noMoreData = true;
				}
				// The empty view is shown only when nothing at all has been loaded.
				if(this.dateTimeList == null || this.dateTimeList.isEmpty()){
					this.findViewById(AppResources.IdRes.refresh_empty).setVisibility(View.VISIBLE);
				}
			} 
		}
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		
		public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

		@Override
		public CharSequence getPageTitle(int position) {
			CustomDateTimeInfo info = dateTimeList.get(position);
			return info.weekDay + "\n" + info.serviceDayStr;
		}

		@Override
		public int getCount() {
			if (dateTimeList != null) {
				return dateTimeList.size();
			}
			return 0;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// A fragment whose getType() value differs from the current item is reported as
			// POSITION_NONE so the pager recreates it, while a matching one is kept.
			SelectDateTimeFragment f = (SelectDateTimeFragment) object;
			if(viewPager.getCurrentItem() != f.getType()){
				 return POSITION_NONE;
			}
			return POSITION_UNCHANGED;
		}

		@Override
		public Fragment getItem(int position) {
			// Each tab gets its position and the data for its day.
			return SelectDateTimeFragment.newInstance(position, dateTimeList.get(position));
		}
	}
}
