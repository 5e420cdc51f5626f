/*
 * Pages a ViewPager through a caller-supplied list of ImageViews. Each page's key object is the
 * view itself, added to and removed from the pager container. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged rebuilds all pages.
 */
package com.welvaza.common.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class AdvertPagerAdapter extends PagerAdapter {
	/**
	 * Null until setImages is called; getCount is 0 then.
	 */
	private List<ImageView> images;

	/**设置图片集合*/
	public void setImages(List<ImageView> imgs) {
		// Does not notify the pager; callers call notifyDataSetChanged after swapping the list.
		this.images = imgs;
	}

	/**获取图片张数*/
	@Override
	public int getCount() {
		if (images != null && images.size() > 0) {
			return images.size();
		} else {
			return 0;
		}
	}

	/**是否显示由对象键生成的View*/
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as its key, so identity comparison is enough.
		return view == object;
	}

	/**摧毁*/
	@Override
	public void destroyItem(View container, int position, Object object) {
		if (object != null) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**根据position添加Item的View*/
	@Override
	public Object instantiateItem(View container, int position) {
		if (images != null && images.size() > 0) {
			((ViewPager) container).addView(images.get(position));
			return images.get(position);
		} else {
			return null;
		}
	}

	/**-1或者-2（POSITION_NONE）*/
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
		// so all pages are destroyed and built again.
		return PagerAdapter.POSITION_NONE;
	}
}
