/*
 * Shows a paged list of integral notices in a pull-to-refresh list and loads each page through
 * IntegralNoticePresenter. The presenter reports back through the anonymous view built in
 * buildPresenter: showNoticeList stores the page position as the list view's tag and fills
 * noticeList, and endPullRefresh stops the refresh animation and redraws the rows. restoreState
 * binds the views, makes pull-down reload page 1 and pull-up request the next page, then starts a
 * refresh.
 */
package com.welvaza.integral.module.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.integral.R;
import com.welvaza.integral.module.wallet.adapter.IntegralNoticeAdapter;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.integral.wallet.model.IntegralNoticeInfo;
import com.welvaza.model.integral.wallet.model.IntegralNoticeListInfo;
import com.welvaza.presenter.integral.wallet.contract.IntegralNoticeContract;
import com.welvaza.presenter.integral.wallet.presenter.IntegralNoticePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分通知列表界面，支持下拉刷新与上拉分页加载
 */
public class IntegralNoticeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its tag holds a PageInfo with the last loaded page number and the total page count;
     * showNoticeList sets it and pull-up reads it.
     */
    private PullToRefreshListView noticeListView;
    private IntegralNoticeAdapter noticeAdapter;
    /**
     * The adapter is built over this list; showNoticeList edits it in place, and endPullRefresh
     * then notifies the adapter.
     */
    private List<IntegralNoticeInfo> noticeList = new ArrayList<>();

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.integral_notice;
    }

    protected IntegralNoticeContract.IntegralNoticeIPresenter buildPresenter() {

        final IntegralNoticeContract.IntegralNoticeView view = new IntegralNoticeContract.IntegralNoticeView(this) {
            @Override
            public void endPullRefresh() {
                // Views are bound in restoreState, so a callback that arrives before then does
                // nothing. Both pull directions are completed because the callback does not say
                // which one started the load.
                if (noticeListView != null) {
                    noticeListView.onPullDownRefreshComplete();
                    noticeListView.onPullUpRefreshComplete();
                    noticeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showNoticeList(IntegralNoticeListInfo info) {
                if (noticeListView != null) {
                    PageInfo page = new PageInfo();
                    page.pageNo = info.pageNo;
                    page.totalPage = info.totalPage;
                    noticeListView.setTag(page);

                    // Page 1 replaces the list, since pull-down asks for it; later pages append,
                    // e.g. page 2 adds its rows after those of page 1.
                    if (1 == info.pageNo) {
                        noticeList.clear();
                    }

                    noticeList.addAll(info.mIntegralNoticeInfoList);
                }
            }
        };

        return new IntegralNoticePresenter(view);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Button bt = (Button) findViewById(R.id.LButton);
        bt.setText(R.string.notice);
        bt.setOnClickListener(this);


        noticeListView = (PullToRefreshListView) findViewById(R.id.integral_notice_list);
        noticeListView.setPullLoadEnabled(true);
        noticeListView.setScrollLoadEnabled(false);
        ListView listView = noticeListView.getRefreshableView();
        noticeAdapter = new IntegralNoticeAdapter(this, noticeList, R.layout.integral_notice_item);
        listView.setAdapter(noticeAdapter);
        noticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onListRefresh(refreshView);
                // Pull-down always reloads from the first page, passed as a string.
                loadPage("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Object tag = noticeListView.getTag();
                // No tag means no page has arrived yet, so pull-up requests nothing.
                if (tag != null) {
                    PageInfo pageInfo = (PageInfo) tag;
                    int pageNo;
                    // E.g. pageNo 2 of totalPage 3 loads page "3"; pageNo 3 of 3 only ends the
                    // pull-up animation and sends no request.
                    if (pageInfo.pageNo < pageInfo.totalPage) {
                        pageNo = pageInfo.pageNo + 1;
                    } else {
                        noticeListView.onPullUpRefreshComplete();
                        return;
                    }
                    loadPage(String.valueOf(pageNo));
                }
            }
        });
        noticeAdapter.notifyDataSetChanged();
        if (noticeListView != null) {
            // Starts a pull-down refresh from code once the list is set up, with 300 as the delay
            // argument.
            noticeListView.doPullRefreshing(false, 300);
        }
    }

    private void loadPage(String pageNo) {
        // The cast expects the IntegralNoticePresenter that createPresenter returns from
        // buildPresenter.
        IntegralNoticeContract.IntegralNoticeIPresenter p = (IntegralNoticeContract.IntegralNoticeIPresenter) this.presenter;
        p.loadNoticeList(pageNo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            this.finish();
        }
    }
}
