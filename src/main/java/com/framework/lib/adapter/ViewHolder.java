/*
 * Pairs an inflated row view with a cache of its child views. The holder is stored as the row's
 * tag, so a recycled row hands back its own holder. findView memoizes lookups by id, and setText
 * builds on it.
 */
package com.framework.lib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * AdapterView Holder
 */
public class ViewHolder {
	private View itemView;
	private final SparseArray<View> views;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position){
		views = new SparseArray<View>();
		itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		itemView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// convertView must have been created by this class; any other tag fails the cast.
		return (ViewHolder) convertView.getTag();    				
	}

	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		// A miss stores null, so an id that is not found is looked up again on each call.
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;    		
	}

	public View getItemView() {
		return itemView;
	}
	
	/**
	 * 给TextView赋值
	 * @param viewId R.id.xxx
	 */
	public TextView setText(int viewId, CharSequence contentText){
		TextView textView = (TextView)findView(viewId);
		if(textView!=null){
			textView.setText(contentText);
		}
		// Returns null when no view has that id, so callers chaining on the result must check it.
		return textView;
	}
}
