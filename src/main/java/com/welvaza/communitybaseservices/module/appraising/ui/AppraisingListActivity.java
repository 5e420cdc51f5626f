/*
 * Lists appraising activities page by page with pull-down refresh and pull-up paging, fed by
 * `AppraisingPresenter` through the view callback in `createAppraisingPresenter`. When the first
 * page holds exactly one activity, the list switches to a header showing the activity name and
 * rows of three employee cards (`EmployeeCardAdapter`). Otherwise it shows activities through
 * `AppraisingActivityAdapter`, replacing the list on page 1 and appending on later pages. The
 * paginator is kept in the refresh view's tag so that pull-up can pick the next page. The scroll
 * position is recorded by the scroll listener and restored after adapters are swapped or results
 * come back from detail screens.
 */
package com.welvaza.communitybaseservices.module.appraising.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.communitybaseservices.module.appraising.adapter.AppraisingActivityAdapter;
import com.welvaza.communitybaseservices.module.appraising.adapter.EmployeeCardAdapter;
import com.welvaza.model.common.model.PaginatorInfo;
import com.welvaza.model.services.appraising.model.AppraisingActivityInfo;
import com.welvaza.model.services.appraising.model.AppraisingData;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;
import com.welvaza.presenter.services.appraising.contract.AppraisingContract;
import com.welvaza.presenter.services.appraising.presenter.AppraisingPresenter;

import java.util.ArrayList;

/**
 * 评优活动列表
 */
