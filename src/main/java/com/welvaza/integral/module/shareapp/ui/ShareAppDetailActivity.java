/*
 * Shows invitation totals in a list header and a paged list of share records below it, loaded
 * through a ShareAppDetailPresenter. restoreState builds the list, shows a loading dialog and
 * requests page 1. The presenter returns each page through showDetailHeader, which appends the
 * records and stores the page info in the list's tag. The weekly and monthly totals arrive through
 * showDetailList. Pulling up requests the next page while the tag says more pages remain.
 */
package com.welvaza.integral.module.shareapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.integral.R;
import com.welvaza.integral.module.shareapp.adapter.ShareRecordAdapter;
import com.welvaza.model.integral.shareapp.model.RecordsPageInfo;
import com.welvaza.model.integral.shareapp.model.ShareAppDetailInfo;
import com.welvaza.model.integral.shareapp.model.ShareRecordInfo;
import com.welvaza.presenter.integral.shareapp.contract.ShareAppDetailContract;
import com.welvaza.presenter.integral.shareapp.presenter.ShareAppDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class ShareAppDetailActivity extends BaseActivity implements View.OnClickListener {

  private Button backButton;

  private PullToRefreshListView pullList;

  private ListView contentList;

  private ShareRecordAdapter adapter;

  private View headerView;

  private View footerView;

  /**
   * The adapter's backing list: cleared for page 1, appended to for later pages, and followed each
   * time by notifyDataSetChanged.
   */
  private List<ShareRecordInfo> records = new ArrayList<>();

  /**
   * The next page to request; only pull-up advances it, and it does so before sending the request.
   */
  private int pageNo = 1;

  private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
    // Does nothing, since pull-down refresh is disabled in restoreState.
    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      Object tag = pullList.getTag();
      // With no tag yet, no page has arrived and the pull-up is ignored.
      if (null != tag) {
        RecordsPageInfo pageInfo = (RecordsPageInfo) tag;
        // With the tag at page 2 of 3, the counter moves to 3 and page 3 is requested; at page 3
        // of 3 the pull-up just ends without a request.
        if (pageInfo.pageNo < pageInfo.totalPage) {
          pageNo++;
          ((ShareAppDetailContract.ShareAppDetailIPresenter) presenter).loadDetailRecords(pageNo);
        } else {
          pullList.onPullUpRefreshComplete();
        }
      }
    }
  };

  @Override
  protected IBasePresenter createPresenter() {
    return buildPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.shareapp_detail_activity;
  }

  protected ShareAppDetailContract.ShareAppDetailIPresenter buildPresenter() {
    return new ShareAppDetailPresenter(new ShareAppDetailContract.ShareAppDetailView(this) {
      @Override public void showDetailHeader(ShareAppDetailInfo result) {
        if (null != pullList) {
          // The page info goes on the list view's tag so the pull-up listener can tell whether
          // another page exists.
          RecordsPageInfo pageInfo = new RecordsPageInfo();
          pageInfo.pageNo = result.pageNo;
          pageInfo.totalPage = result.totalPage;
          pullList.setTag(pageInfo);

          if (result != null) {
            // Page 1 replaces the whole list, while later pages are appended.
            if (1 == result.pageNo) {
              pullList.onPullDownRefreshComplete();
              records.clear();
            } else {
              pullList.onPullUpRefreshComplete();
            }
            records.addAll(result.recordInfos);
            adapter.notifyDataSetChanged();
            if (null != records && records.size() != 0) {
              // Removing the footer before adding it leaves exactly one footer line, however many
              // pages have loaded.
              contentList.removeFooterView(footerView);
              contentList.addFooterView(footerView);
            }
          }
        }
      }

      @Override
      public void showDetailList(ShareAppDetailInfo result) {
        // Fills only the summary header, not the record list.
        if (result != null) {
          showSummary(result);
        }
      }

      @Override
      public void onDetailLoaded() {
        // Ends both refresh states whichever direction was active, so the list's loading indicator
        // stops.
        if (null != pullList) {
          pullList.onPullUpRefreshComplete();
          pullList.onPullDownRefreshComplete();
        }
      }
    });
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);

    showLoading(true, (CharSequence) getResources().getString(R.string.loading));
    showLoadingDialog();

    backButton = (Button) findViewById(R.id.LButton);
    backButton.setText(R.string.invitation_detail);
    backButton.setOnClickListener(this);

    pullList = (PullToRefreshListView) findViewById(R.id.invite_detail_list);
    pullList.setPullLoadEnabled(true);
    // Only pull-up loading is enabled; scroll-triggered loading and pull-down refresh are off.
    pullList.setScrollLoadEnabled(false);
    pullList.setPullRefreshEnabled(false);
    headerView = LayoutInflater.from(this).inflate(R.layout.shareapp_detail_activity_header, null);
    contentList = pullList.getRefreshableView();
    // The header is added before setAdapter and is passed as not selectable.
    contentList.addHeaderView(headerView, null, false);
    footerView = LayoutInflater.from(this).inflate(R.layout.common_line, null);
    contentList.setVerticalScrollBarEnabled(false);
    contentList.setDivider(null);

    adapter = new ShareRecordAdapter(this, records, R.layout.shareapp_detail_item);
    contentList.setAdapter(adapter);
    pullList.setOnRefreshListener(refreshListener);
    adapter.notifyDataSetChanged();
    ((ShareAppDetailContract.ShareAppDetailIPresenter) presenter).loadDetailRecords(pageNo);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.LButton) {
      finish();
    }
  }

  private void showSummary(ShareAppDetailInfo result) {
    ((TextView) headerView.findViewById(R.id.this_week_sum)).setText(result.thisweek + "人");
    ((TextView) headerView.findViewById(R.id.last_week_sum)).setText(result.lastweek + "人");
    ((TextView) headerView.findViewById(R.id.this_month_sum)).setText(result.thismonth + "人");
    ((TextView) headerView.findViewById(R.id.last_month_sum)).setText(result.lastmonth + "人");
  }
}
