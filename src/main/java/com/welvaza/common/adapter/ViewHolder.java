/*
 * A reusable row holder for list adapters. get() either inflates a new layout and tags it with a
 * new holder, or returns the holder already stored as the recycled view's tag. findView looks each
 * child up once by id and caches it in a SparseArray. The setters build on findView and return the
 * holder so calls can be chained.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

	private final SparseArray<View> views;
	private View convertView;

	// 构造函数 初始化
	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Tagging the row with its holder is what lets get() recover the holder from a recycled
		// view.
		convertView.setTag(this);
	}

	/**
	 * On reuse the layoutId is not checked, so a recycled view must have been made by this class
	 * from the same layout.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else
			return (ViewHolder) convertView.getTag();
	}

	// 获取view
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		// A null lookup is cached as null and searched again next time, since get() then returns
		// null.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked; asking for the wrong view type throws ClassCastException where
		// the result is assigned.
		return (T) view;
	}

	// 返回ConvertView
	public View getConvertView() {
		return convertView;
	}

	// 设置文本
	public ViewHolder setText(int viewId, String text) {

		TextView tv = this.findView(viewId);
		tv.setText(text);
		return this;
	}

	// 设置文本和样式
	public ViewHolder setTextStyled(int viewId, String text, int style) {
		TextView tv = this.findView(viewId);
		tv.setText(text);
		// The style is applied after the text and can replace the view's text size and colour.
		tv.setTextAppearance(convertView.getContext(), style);
		return this;
	}

	public ViewHolder setTextStyledGravity(int viewId, String text, int style, int gravity) {
		TextView tv = this.findView(viewId);
		tv.setText(text);
		// Gravity is set before the style, which the style's attributes can override.
		tv.setGravity(gravity);
		tv.setTextAppearance(convertView.getContext(), style);
		return this;
	}
}
