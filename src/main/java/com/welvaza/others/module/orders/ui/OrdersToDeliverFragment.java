/*
 * Shows one tab of the order list. loadOrders fetches the first page with listPaidOrders and query
 * type "8", which replaces the adapter's orders, and pulling up fetches more with
 * listOrdersScroll, whose results are appended. Both the success and failure handlers stop the
 * pull indicators. The view must exist before any reply arrives, because the handlers touch
 * refreshListView, and nothing in this class calls loadOrders, so the host decides when the list
 * loads.
 */
package com.welvaza.others.module.orders.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.others.AppResources;
import com.welvaza.others.AppResources.DrawableRes;
import com.welvaza.others.AppResources.LayoutRes;
import com.welvaza.others.module.orders.adapter.OrderListAdapter;
import com.welvaza.others.module.orders.processor.OrderProcessor;
import com.welvaza.others.module.orders.request.OrderRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：我的订单——待发货
 */
public class OrdersToDeliverFragment extends BaseFragment {

	private PullToRefreshListView refreshListView;
	private View rootView;
	private OrderListAdapter orderAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutRes.common_refreshlistview, container, false);
		initView();

		return rootView;
	}

	protected void initView() {
		refreshListView = (PullToRefreshListView) rootView.findViewById(AppResources.IdRes.refresh_list);
		// Only pull-up loading is enabled, so onPullDownToRefresh is left empty.
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.setBackgroundResource(AppResources.ColorRes.more_light_gray);

		ListView listView = refreshListView.getRefreshableView();
		// The host activity must be a MyOrdersActivity or this cast throws; the adapter shares
		// that activity's messageHandler.
		orderAdapter = new OrderListAdapter(getActivity(), ((MyOrdersActivity) getActivity()).messageHandler, 3);
		
		listView.setDivider(getResources().getDrawable(DrawableRes.line));
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(orderAdapter);
		listView.setEmptyView(rootView.findViewById(AppResources.IdRes.refresh_empty));
		
		setRefreshListener();
	}

	private void setRefreshListener() {

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// 开始刷新的网络请求
				Map<String, String> map = new HashMap<String, String>();
				// The paging cursor is read from the all-orders last-scroll preference.
				map.put("moreTime", RefreshTimePreferences.getInstance().getAllOrdersLastScroll());
				map.put("queryStatusType", "8");
				OrdersToDeliverFragment.this.request(OrderProcessor.getInstance(), OrderRequest.listOrdersScroll, map);
			}

		});
	}

	public void loadOrders() {

		request(OrderProcessor.getInstance(), OrderRequest.listPaidOrders, "8");
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);

		// Both indicators are completed on every reply, since the request does not record which
		// gesture started it.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();

		if (response.getResultCode() == 0) {
			int actionId = request.getActionId();

			if (actionId == OrderRequest.listPaidOrders) {
				List orderList = (List) response.getResultData();
				orderAdapter.setOrders(orderList);
				orderAdapter.notifyDataSetChanged();
			} else if (actionId == OrderRequest.listOrdersScroll) {
				List orders = (List) response.getResultData();
				// More results are appended only when a first page has already been set; otherwise
				// they are dropped.
				if(orderAdapter != null) {
					if(orderAdapter.getOrders() != null) {
						orderAdapter.getOrders().addAll(orders);
						orderAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			// A non-zero result code shows the server's description.
			showToast(response.getResultDesc());
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		// Stopping the indicators on failure keeps the footer from staying in its loading state.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
	}

	@Override
	protected int getLayoutId() {
		// The layout is inflated directly in onCreateView, so no layout id is given here.
		return 0;
	}

	@Override
	protected void lazyLoad() {

	}
}
