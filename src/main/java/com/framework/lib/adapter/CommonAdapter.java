/*
 * Adapts a list to an AdapterView with one row layout, reusing recycled rows through ViewHolder
 * and leaving the binding of each item to convert. The list is held by reference, so changes made
 * through getDataList appear after notifyDataSetChanged.
 */
package com.framework.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> dataList;
	private int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.dataList = datas;
		this.layoutId = layoutId;
	}

	public List<T> getDataList() {
		return dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 :dataList.size();
	}

	@Override
	public T getItem(int position) {
		// A null list yields null; otherwise an out-of-range position throws from List.get.
		return dataList==null?null:dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent,
				layoutId, position);
		// Called for recycled rows as well, so convert must reset every field it sets, not only
		// new ones.
		convert(viewHolder, getItem(position), position);
		return viewHolder.getItemView();
	}

	protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
