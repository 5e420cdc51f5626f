/*
 * Lists the routes the current user has joined in their community and opens RouteDetailActivity
 * for a tapped row. onCreate makes an empty list and initData binds it to a RouteListAdapter, sets
 * the empty view and attaches the click listener. Each onResume sends a LIST_ALT request with the
 * attend flag, community id and page size when the user type is not -1. The reply replaces routes
 * and the adapter's data, so the row positions clicked always match the list that was last shown.
 */
package com.welvaza.others.module.ride.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.ride.adapter.RouteListAdapter;
import com.welvaza.others.module.ride.model.RouteBean;
import com.welvaza.others.module.ride.processor.RouteHttpProcessor;
import com.welvaza.others.module.ride.request.HitchhikingRequestSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 已参与的拼车列表
 */

public class OtherRouteFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private RouteListAdapter adapter;
    /**
     * Replaced by each reply; onItemClick reads from it by position, so it is handed to the
     * adapter as the same reference.
     */
    private List<RouteBean> routes = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initData so the adapter starts with an empty, non-null list.
        routes = new ArrayList<RouteBean>();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.common_listview;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        listView = (ListView) findView(AppResources.IdRes.normal_list);
        adapter = new RouteListAdapter(getActivity(), routes);
        listView.setAdapter(adapter);
        listView.setEmptyView(findView(AppResources.IdRes.refresh_empty));
        // Unlike MyRouteFragment, the click listener is attached here together with the adapter.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        
    }
  
    @Override
    public void onResume() {
        super.onResume();
        // A user type of -1 skips the request, so nothing reloads.
        if (UserInfoPreferences.getInstance().getUserInfo().userType != -1) {
            Map<String, String> maps = new HashMap<String, String>();
            // The "1" attend flag selects joined routes, which separates this request from the
            // general route list.
            maps.put("isAttend", "1");
            maps.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            // Only the first 15 rows are asked for; no page number is sent and no further page is
            // requested.
            maps.put("pagination.pageSize", "15");
            request(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.LIST_ALT, maps);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        if (request.getActionId() == HitchhikingRequestSetting.LIST_ALT) {
            if (response.getResultCode() == 0 || response.getResultCode() == 0) {
                // A null result leaves routes null, which onItemClick checks before indexing.
                routes = (List<RouteBean>) response.getResultData();
                adapter.setRoutes(routes);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void showLoading(boolean animFlag, CharSequence msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (routes != null && routes.size() > 0) {
            RouteBean route = routes.get(position);
            Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
            // RouteDetailActivity reads this with getIntExtra and a default of 0.
            intent.putExtra("extra_data1", route.getServiceId());
            startActivity(intent);
        }
    }

}
