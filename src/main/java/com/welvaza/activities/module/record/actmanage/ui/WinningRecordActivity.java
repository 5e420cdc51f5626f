/*
 * Shows a pull-to-refresh list of winning records that a WinningRecordPresenter fetches page by
 * page, and opens WinningRecordDetailsActivity for a tapped row. The presenter calls back into an
 * anonymous view. On the first result that view builds the adapter, and on later results it
 * appends to the list it already holds. A pull-down clears the adapter reference, so the next
 * result replaces the list instead of extending it. Paging state lives in the last loaded record,
 * whose hasNextPage and nextPage decide what a pull-up requests. Views are looked up in
 * restoreState and then used by initListeners and initData, so those lookups must run first.
 */
package com.welvaza.activities.module.record.actmanage.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.framework.lib.util.NetworkUtils;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.R;
import com.welvaza.activities.module.record.actmanage.adapter.WinningRecordAdapter;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.owner.model.WinningRecordInfo;
import com.welvaza.presenter.activities.record.actmanage.contract.WinningRecordContract;
import com.welvaza.presenter.activities.record.actmanage.presenter.WinningRecordPresenter;

import java.util.ArrayList;

/**
 * 中奖记录
 */
public class WinningRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private Button backButton;
    private View emptyView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Holds the same list object the presenter delivered first, not a copy; later pages are
     * appended to it, and it backs row taps and paging.
     */
    private ArrayList<WinningRecordInfo> winningRecords;
    /**
     * Null means the next result starts a fresh list; a pull-down sets it back to null.
     */
    private WinningRecordAdapter adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createWinningPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected WinningRecordContract.WinningRecordIPresenter createWinningPresenter() {
        return new WinningRecordPresenter(new WinningRecordContract.WinningRecordView(this) {

            @Override
            public void endPullRefresh() {
                // Both indicators are completed because this one callback serves either pull
                // direction.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void showWinningRecords(ArrayList<WinningRecordInfo> winningRecordInfos) {
                emptyView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                // First result, or first result after a pull-down: adopt the delivered list and
                // attach a new adapter, so old rows are replaced rather than kept.
                if (adapter == null) {
                    winningRecords = winningRecordInfos;
                    adapter = new WinningRecordAdapter(WinningRecordActivity.this, winningRecords, R.layout.owner_winning_record_item);
                    listView.setAdapter(adapter);
                } else {
                    // A later page is appended: e.g. 20 rows held plus 10 delivered gives 30, and
                    // the grown list is handed back to the adapter.
                    winningRecords.addAll(winningRecordInfos);
                    adapter.setItems(winningRecords);
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void showErrorView() {
                // Switches to the empty view only when nothing has ever loaded; once records are
                // held, an error leaves them on screen.
                if (listView.getEmptyView() == null && winningRecords == null) {
                    refreshListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Shows the empty view when no rows are held, which includes an empty first page.
                if (winningRecords == null || winningRecords.size() == 0) {
                    refreshListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_page_with_refreshlv;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        backButton = (Button) findViewById(R.id.LButton);
        emptyView = findViewById(R.id.refresh_empty);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // More rows load only on a pull-up, not by scrolling to the end.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_l)));
        // The dimension is truncated to whole pixels by the cast.
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.x1));
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        backButton.setText(R.string.winning_title);
        showLoadingRes(true, R.string.loading);
        // Requests page 1; later page numbers come from the nextPage of the last record held.
        showLoadingDialog();
        ((WinningRecordContract.WinningRecordIPresenter) presenter).loadRecords(1);
    }

    @Override
    public void onClick(View view) {
        //返回
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores taps whose position falls outside the held list.
        if (winningRecords != null && winningRecords.size() > i) {
            WinningRecordInfo info = winningRecords.get(i);
            Intent intent = new Intent(this, WinningRecordDetailsActivity.class);
            // The details screen reads this same key to get the record id.
            intent.putExtra("extra_data1", info.winnerId);
            startActivity(intent);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Dropping the adapter makes showWinningRecords take its first-result path, so the new
        // page 1 replaces the list.
        adapter = null;
        ((WinningRecordContract.WinningRecordIPresenter) presenter).loadRecords(1);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a network, both refresh indicators are closed at once and nothing is requested.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast4(getString(R.string.not_net_please_setting));
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            return;
        }
        // Paging needs a last record to read from, so an empty list or a null last entry stops
        // here.
        if (winningRecords == null || winningRecords.isEmpty() || winningRecords.get(winningRecords.size() - 1) == null) {
            return;
        }
        // The last record carries the paging state: e.g. hasNextPage true with nextPage 3 requests
        // page 3.
        WinningRecordInfo info = winningRecords.get(winningRecords.size() - 1);
        if (info.hasNextPage) {//有下一页
            ((WinningRecordContract.WinningRecordIPresenter) presenter).loadRecords(info.nextPage);
        } else {//提示没有更多数据了
            showToastRes(R.string.no_more_data);
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
        }
    }
}
