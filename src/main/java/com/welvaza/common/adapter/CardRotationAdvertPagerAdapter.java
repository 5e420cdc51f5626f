/*
 * Pages a ViewPager through a caller-supplied list of arbitrary Views. Each page's key object is
 * the view itself. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * re-instantiates every page.
 */
package com.welvaza.common.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class CardRotationAdvertPagerAdapter extends PagerAdapter {
	/**
	 * Null until setViews is called; getCount returns 0 then.
	 */
	private List<View> views;

	/** 设置视图集合 */
	public void setViews(List<View> views) {
		// Does not notify the pager; callers call notifyDataSetChanged afterwards.
		this.views = views;
	}

	/** 获取视图张数 */
	@Override
	public int getCount() {
		if (views != null && views.size() > 0) {
			return views.size();
		} else {
			return 0;
		}
	}

	/** 是否显示由对象键生成的View */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key from instantiateItem is the page view itself, so identity comparison matches
		// them.
		return view == object;
	}

	/** 摧毁 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		if (object != null) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/** 根据position添加Item的View */
	@Override
	public Object instantiateItem(View container, int position) {
		if (views != null && views.size() > 0) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		} else {
			return null;
		}
	}
	/**-1或者-2（POSITION_NONE）*/
	@Override
	public int getItemPosition(Object object) {

		// Forces every page to be rebuilt whenever the data set changes.
		return PagerAdapter.POSITION_NONE;
	}
}
