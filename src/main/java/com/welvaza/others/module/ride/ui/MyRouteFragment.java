/*
 * Lists the routes belonging to the current user and opens MyRouteDetailActivity for a tapped row.
 * onCreate makes an empty list, initData binds it to a RouteListAdapter with an empty view, and
 * initView attaches the row click listener. Each onResume sends a MY_LIST request when the user
 * type is not -1, and the reply replaces both routes and the adapter's data, so the list is
 * refreshed whenever the fragment comes back to the front.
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
import java.util.List;

/**
 * 描述 我的拼车列表
 */

public class MyRouteFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private RouteListAdapter adapter;
    /**
     * Must be the same list the adapter shows, since onItemClick indexes into it by row position.
     */
    private List<RouteBean> routes = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that the adapter built in initData never receives null.
        routes = new ArrayList<RouteBean>();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.common_listview;
    }

    @Override
    protected void initData(Bundle bundle) {
        listView = (ListView) findView(AppResources.IdRes.normal_list);
        adapter = new RouteListAdapter(getActivity(), routes);
        listView.setAdapter(adapter);
        // The empty view is shown whenever the adapter has no rows.
        listView.setEmptyView(findView(AppResources.IdRes.refresh_empty));
    }

    @Override
    protected void lazyLoad() {
        
    }

    @Override
    protected void initView() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user type of -1 sends no request, leaving the list as it was.
        if (UserInfoPreferences.getInstance().getUserInfo().userType != -1) {
            request(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.MY_LIST, null);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        if (request.getActionId() == HitchhikingRequestSetting.MY_LIST) {
            if (response.getResultCode() == 0 || response.getResultCode() == 0) {
                // A null result makes routes null, which onItemClick checks before indexing.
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
            Intent intent = new Intent(getActivity(), MyRouteDetailActivity.class);
            // The int service id is read back by MyRouteDetailActivity with Bundle.getInt.
            intent.putExtra("extra_data1", route.getServiceId());
            startActivity(intent);
        }
    }

}
