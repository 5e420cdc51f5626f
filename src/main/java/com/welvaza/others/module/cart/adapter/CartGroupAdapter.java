/*
 * Feeds the cart ListView one row per seller group. Each row is a CartItemLayout built from that
 * group's CartBean list and the activity's Handler, which lets rows post messages back to the
 * screen.
 */
package com.welvaza.others.module.cart.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaza.others.module.cart.model.CartBean;
import com.welvaza.others.module.cart.view.CartItemLayout;

import java.util.ArrayList;

public class CartGroupAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ArrayList<CartBean>> groups;

	private Handler handler;

	public CartGroupAdapter(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Stores the caller's list reference as is, so the caller must call notifyDataSetChanged after
	 * setting or changing it.
	 */
	public void setGroups(ArrayList<ArrayList<CartBean>> groups) {
		this.groups = groups;
	}
	
	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	public ArrayList<CartBean> getGroup(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new CartItemLayout is built on every call from the group at this position and the
		// shared handler.
		return new CartItemLayout(context, getGroup(position), handler);
	}

}
