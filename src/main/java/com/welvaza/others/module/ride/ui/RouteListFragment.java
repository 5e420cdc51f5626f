/*
 * Shows a pull-to-refresh list of ride routes, filtered by two drop-down tabs, and loads pages of
 * routes through the shared route processor. Every request is built by buildParams from the
 * current careFilter and dayFilter plus the stored community id. Each response arrives in
 * onProcessSuccessResult, which branches on the action id. A full LIST load replaces the routes,
 * MORE_LIST appends older routes and REFRESH_LIST merges newer ones at the top. initData must run
 * before initView and initListener, because those two attach listeners and items to the tab views
 * that initData creates.
 */
package com.welvaza.others.module.ride.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.view.expandtab.ExpandTabView;
import com.welvaza.baselib.view.expandtab.ViewRight;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.ride.adapter.RouteItemAdapter;
import com.welvaza.others.module.ride.model.RouteBean;
import com.welvaza.others.module.ride.processor.RouteHttpProcessor;
import com.welvaza.others.module.ride.request.HitchhikingRequestSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 其他组——顺风车列表
 */
public class RouteListFragment extends BaseFragment implements View.OnKeyListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshList;
    private ListView listView;
    private RouteItemAdapter adapter;
    /**
     * Shared by the adapter and onItemClick; stays null until the first LIST response arrives, and
     * LIST replaces it wholesale.
     */
    private List<RouteBean> routes = null;
    private ExpandTabView expandTabView;
    private ViewRight typeView;
    private ViewRight timeView;
    private ArrayList<View> tabViews = new ArrayList<>();
    /**
     * Both filters are sent on every request, so they start empty and later hold the value chosen
     * in the matching tab.
     */
    private String careFilter = "";
    private String dayFilter = "";

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.route_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        expandTabView = (ExpandTabView) findView(AppResources.IdRes.expandtab_view);
        typeView = new ViewRight(getActivity());
        timeView = new ViewRight(getActivity());

        // The order of tabViews must match the order of titles below, because the tab view pairs
        // them by index.
        tabViews.add(typeView);
        tabViews.add(timeView);

        ArrayList<String> titles = new ArrayList<>();
        titles.add(getResources().getString(AppResources.StringRes.type));
        titles.add(getResources().getString(AppResources.StringRes.time));

        expandTabView.setValue(titles, tabViews);

        refreshList = (PullToRefreshListView) findView(AppResources.IdRes.refresh_list);
        // Pull-up loads the next page on demand only; scroll-to-bottom loading is turned off.
        refreshList.setPullLoadEnabled(true);
        refreshList.setScrollLoadEnabled(false);
        listView = refreshList.getRefreshableView();
        listView.setCacheColorHint(getResources().getColor(AppResources.ColorRes.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(AppResources.DrawableRes.selector_listview_item);
        listView.setDivider(getResources().getDrawable(AppResources.ColorRes.divider_color_l));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(findView(AppResources.IdRes.refresh_empty));
        // routes is still null here; the adapter gets the real list through setRoutes once LIST
        // succeeds.
        adapter = new RouteItemAdapter(getActivity(), routes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        initRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        // Choosing a type or time stores the option's value as a filter and reloads the first
        // page. Both times are passed as empty, so neither issueTime nor moreTime is sent.
        typeView.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void onSelect(String showText, String value) {
                updateTabText(typeView, showText);
                careFilter = value;
                request(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.LIST, buildParams("", ""));
            }
        });
        timeView.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void onSelect(String showText, String value) {
                updateTabText(timeView, showText);
                dayFilter = value;
                request(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.LIST, buildParams("", ""));
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void showLoading(boolean isLoading, CharSequence msg) {

    }

    @Override
    protected void initListener() {
        super.initListener();

        // Labels and values are paired by index, so the value chosen in the type tab for the
        // second entry is "2", and that becomes careFilter.
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> itemsVaule = new ArrayList<>();
        items.add("");
        items.add("");
        items.add("");
        itemsVaule.add("1");
        itemsVaule.add("2");
        itemsVaule.add("");
        typeView.setItems(getActivity(), items, itemsVaule);

        ArrayList<String> timeItems = new ArrayList<>();
        ArrayList<String> timeItemValues = new ArrayList<>();
        timeItems.add("");
        timeItems.add("");
        timeItems.add("");
        timeItems.add("");
        timeItems.add("");
        // These values become the "days" parameter; choosing the fourth entry sends days=30.
        timeItemValues.add("1");
        timeItemValues.add("3");
        timeItemValues.add("7");
        timeItemValues.add("30");
        timeItemValues.add("");
        timeView.setItems(getActivity(), timeItems, timeItemValues);
    }

    private void initRefresh() {

        // Clearing both stored times makes the first pull-down take the full LIST branch below
        // instead of an incremental refresh.
        RefreshTimePreferences.getInstance().setRouteLastReflesh("");
        RefreshTimePreferences.getInstance().setRouteLastScroll("");

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no stored refresh time a full list is fetched. Otherwise only routes newer
                // than that time are requested, sent as issueTime.
                if ("".equals(RefreshTimePreferences.getInstance().getRouteLastReflesh())) {
                    request(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.LIST,
                            buildParams("", ""));
                } else {
                    request(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.REFRESH_LIST,
                            buildParams(RefreshTimePreferences.getInstance().getRouteLastReflesh(), ""));
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends the stored scroll time as moreTime to page on from where the list
                // ends.
                request(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.MORE_LIST,
                        buildParams("", RefreshTimePreferences.getInstance().getRouteLastScroll()));
            }
        });
        // Starts a pull-down refresh in code, so the list loads as soon as the fragment is set up.
        refreshList.doPullRefreshing(true, 300);
    }

    /**
     * issueTime wins over moreTime, and at most one of them is sent. For example, ("t1", "t2")
     * sends only issueTime=t1, ("", "t2") sends moreTime=t2, and ("", "") sends neither. The page
     * size is always 15.
     */
    private HashMap<String, String> buildParams(String issueTime, String moreTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isHaveCare", careFilter);
        params.put("days", dayFilter);
        params.put("isAttend", "0");
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        params.put("pagination.pageSize", "15");

        if (!TextUtils.isEmpty(issueTime)) {
            params.put("issueTime", issueTime);
        } else if (!TextUtils.isEmpty(moreTime)) {
            params.put("moreTime", moreTime);
        }
        return params;
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        int actionId = request.getActionId();
        // A full load replaces the list without checking the result code.
        if (actionId == HitchhikingRequestSetting.LIST) {
            routes = (List<RouteBean>) response.getResultData();
            adapter.setRoutes(routes);
            adapter.notifyDataSetChanged();
        } else if (actionId == HitchhikingRequestSetting.MORE_LIST) {
            // Older routes are appended only for result code 0 with a non-empty page.
            if (response.getResultCode() == 0) {
                List<RouteBean> moreRoutes = (List<RouteBean>) (response.getResultData());
                if (moreRoutes != null && moreRoutes.size() > 0) {
                    routes.addAll(moreRoutes);
                    adapter.setRoutes(routes);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (actionId == HitchhikingRequestSetting.REFRESH_LIST) {
            if (response.getResultCode() == 0) {
                List<RouteBean> latestRoutes = (List<RouteBean>) (response.getResultData());
                if (latestRoutes != null && latestRoutes.size() > 0) {
                    // Move updated routes to the top, add new ones in front
                    for (RouteBean routeBean : latestRoutes) {
                        boolean isRemove = false;
                        for (RouteBean oldRouteBean : routes) {
                            if (oldRouteBean.getServiceId() == routeBean.getServiceId()) {
                                // The inner loop breaks right after changing routes, so iteration
                                // never goes on over the modified list.
                                routes.remove(oldRouteBean);
                                routes.add(0, routeBean);
                                isRemove = true;
                                break;
                            }
                        }
                        if (!isRemove) {
                            routes.add(0, routeBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Both indicators are reset on every action, since this handler does not track which
        // gesture started the request.
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes routes directly, so the adapter must show routes in the same order.
        if (routes != null && routes.size() > 0) {
            final RouteBean routeBean = routes.get(position);
            // Marks the route read on the local bean before the detail screen opens; only the
            // service id is passed on.
            routeBean.setIsread(1);
            Intent intent = new Intent("com.hdwy.uhome.action.OTHER_RIDE");
            intent.putExtra("extra_data1", routeBean.getServiceId());
            startActivity(intent);
        }
    }

    /**
     * Only the currently selected tab is retitled, and only when the text changes. A negative
     * selectedPosition means no tab is open, so nothing is renamed.
     */
    private void updateTabText(View view, String str) {
        expandTabView.closePopup();
        int currentPosition = expandTabView.selectedPosition;
        if (currentPosition >= 0) {
            if (!expandTabView.getTitle(currentPosition).equals(str)) {
                expandTabView.setTitle(str, currentPosition);
            }
        }
    }

    public void closeTabs() {
        expandTabView.closePopup();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            expandTabView.closePopup();
        }
        // Returning false lets the back key go on to other handlers after the popup is closed.
        return false;
    }
}
