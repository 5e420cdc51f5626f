/*
 * Base ListView adapter over a list and one row layout. getView gets a ViewHolder from
 * ViewHolder.get with the recycled convertView. It then records the row position and calls the
 * subclass's bindView with the item at that position.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 类描述：通用适配器
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;
	protected int layoutId;
	/**
	 * Row being bound, set just before bindView so subclasses can read it there. After binding it
	 * holds the last bound row, not any fixed row.
	 */
	protected int position;

	public CommonListAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	/**
	 * Replaces the list and refreshes the attached view.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows, and getItem then returns null.
		if (items == null) {
			return 0;
		} else {
			return this.items.size();
		}
	}

	@Override
	public T getItem(int position) {
		if (items == null) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = createHolder(position, convertView, parent);
		this.position = position;
		bindView(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	private ViewHolder createHolder(int position, View convertView,
			ViewGroup parent) {
		return ViewHolder.get(context, convertView, parent, layoutId, position);
	}

	public abstract void bindView(ViewHolder holder, T item);
}
