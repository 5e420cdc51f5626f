/*
 * Shows a paged, pull-to-refresh list of home-service orders for the order status given to
 * newInstance, and opens an order's detail screen when a row is tapped. onResume asks the list
 * view to start a pull-down refresh, and the pull-down handler loads page 1. A pull-up reads the
 * PageInfo kept as the list view's tag and requests the next page. Replies come back through
 * onProcessSuccessResult, which stores the new PageInfo, replaces or extends the shared orderItems
 * list and notifies the adapter. Confirm and delete replies reload page 1 when they succeed.
 */
package com.welvaza.others.module.homeservice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.adapter.HomeServiceOrderAdapter;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.model.HomeServiceListInfo;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderItem;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeServiceOrderListFragment extends BaseFragment {

    /**
     * Created in onCreateView over orderItems; the success handler notifies it after each change
     * to that list.
     */
    private HomeServiceOrderAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * The one list behind the adapter: a first-page reply clears it and every list reply appends,
     * so rows build up across pull-up loads.
     */
    private List<HomeServiceOrderItem> orderItems = new ArrayList<>();

    /**
     * Rows with no brand-name view, or whose tag is not an order item, are ignored; otherwise the
     * detail activity receives the order's sid under "order_sid".
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView textView = view.findViewById(AppResources.IdRes.brand_name);
            if (textView != null) {
                // the order item is stored as the tag of the brand name view
                Object tag = textView.getTag();
                if (tag == null || !(tag instanceof HomeServiceOrderItem)) return;
                HomeServiceOrderItem orderItem = (HomeServiceOrderItem) tag;
                Intent intent = new Intent(context, HomeServiceOrderDetailActivity.class);
                intent.putExtra("order_sid", orderItem.orderSid);
                startActivity(intent);
            }

        }
    };

    /**
     * Pull-down always restarts at page 1; pull-up continues from the page info that the last
     * successful list reply stored.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadOrders("1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The tag is set only by a successful list reply, so before the first one arrives a
            // pull-up sends no request.
            Object tag = listView.getTag();
            if (tag != null) {
                PageInfo pageInfo = (PageInfo) tag;
                // Example: after page 2 of 3 it requests "3"; after page 3 of 3 it sends nothing
                // and only stops the pull-up indicator.
                if (pageInfo.pageNo < pageInfo.totalPage) {
                    int pageNo = pageInfo.pageNo + 1;
                    loadOrders(String.valueOf(pageNo));
                } else {
                    listView.onPullUpRefreshComplete();
                }
            }
        }
    };
    private Context context;

    public HomeServiceOrderListFragment() {
    }

    /**
     * This context is used for the adapter, the divider drawable and the detail intent, and
     * newInstance supplies it. A recreated fragment uses its host activity instead.
     */
    public HomeServiceOrderListFragment(Context context) {
        this.context = context;
    }

    /**
     * The status goes into the arguments under "orderStatus", which loadOrders reads for every
     * request; the context is passed to the constructor, not stored in the arguments.
     */
    public static HomeServiceOrderListFragment newInstance(Context context, String orderStatus) {
        HomeServiceOrderListFragment fragment = new HomeServiceOrderListFragment(context);
        Bundle args = new Bundle();
        args.putString("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(AppResources.LayoutRes.home_service_fragment, container, false);
        listView = view.findViewById(AppResources.IdRes.home_service_order_list);
        // Pull-up paging is on and scroll-triggered loading is off, so further pages are asked for
        // only from the pull-up callback.
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(false);
        ListView lv = listView.getRefreshableView();
        lv.setCacheColorHint(getResources().getColor(AppResources.ColorRes.transparent));
        lv.setVerticalScrollBarEnabled(false);
        lv.setDivider(context.getResources().getDrawable(AppResources.ColorRes.transparent));
        lv.setOnItemClickListener(itemClickListener);
        adapter = new HomeServiceOrderAdapter(context, orderItems, AppResources.LayoutRes.home_service_order_item);
        lv.setAdapter(adapter);
        // Shown in place of the list while the adapter has no rows.
        lv.setEmptyView(view.findViewById(AppResources.IdRes.refresh_empty));

        listView.setOnRefreshListener(refreshListener);
        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Left empty: loading starts from onResume.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        int actionId = request.getActionId();
        if (actionId == HomeServiceApi.orderList) {//查询订单列表
            if (response.getResultCode() == 0) {
                Object obj = response.getResultData();
                if (obj != null) {
                    HomeServiceListInfo serviceListInfo = (HomeServiceListInfo) obj;

                    // Skips the update if a reply arrives before the view has been created.
                    if (listView != null) {
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.pageNo = serviceListInfo.pageNo;
                        pageInfo.totalPage = serviceListInfo.totalPage;
                        listView.setTag(pageInfo);
                        // A page number of 0 or 1 counts as a first page and replaces the rows.
                        // Example: a pull-down reply for page 1 clears 20 old rows and then adds
                        // 10; a reply for page 2 appends its rows, giving 20.
                        if (serviceListInfo.pageNo == 0 || 1 == serviceListInfo.pageNo) {
                            orderItems.clear();
                        }
                        // Both indicators are stopped because the reply does not record whether a
                        // pull-down or a pull-up started it.
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        orderItems.addAll(serviceListInfo.mOrderList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                }
            } else {
                // A non-zero result code shows the server's description, or a default failure text
                // when it is empty.
                showToast(TextUtils.isEmpty(response.getResultDesc()) ? "请求失败" : response.getResultDesc());
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        } else if (actionId == HomeServiceApi.orderConfirm) {
            if (response.getResultCode() == 0) {
                showToast(TextUtils.isEmpty(response.getResultDesc()) ? "操作成功" : response.getResultDesc());
                loadOrders("1");
            } else {
                showToast(TextUtils.isEmpty(response.getResultDesc()) ? "操作失败" : response.getResultDesc());
            }
        } else if (actionId == HomeServiceApi.orderDel) {
            if (response.getResultCode() == 0) {
                showToast(TextUtils.isEmpty(response.getResultDesc()) ? "操作成功" : response.getResultDesc());
                loadOrders("1");
            } else {
                showToast(TextUtils.isEmpty(response.getResultDesc()) ? "操作失败" : response.getResultDesc());
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Network or processing failures also stop both indicators.
        super.onProcessFailResult(request, response);
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            listView.doPullRefreshing(false, 300);
        }
    }

    /**
     * Sends the requested page, the status from the arguments, an empty orderType and a fixed page
     * size of 10. The arguments must be set, as newInstance does. The reply arrives later under
     * the orderList action id.
     */
    public void loadOrders(String pageNo) {
        Bundle bundle=getArguments();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("orderStatus", bundle.getString("orderStatus"));
        paramsMap.put("orderType", "");
        paramsMap.put("pageSize", String.valueOf(10));
        request(HomeServiceProcessor.getDefault(), HomeServiceApi.orderList, paramsMap);
    }


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void showLoading(boolean isShow, CharSequence text) {

    }
}
