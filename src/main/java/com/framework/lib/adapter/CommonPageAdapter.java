/*
 * Feeds a ViewPager from a list, inflating one page per position and caching it in a SparseArray,
 * so each position is inflated and bound only once. instantiateItem returns the page view itself,
 * and isViewFromObject matches it by identity. destroyItem detaches the cached view from the
 * container but keeps it in the cache.
 */
package com.framework.lib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class CommonPageAdapter<T> extends PagerAdapter {
	
	private Context context;
	private SparseArray<View> viewCache;
	private List<T> dataList;
	private int layoutId;
	
	public CommonPageAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.dataList = datas;
		this.layoutId = layoutId;
		if(datas!=null){
			// The cache exists only when a list was given; with a null list, instantiateItem
			// returns null and destroyItem does nothing.
			this.viewCache = new SparseArray<View>(datas.size());
		}
	}
	
	@Override
	public int getCount() {
		return dataList == null ? 0 :dataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (viewCache==null) {
			return null;
		}else{
			View convertView = viewCache.get(position);
			// A cached view is re-added without calling bindItemView again, so it keeps the data
			// it was bound with when first created.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutId, container,false);
				bindItemView(convertView, dataList.get(position),position);
				viewCache.put(position, convertView);
			}
			container.addView(convertView);
			return convertView;
		}
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(viewCache != null){
			container.removeView(viewCache.get(position));
		}
		
	}

	public abstract void bindItemView(View contentView, T item, int position);
	
}
