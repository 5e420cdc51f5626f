/*
 * Shows the received-express list in a pull-to-refresh list and opens a detail screen when a row
 * is tapped. initData builds the list and adapter and asks the presenter for the express list. It
 * then registers the refresh listener and starts a pull-down, whose handler asks for an ID list.
 * Presenter results come back through the anonymous view in newPresenter. An ID list leads to
 * loadReceiveList or loadExpressList, a receive count of zero leads to loadExpressList, and an
 * express list replaces the adapter items.
 */
package com.welvaza.communitybaseservices.module.express.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.communitybaseservices.R;
import com.welvaza.communitybaseservices.module.express.adapter.ExpressAdapter;
import com.welvaza.model.common.model.IdListResultInfo;
import com.welvaza.model.services.express.model.ExpressInfo;
import com.welvaza.presenter.services.express.contract.ExpressContract;
import com.welvaza.presenter.services.express.presenter.ExpressPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递收的列表
 */
public class ExpressReceiveListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ExpressAdapter adapter;
    private PullToRefreshListView refreshListView;

    /**
     * Holds the items last delivered by showExpressList; onItemClick indexes it by the clicked
     * position, so it has to stay in step with what the adapter shows.
     */
    private List<ExpressInfo> expressList;

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initListView();
        setupRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refreshlistview;
    }

    @Override
    protected void lazyLoad() {

    }

    protected ExpressContract.ExpressIPresenter newPresenter() {
        // Each callback calls super first and then updates widgets that are assigned in
        // initListView, so results must not arrive before that method has run.
        return new ExpressPresenter(new ExpressContract.ExpressView(this) {
            @Override
            public void showExpressList(List<ExpressInfo> models) {
                super.showExpressList(models);
                expressList = models;
                adapter.setItems(expressList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showIdList(IdListResultInfo results) {
                super.showIdList(results);
                // The empty view is attached only once a response arrives, so the placeholder is
                // not shown while the first load is pending; the null check keeps it from being
                // set twice.
                if (listView.getEmptyView() == null) {
                    listView.setEmptyView(findView(R.id.refresh_empty));
                }
                refreshListView.onPullDownRefreshComplete();
                // With IDs present the receive list is loaded; with no IDs the express list is
                // reloaded only when hasDelData is set, and otherwise nothing further is
                // requested.
                if (results.ids != null) {
                    ((ExpressContract.ExpressIPresenter) presenter).loadReceiveList(results.ids);
                } else {
                    if (results.hasDelData) {
                        ((ExpressContract.ExpressIPresenter) presenter).loadExpressList();
                    }
                }
            }

            @Override
            public void showReceiveList(Object obj) {
                super.showReceiveList(obj);
                // The cast unboxes obj, so it must be an Integer; a count of 0 falls back to
                // reloading the express list.
                int count = (int) obj;
                if (count == 0) {
                    ((ExpressContract.ExpressIPresenter) presenter).loadExpressList();
                }
            }

            @Override
            public void showListStatus(int status) {
                super.showListStatus(status);
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
                if (listView.getEmptyView() == null) {
                    listView.setEmptyView(findView(R.id.refresh_empty));
                }
                // Both refresh states are ended before this check; status 1 clears the adapter
                // items, and any other value leaves the list as it is.
                if (status == 1) {
                    adapter.setItems(null);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    public void initListView() {
        expressList = new ArrayList<>();

        refreshListView = findView(R.id.refresh_list);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.drawable.transparent);
        listView.setDivider(getResources().getDrawable(R.color.divider_color_l));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        adapter = new ExpressAdapter(getActivity(), expressList, 1);
        listView.setAdapter(adapter);
        // The first load runs here, before setupRefresh registers the pull listener.
        showLoadingRes(true, R.string.loading);
        ((ExpressContract.ExpressIPresenter) presenter).loadExpressList();
    }

    private void setupRefresh() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                ((ExpressContract.ExpressIPresenter) presenter).loadIdList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Must follow setOnRefreshListener, so that a refresh begun here reaches the listener that
        // calls loadIdList.
        refreshListView.doPullRefreshing(true, 300);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ExpressReceiveDetailActivity.class);
        // The id is passed under the key extra_data1, and position indexes expressList directly.
        intent.putExtra("extra_data1", expressList.get(position).id);
        startActivity(intent);
    }
}
