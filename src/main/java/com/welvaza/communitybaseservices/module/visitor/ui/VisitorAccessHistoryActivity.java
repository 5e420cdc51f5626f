/*
 * Lists the user's visitor access history page by page in a pull-to-refresh list and opens the
 * detail screen for a tapped row. Pulling down loads page 1. Pulling up loads the next page, using
 * the VisitorHistoryPageInfo kept as the refresh view's tag. The presenter answers in
 * showVisitorHistory, which stores the paging state, clears the list for page 1, appends the new
 * items, switches between list and empty view, and notifies the adapter. visitorItems is the one
 * list shared by the activity and the adapter. The showStatus callback with status 1 only ends the
 * refresh indicators and reapplies the empty-view switch.
 */
package com.welvaza.communitybaseservices.module.visitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;
import com.welvaza.communitybaseservices.module.visitor.adapter.VisitorHistoryAdapter;
import com.welvaza.model.services.visitor.model.VisitorHistoryInfo;
import com.welvaza.model.services.visitor.model.VisitorHistoryItemInfo;
import com.welvaza.model.services.visitor.model.VisitorHistoryPageInfo;
import com.welvaza.presenter.services.visitor.contract.VisitorContract;
import com.welvaza.presenter.services.visitor.presenter.VisitorPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请服务的历史类表
 */
