/*
 * Feeds orders to a list view, where each entry is one order's list of OrderItemBean lines and
 * each row is a new OrderItemView. The mode and handler given at construction are passed to every
 * row. setOrders only swaps the reference and does not refresh the list, so the caller triggers
 * that.
 */
package com.welvaza.others.module.orders.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaza.others.module.orders.adapter2.OrderItemView;
import com.welvaza.others.module.orders.model.OrderItemBean;

import java.util.List;

/**
 * @Title OrderListAdapter.java 
 * @Package com.welvaza.others.module.orders.adapter 
 * @Description 订单列表适配器
 *
 */
public class OrderListAdapter extends BaseAdapter {
	/** 上下文环境 */
	private Context context;
	/** 传给订单条目视图的handler */
	private Handler handler;
	/** 显示模式 */
	private int mode;
	/** 数据源，没一个节点对应一个订单的所有宝贝 */
	private List<List<OrderItemBean>> orders;
	
	/**
	 * 构造函数
	 * @param context	上下文环境
	 * @param handler	传给订单条目视图的handler
	 * @param mode		显示模式
	 */
	public OrderListAdapter(Context context, Handler handler, int mode) {
		this.context = context;
		this.handler = handler;
		this.mode = mode;
	}
	/**
	 * 设置数据源
	 * @param data	数据源
	 */
	public void setOrders(List<List<OrderItemBean>> data) {
		this.orders = data;
	}
	/**
	 * 获取数据源
	 * @return	数据源
	 */
	public List<List<OrderItemBean>> getOrders() {
		return orders;
	}
	
	@Override
	public int getCount() {
		// A null source counts as empty, so getView is never asked for a row.
		return  (orders == null) ? 0 : orders.size();
	}

	@Override
	public Object getItem(int idx) {
		return (orders == null) ? null : orders.get(idx);
	}

	@Override
	public long getItemId(int idx) {
		return (orders == null) ? 0: idx;
	}

	@Override
	public View getView(int idx, View view, ViewGroup arg2) {
		// Builds a fresh view on every call and ignores the recycled one; each row receives the
		// whole item list of one order.
		return new OrderItemView(context, orders.get(idx), mode,handler);
	}

}
