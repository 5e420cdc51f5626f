/*
 * Shows a paged, pull-to-refresh list of task winning records and opens a detail screen for a
 * tapped row. restoreState builds the adapter from the presenter's getRecords(), initData starts
 * the first load, and pull gestures request the first page again or the next page. The presenter
 * reports back through the anonymous view from createTaskWinningPresenter, which ends refresh
 * animations, switches between the empty view and the list, and redraws the adapter.
 */
package com.welvaza.activities.module.record.task.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.R;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;
import com.welvaza.presenter.activities.record.task.contract.TaskWinningRecordListContract;
import com.welvaza.presenter.activities.record.task.presenter.TaskWinningRecordListPresenter;
import com.welvaza.activities.module.record.task.adapter.TaskWinningRecordAdapter;

/**
 * 中奖纪录（任务）
 */
public class TaskWinningRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TaskWinningRecordAdapter adapter;
    private Button backButton;

    private View emptyView;

    @Override
    protected IBasePresenter createPresenter() {
        return createTaskWinningPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The callbacks below use refreshListView, emptyView and adapter, which restoreState assigns,
     * so the presenter must not invoke them before restoreState has run.
     */
    protected TaskWinningRecordListContract.TaskWinningRecordListPresenterApi createTaskWinningPresenter() {
        return new TaskWinningRecordListPresenter(new TaskWinningRecordListContract.TaskWinningRecordListView(this) {
            @Override
            public void onReload() {
                refreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onEmptyData() {
                refreshListView.onPullUpRefreshComplete();
            }

            // Despite its name, this callback shows the empty view and hides the list after the
            // base handling.
            @Override
            public void onRefresh() {
                super.onRefresh();
                emptyView.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
            }

            @Override
            public void showRecords() {
                super.showRecords();
                emptyView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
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
        // Loading on scroll is off while pull-up loading is on, so the next page is fetched only
        // by an explicit pull-up gesture that reaches onPullUpToRefresh.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_l)));
        // The x1 dimension is converted to pixels and truncated by the int cast, so for example
        // 1.5 px gives a 1 px divider.
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.x1));
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        // The cast succeeds because createPresenter returns the TaskWinningRecordListPresenterApi
        // built by createTaskWinningPresenter; the adapter is given the list that getRecords()
        // returns.
        adapter = new TaskWinningRecordAdapter(this, ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) presenter).getRecords(),R.layout.owner_winning_record_item);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        backButton.setText(R.string.winning_title_task);
        // A loading indicator is shown before the first request, which passes "1", the same
        // argument that a pull-down refresh sends.
        showLoadingRes(true, R.string.loading);
        ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) presenter).loadRecords("1");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null and size checks skip taps with no matching record, such as position 5 when only
        // indices 0 to 4 exist.
        if (((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) presenter).getRecords() != null
                && ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) presenter).getRecords().size() > position) {
            TaskWinningRecordInfo record = ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) presenter).getRecords().get(position);
            // The detail screen is reached by an implicit intent with a fixed action and receives
            // the record's recordId under the extra_data1 key.
            Intent intent = new Intent("com.hdwy.uhome.action.TASK_WINNING_RECORD_DETAIL");
            intent.putExtra("extra_data1", record.recordId);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) presenter).loadRecords("1");
    }

    /**
     * Pull-up asks the presenter for the next page rather than reloading with "1".
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) presenter).loadNextPage();
    }
}
