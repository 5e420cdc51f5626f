/*
 * Pull-to-refresh list of orders that the host MyOrdersActivity's adapter renders as groups of
 * OrderItemBean. Each resume triggers a pull-down refresh, which requests the first page by time
 * and replaces the adapter data. A pull-up asks for the next page using a stored scroll time and
 * appends the groups it gets back. Both result callbacks end any running refresh and attach the
 * empty-list placeholder once the first response has arrived.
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
import com.welvaza.others.module.orders.adapter.OrderListAdapter;
import com.welvaza.others.module.orders.model.OrderItemBean;
import com.welvaza.others.module.orders.processor.OrderProcessor;
import com.welvaza.others.module.orders.request.OrderRequest;

import java.util.HashMap;
import java.util.List;

public class AllOrdersFragment extends BaseFragment {
	private PullToRefreshListView refreshList;
	private OrderListAdapter adapter;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated here rather than through getLayoutId, which returns 0.
		rootView = inflater.inflate(AppResources.LayoutRes.common_refreshlistview, container, false);
		initRefreshList();
		return rootView;
	}
	
	private void initRefreshList() {
		refreshList = (PullToRefreshListView) rootView.findViewById(AppResources.IdRes.refresh_list);
		refreshList.setPullLoadEnabled(true);
		refreshList.setScrollLoadEnabled(false);
		refreshList.setBackgroundResource(AppResources.ColorRes.more_light_gray);
        ListView listView = refreshList.getRefreshableView();
        // Casts the host to MyOrdersActivity to borrow its messageHandler, so this fragment only
        // works when attached to that activity.
        adapter = new OrderListAdapter(getActivity(), ((MyOrdersActivity) getActivity()).messageHandler, 1);
        listView.setDivider(getResources().getDrawable(AppResources.DrawableRes.line));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        setRefreshListener();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page every time the fragment becomes visible, so returning from
		// another screen shows fresh data.
		refreshList.doPullRefreshing(false, 300);
	}

	private void setRefreshListener() {
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				HashMap<String , String> map = new HashMap<String , String>();
				// Paging is keyed by the last scroll time kept in RefreshTimePreferences, not by a
				// page number.
				map.put("moreTime", RefreshTimePreferences.getInstance().getAllOrdersLastScroll());

				// An empty queryStatusType sends the key with no status filter value.
				map.put("queryStatusType", "");
				request(OrderProcessor.getInstance(), OrderRequest.listOrders, map);
			}
		});
	}
	
	public void loadFirstPage() {
		request(OrderProcessor.getInstance(), OrderRequest.listOrdersByTime, "");
	}
	
	@Override
	public void onProcessSuccessResult(IRequest req, IResponse response) {
		super.onProcessSuccessResult(req, response);
		// The placeholder is attached only after a response arrives, so an empty list is not
		// reported before the first load finishes.
		if (refreshList.getRefreshableView().getEmptyView() == null) {
			refreshList.getRefreshableView().setEmptyView(rootView.findViewById(AppResources.IdRes.refresh_empty));
		}
		// Both completion calls run whichever direction started, since one handler serves both
		// requests.
		refreshList.onPullUpRefreshComplete();
		refreshList.onPullDownRefreshComplete();
		if (response.getResultCode() == 0) {
			int actionId = req.getActionId();
			// The first-page result replaces the adapter's groups. A null result leaves the
			// current list unchanged.
			if (actionId == OrderRequest.listOrdersByTime) {
				List<List<OrderItemBean>> rs =  (List<List<OrderItemBean>>) response.getResultData();
				if (rs != null) {
					adapter.setOrders(rs);
					adapter.notifyDataSetChanged();
				}
			} else if(actionId == OrderRequest.listOrders){
				List<List<OrderItemBean>> rs =  (List<List<OrderItemBean>>) response.getResultData();
				// Next-page groups are appended only if the adapter already holds a list from a
				// first-page load.
				if (adapter != null && adapter.getOrders() != null) {
					adapter.getOrders().addAll(rs);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			// A non-zero result code is treated as a server-side failure and its description is
			// shown.
			showToast(response.getResultDesc());
		}
	}
	
	@Override
	public void onProcessFailResult(IRequest req, IResponse response) {
		super.onProcessFailResult(req, response);
		refreshList.onPullUpRefreshComplete();
		refreshList.onPullDownRefreshComplete();
		if (refreshList.getRefreshableView().getEmptyView() == null) {
			refreshList.getRefreshableView().setEmptyView(rootView.findViewById(AppResources.IdRes.refresh_empty));
		}
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}
	@Override
	protected void lazyLoad() {
		
	}
	@Override
	protected void showLoading(boolean loading, CharSequence text) {
		
	}
}