public class AppraisingListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * This list is shared with `AppraisingActivityAdapter`, so clearing or appending here and then
     * notifying updates the rows in place.
     */
    private ArrayList<AppraisingActivityInfo> activityList = new ArrayList<>();
    /**
     * Rebuilt from scratch by `groupEmployees` on every `bindEmployeeHeader` call.
     */
    private ArrayList<ArrayList<EmployeeDetailInfo>> groupedEmployees;//员工数据
    private AppraisingActivityAdapter appraisingAdapter;
    private EmployeeCardAdapter employeeAdapter;
    private LinearLayout emptyView;
    /**
     * Set only when page 1 returns a single activity; the "one_activity" result path writes into
     * it.
     */
    private AppraisingActivityInfo activityInfo;

    /**
     * Keeps the header view from being added twice, and lets `refreshAdapter` remove it when the
     * list leaves single-activity mode.
     */
    private boolean headerAdded = false;
    /**
     * True when the last response was page 2 or later, so `refreshAdapter` notifies the existing
     * adapter instead of resetting it.
     */
    private boolean hasMorePages = false;//是否为追加的分页数据
    private View headerView;
    /**
     * These two fields are the first visible row index and its top offset, and they are used to
     * put the list back where it was after an adapter swap.
     */
    private int firstVisibleItem;
    private int firstItemTop;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.appraising_list_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button leftButton = findViewById(AppResources.IdRes.LButton);
        leftButton.setText(getResources().getString(AppResources.StringRes.appraising_activity));
        leftButton.setOnClickListener(this);
        refreshListView = findViewById(AppResources.IdRes.appraising_activity_list);
        listView = refreshListView.getRefreshableView();
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        // With scroll-load off, the next page is requested only by the pull-up gesture.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setOnRefreshListener(refreshListener);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setCacheColorHint(getResources().getColor(AppResources.ColorRes.transparent));
        listView.setSelector(getResources().getDrawable(AppResources.DrawableRes.bg_title));
        listView.setOnScrollListener(this);
        // Inflated once here but added to the list only in single-activity mode.
        headerView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.appraising_one_activity_header, null);
        View footerView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.appraising_list_footer, null);
        listView.addFooterView(footerView);
        //刷出数据页面为空 显示该样式
        emptyView = findViewById(AppResources.IdRes.refresh_empty);
        emptyView.setVisibility(View.GONE);
        appraisingAdapter = new AppraisingActivityAdapter(this, activityList);
        listView.setAdapter(appraisingAdapter);
        showLoadingRes(true, AppResources.StringRes.loading);

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        loadPage(1);
    }

    //加载指定页的数据
    private void loadPage(int pageNo) {
        ((AppraisingContract.AppraisingIPresenter) presenter).loadAppraisingList(String.valueOf(pageNo));
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createAppraisingPresenter();
    }

    protected AppraisingContract.AppraisingIPresenter createAppraisingPresenter() {
        return new AppraisingPresenter(new AppraisingContract.AppraisingView(this) {
            @Override
            public void showAppraisingData(AppraisingData data) {
                super.showAppraisingData(data);
                if (data.paginator != null) {
                    // `onPullUpToRefresh` reads this tag to decide whether another page exists.
                    refreshListView.setTag(data.paginator);
                }
                if (data.activityList != null && data.activityList.size() > 0 && data.paginator != null) {
                    refreshListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // 当前活动只有一条数据的时候，数据的组织方式不一样,pageNo=1的时候才存在
                    if (1 == data.activityList.size() && 1 == data.paginator.pageNo) {
                        activityInfo = data.activityList.get(0);
                        if (activityInfo != null) {
                            bindEmployeeHeader();
                        }
                    } else {
                        // Page 1 comes from a fresh load or a pull-down, so the old rows are
                        // dropped; later pages are added to the end.
                        if (1 == data.paginator.pageNo) {//判断pageNo==1的时候，要把之前的数据清空
                            activityList.clear();
                            hasMorePages = false;
                        } else {
                            hasMorePages = true;
                        }
                        activityList.addAll(data.activityList);
                        refreshAdapter();
                    }
                } else if (data.activityList == null || data.activityList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                }
                // Both indicators are completed whichever gesture started the load.
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void showLoadFailed() {
                super.showLoadFailed();
                emptyView.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
            }
        });
    }

    /**
     * 刷新适配器数据
     */
    private void refreshAdapter() {
        if (headerAdded) {
            listView.removeHeaderView(headerView);
            headerAdded = false;
        }
        // `appraisingAdapter` is created in `restoreState` and only replaced here, so the first
        // branch is taken only if it was never set.
        if (appraisingAdapter == null) {
            appraisingAdapter = new AppraisingActivityAdapter(this, activityList);
            listView.setAdapter(appraisingAdapter);
        } else {
            // On page 1 a new adapter is set, which also replaces the employee card adapter if
            // that was showing; appended pages only need a notify.
            if (!hasMorePages) {
                appraisingAdapter = new AppraisingActivityAdapter(this, activityList);
                listView.setAdapter(appraisingAdapter);
                appraisingAdapter.notifyDataSetChanged();
            } else {
                appraisingAdapter.notifyDataSetChanged();
            }
            listView.setSelectionFromTop(firstVisibleItem, firstItemTop + 1);
        }
    }

    /**
     * 刷新头部员工
     */
    private void bindEmployeeHeader() {
        if (activityInfo != null) {
            // The activity name is written only when the header is first added, so a later call
            // keeps the earlier text.
            if (!headerAdded) {
                TextView groupView = headerView.findViewById(AppResources.IdRes.activity_name);
                groupView.setText(activityInfo.activityName);
                listView.addHeaderView(headerView);
                headerAdded = true;
            }
            groupEmployees();
            if (employeeAdapter == null) {
                // Both branches create a new adapter and set it, because `groupedEmployees` is a
                // new list object on every call.
                employeeAdapter = new EmployeeCardAdapter(this, activityInfo.empeeList, groupedEmployees);
                listView.setAdapter(employeeAdapter);
            } else {
                employeeAdapter = new EmployeeCardAdapter(this, activityInfo.empeeList, groupedEmployees);
                listView.setAdapter(employeeAdapter);
                employeeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 将员工集合重组为每组三个
     */
    private void groupEmployees() {
        groupedEmployees = new ArrayList<>();
        if (activityInfo.empeeList != null && activityInfo.empeeList.size() > 0) {
            // A new group starts at each index divisible by 3 and takes up to three people; for
            // example 7 employees give [0,1,2], [3,4,5] and [6]. A null or empty list gives no
            // groups.
            for (int i = 0; i < activityInfo.empeeList.size(); i++) {
                ArrayList<EmployeeDetailInfo> tmp = new ArrayList<>();
                if (i % 3 == 0) {
                    if (i + 1 >= activityInfo.empeeList.size()) {
                        tmp.add(activityInfo.empeeList.get(i));
                    } else if (i + 2 >= activityInfo.empeeList.size()) {
                        tmp.add(activityInfo.empeeList.get(i));
                        tmp.add(activityInfo.empeeList.get(i + 1));
                    } else {
                        tmp.add(activityInfo.empeeList.get(i));
                        tmp.add(activityInfo.empeeList.get(i + 1));
                        tmp.add(activityInfo.empeeList.get(i + 2));
                    }
                    //添加到集合中
                    groupedEmployees.add(tmp);
                }
            }
        }
    }

    /**
     * 下拉刷新与上拉加载数据
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A reload of page 1 makes `showAppraisingData` clear the list and reset
            // `hasMorePages`.
            loadPage(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            Object tag = refreshListView.getTag();
            if (tag != null && tag instanceof PaginatorInfo) {
                PaginatorInfo info = (PaginatorInfo) tag;
                // For example, page 2 of 3 loads page 3, while page 3 of 3 only ends the pull-up
                // spinner.
                if (info.pageNo < info.totalPages) {
                    loadPage(info.pageNo + 1);
                } else {
                    refreshListView.onPullUpRefreshComplete();
                }
            } else {
                // Without a stored paginator there is nothing to page, so both indicators are
                // simply reset.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.LButton) {//返回按钮
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the one started from an employee card in `EmployeeCardAdapter`. The
        // "one_activity" flag chooses between updating the single activity's employees and
        // updating one entry of `activityList`.
        if (100 == requestCode && 200 == resultCode) {
            if (data != null) {
                boolean one_activity = data.getBooleanExtra("one_activity",false);
                if(one_activity){
                    @SuppressWarnings("unchecked")
                    ArrayList<EmployeeDetailInfo> newEmployees = (ArrayList<EmployeeDetailInfo>) data.getSerializableExtra("emps");
                    activityInfo.empeeList = newEmployees;
                    bindEmployeeHeader();
                }else {
                    Bundle bundle = data.getExtras();//新员工数据
                    // If "activity_position" is missing it defaults to 0, so the first activity's
                    // employees would be replaced.
                    int position = data.getIntExtra("activity_position", 0);
                    @SuppressWarnings("unchecked")
                    ArrayList<EmployeeDetailInfo> newEmployeeDetailList = (ArrayList<EmployeeDetailInfo>) bundle.getSerializable("emps");
                    activityList.get(position).empeeList = newEmployeeDetailList;
                    refreshAdapter();
                }
            }
        }

        // Request 400 with result 500 gets the same per-activity update as the multi-activity
        // branch above.
        if(400 == requestCode && 500 == resultCode){
            if (data != null) {
                Bundle bundle = data.getExtras();
                int position = data.getIntExtra("activity_position", 0);
                @SuppressWarnings("unchecked")
                ArrayList<EmployeeDetailInfo> newEmployeeDetailList = (ArrayList<EmployeeDetailInfo>) bundle.getSerializable("emps");
                activityList.get(position).empeeList = newEmployeeDetailList;
                refreshAdapter();

            }
        }
        // The scroll position is restored after every result, including ones that changed nothing.
        listView.setSelectionFromTop(firstVisibleItem, firstItemTop);
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only the idle state is recorded, so `firstItemTop` holds the first visible child's
        // offset from where the last scroll stopped.
        if (scrollState == SCROLL_STATE_IDLE) {
            //滚动停止的时候获取当前view与top的距离
            ViewGroup child = (ViewGroup) listView.getChildAt(0);
            firstItemTop = child.getTop();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVi, int visibleItemCount, int totalItemCount) {
        //记录滚动到那一项
        firstVisibleItem = firstVi;
    }
}