public class VisitorAccessHistoryActivity extends BaseActivity implements View.OnClickListener {
    private VisitorHistoryAdapter adapter = null;
    /**
     * This same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<VisitorHistoryItemInfo> visitorItems = new ArrayList<>();
    private PullToRefreshListView refreshListView;
    private ListView listView;

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Page 1 restarts the list, because showVisitorHistory clears the items whenever the
            // answer's pageNo is 1.
            loadPage(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The tag is set only by showVisitorHistory, so it is null before the first answer
            // arrives and no page is requested then.
            Object tag = refreshListView.getTag();
            if (tag != null) {
                VisitorHistoryPageInfo pageInfo = (VisitorHistoryPageInfo) tag;
                // With pageNo 2 of totalPage 3, page 3 is loaded; at pageNo 3 nothing more is
                // requested and the pull-up indicator is closed at once.
                if (pageInfo.pageNo < pageInfo.totalPage) {
                    loadPage(pageInfo.pageNo + 1);
                } else {
                    refreshListView.onPullUpRefreshComplete();
                }
            }
        }
    };

    /**
     * Both scroll callbacks are empty, so registering this listener adds no behavior.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
        }

        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's history_name view is expected to carry its item as a tag; a row whose tag
            // is null or not a VisitorHistoryItemInfo is ignored.
            View v = view.findViewById(R.id.history_name);
            Object tag = v.getTag();
            if ((tag != null) && (tag instanceof VisitorHistoryItemInfo)) {
                VisitorHistoryItemInfo item = (VisitorHistoryItemInfo) tag;
                Intent intent = new Intent(VisitorAccessHistoryActivity.this, VisitorAccessDetailActivity.class);
                // The key "visitor_item" must match the one VisitorAccessDetailActivity reads in
                // restoreState.
                intent.putExtra("visitor_item", item);
                VisitorAccessHistoryActivity.this.startActivity(intent);
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    protected VisitorContract.VisitorIPresenter newPresenter() {
        return new VisitorPresenter(new VisitorContract.VisitorView(this) {
            @Override
            public void showVisitorHistory(VisitorHistoryInfo data) {
                super.showVisitorHistory(data);
                List<VisitorHistoryItemInfo> infos = data.infos;
                if (VisitorAccessHistoryActivity.this.refreshListView != null) {
                    // A new page-info object replaces the tag on every answer, so a later pull-up
                    // continues from the page most recently received.
                    VisitorHistoryPageInfo p = new VisitorHistoryPageInfo();
                    p.pageNo = data.pageNo;
                    p.totalPage = data.totalPage;
                    VisitorAccessHistoryActivity.this.refreshListView.setTag(p);

                    // Page 1 means a fresh load, so the old items are dropped before appending.
                    // For example, pages 1 and 2 of 10 items each give 20 rows, and pulling down
                    // again brings it back to 10.
                    if (1 == data.pageNo) {
                        VisitorAccessHistoryActivity.this.visitorItems.clear();
                    }

                    // Both indicators are completed because the answer may come from either a
                    // pull-down or a pull-up.
                    VisitorAccessHistoryActivity.this.refreshListView.onPullDownRefreshComplete();
                    VisitorAccessHistoryActivity.this.refreshListView.onPullUpRefreshComplete();

                    VisitorAccessHistoryActivity.this.visitorItems.addAll(infos);

                    // The empty view is shown only when no items are held at all, after the new
                    // page has been added.
                    if (VisitorAccessHistoryActivity.this.visitorItems.size() == 0) {
                        VisitorAccessHistoryActivity.this.refreshListView.setVisibility(View.GONE);
                        VisitorAccessHistoryActivity.this.findViewById(R.id.refresh_empty)
                                .setVisibility(View.VISIBLE);
                    } else {
                        VisitorAccessHistoryActivity.this.refreshListView.setVisibility(View.VISIBLE);
                        VisitorAccessHistoryActivity.this.findViewById(R.id.refresh_empty)
                                .setVisibility(View.GONE);
                    }
                    VisitorAccessHistoryActivity.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showStatus(int status) {
                super.showStatus(status);
                // Only for status 1 does the screen stop both refresh indicators and redo the
                // empty-view switch; the list contents stay as they are.
                if (status == 1) {
                    VisitorAccessHistoryActivity.this.refreshListView.onPullDownRefreshComplete();
                    VisitorAccessHistoryActivity.this.refreshListView.onPullUpRefreshComplete();
                    if (VisitorAccessHistoryActivity.this.visitorItems.size() == 0) {
                        VisitorAccessHistoryActivity.this.refreshListView.setVisibility(View.GONE);
                        VisitorAccessHistoryActivity.this.findViewById(R.id.refresh_empty)
                                .setVisibility(View.VISIBLE);
                    } else {
                        VisitorAccessHistoryActivity.this.refreshListView.setVisibility(View.VISIBLE);
                        VisitorAccessHistoryActivity.this.findViewById(R.id.refresh_empty)
                                .setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The presenter takes the page number as a String, for example "2".
     */
    private void loadPage(int pageIndex) {
        ((VisitorContract.VisitorIPresenter) presenter).loadVisitorHistory(String.valueOf(pageIndex));
    }

    @Override
    public void onClick(View v) {
        // Only the title's back button registers this listener, so any click here closes the
        // screen.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.visitor_history;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The back button is looked up inside the visitor_list_title view rather than the whole
        // layout.
        Button button = this.findViewById(R.id.visitor_list_title).findViewById(R.id.LButton);
        button.setText(R.string.visitor_history);
        button.setOnClickListener(this);

        refreshListView = this.findViewById(R.id.visitor_list);
        // Pull-up loading is on and scroll loading is off, so further pages come only from an
        // explicit pull-up.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(this.getResources().getColor(R.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(R.drawable.selector_listview_item);
        // The adapter is given visitorItems itself, which is why the presenter callback only has
        // to change the list and call notifyDataSetChanged.
        adapter = new VisitorHistoryAdapter(this, visitorItems, R.layout.visitor_item);
        listView.setAdapter(adapter);
        listView.setDivider(this.getResources().getDrawable(R.drawable.line));
        listView.setOnItemClickListener(itemClickListener);
        adapter.notifyDataSetChanged();
        // The refresh listener is registered before doPullRefreshing, so it is in place for the
        // first load that call starts.
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setOnScrollListener(scrollListener);
        refreshListView.doPullRefreshing(false, 300);
        showLoadingRes(true, R.string.loading);
    }
}
