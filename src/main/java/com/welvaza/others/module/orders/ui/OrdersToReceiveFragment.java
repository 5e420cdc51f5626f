/*
 * Shows a list of orders inside MyOrdersActivity that loads further pages only by pulling up.
 * loadData asks OrderProcessor for the first page with status "9", and a successful reply replaces
 * the adapter's list. A pull-up sends the stored last-scroll value with the same status, and its
 * reply is added to the end of the existing list. Both kinds of request end in
 * onProcessSuccessResult or onProcessFailResult, and each of these closes the pull indicators. The
 * adapter takes its message handler from the host activity, so the fragment has to be attached to
 * a MyOrdersActivity.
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
import com.welvaza.others.module.orders.processor.OrderProcessor;
import com.welvaza.others.module.orders.request.OrderRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersToReceiveFragment extends BaseFragment {

    /**
     * Created in initViews and used by both result callbacks to stop the pull animation.
     */
    private PullToRefreshListView refreshView;
    /**
     * Holds the order list: loadData's reply replaces it, and each pull-up reply is appended to
     * it.
     */
    private OrderListAdapter adapter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to be set before initViews runs, because initViews finds its child views in
        // this inflated layout.
        rootView = inflater.inflate(AppResources.LayoutRes.common_refreshlistview, container, false);
        initViews();
        return rootView;
    }


    private void initViews() {
        refreshView = (PullToRefreshListView)rootView.findViewById(AppResources.IdRes.refresh_list);
        // Only pull-up loading is enabled. Pull-down refresh and loading on scroll are off, so
        // more orders arrive only through the user's pull-up gesture.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setBackgroundResource(AppResources.ColorRes.more_light_gray);
        ListView listView = refreshView.getRefreshableView();
        // The cast needs the host to be MyOrdersActivity, and any other activity throws
        // ClassCastException here.
        adapter = new OrderListAdapter(getActivity(), ((MyOrdersActivity)getActivity()).messageHandler,4);
        listView.setDivider(getResources().getDrawable(AppResources.DrawableRes.line));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // The empty view appears while the adapter reports zero orders, for example before the
        // first reply or after an empty one.
        listView.setEmptyView(rootView.findViewById(AppResources.IdRes.refresh_empty));

        setupRefresh();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    @Override
    protected void lazyLoad() {

    }

    /**
     * lazyLoad does nothing, so the first page appears only when some caller invokes this method.
     */
    public void loadData() {
        request(OrderProcessor.getInstance(), OrderRequest.listShippedOrders,"9");
    }

    private void setupRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull-up request sends the all-orders last-scroll value from
                // RefreshTimePreferences as moreTime, with the same status type "9" that loadData
                // uses.
                Map<String, String> params = new HashMap<>();
                params.put("moreTime", RefreshTimePreferences.getInstance().getAllOrdersLastScroll());
                params.put("queryStatusType","9");
                request(OrderProcessor.getInstance(), OrderRequest.listOrdersRefresh, params);
            }
        });
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);

        // Both indicators are closed before the result code is checked, so the animation stops
        // even when the server reports an error.
        refreshView.onPullUpRefreshComplete();
        refreshView.onPullDownRefreshComplete();

        // 查询已发货列表
        if (response.getResultCode() == 0) {
            int actionID = request.getActionId();
            // The action id decides what happens to the list: the first-page reply replaces it,
            // and a pull-up reply is appended to it.
            if (actionID == OrderRequest.listShippedOrders) {
                List orders = (List) response.getResultData();
                adapter.setOrders(orders);
                adapter.notifyDataSetChanged();
            } else if (actionID == OrderRequest.listOrdersRefresh) {
                List orders = (List) response.getResultData();
                // A pull-up reply is appended only if the adapter already holds a list. If no
                // first page has been set, the reply is discarded.
                if(adapter != null && adapter.getOrders() !=null){
                    adapter.getOrders().addAll(orders);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // A non-zero result code shows the server's description as a toast and leaves the list
            // as it was.
            showToast((CharSequence) response.getResultDesc());
        }

    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // A failure only resets the indicators, and the list keeps what it already showed.
        super.onProcessFailResult(request, response);
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

}
