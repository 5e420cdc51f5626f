/*
 * Shows a pull-to-refresh vertical list of topics and sends the tapped topic back to the calling
 * screen. The adapter is built in restoreState over the list returned by the presenter's
 * getTopicList, and the view callbacks only notify it. initData and a pull-down both request page
 * "1", and a pull-up requests the next page. The view callbacks switch between the empty
 * placeholder and the list, and end whichever refresh gesture is running. The caller passes the
 * current topic's id as a String under "topic_id", but the result carries the whole
 * TalkSquareItemInfo under the same key.
 */
package com.welvaza.socialcontact.module.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.framework.view.refresh.PullToRefreshBase;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.add.CustomRecyclerView;
import com.welvaza.model.common.add.PullToRefreshRecyclerView;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.presenter.social.module.topic.contract.ChooseTopicListViewContract;
import com.welvaza.presenter.social.module.topic.presenter.ChooseTopicListPresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.topic.adapter.ChooseTopicListAdapter;

/**
 * Description：选择话题列表
 */

public class ChooseTopicListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until restoreState assigns it; showTopicList checks this before touching the adapter,
     * which is assigned in the same method.
     */
    private PullToRefreshRecyclerView refreshView;
    private ChooseTopicListAdapter adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_choose_topic_list;
    }

    /**
     * Reacts only to views with the topic_item id whose tag is a TalkSquareItemInfo, which the
     * adapter is given this listener for. The selected object is returned under "topic_id" with
     * RESULT_OK, and the screen closes at once.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.topic_item) {
                Object object = view.getTag();
                if (object instanceof TalkSquareItemInfo) {
                    TalkSquareItemInfo talkSquareItemInfo = (TalkSquareItemInfo) object;
                    Intent intent = new Intent();
                    intent.putExtra("topic_id", talkSquareItemInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

    /**
     * The anonymous view keeps the base behaviour of each callback by calling super first, then
     * adjusts this screen's widgets.
     */
    protected ChooseTopicListViewContract.ChooseTopicListPresenterApi buildPresenter() {
        return new ChooseTopicListPresenter(new ChooseTopicListViewContract.ChooseTopicListView(this) {
            @Override
            public void showTopicList() {
                super.showTopicList();
                // Inverse of onRefresh: the placeholder is hidden and the list is shown. After the
                // redraw the adapter marks the topic whose id the caller passed, or receives null
                // when no id was passed.
                ChooseTopicListActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.GONE);
                ChooseTopicListActivity.this.findViewById(R.id.topic_list).setVisibility(View.VISIBLE);
                if (null != refreshView) {
                    adapter.notifyDataSetChanged();
                    adapter.selectTopic(ChooseTopicListActivity.this.getIntent().getStringExtra("topic_id"));
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Shows the placeholder and hides the list until showTopicList swaps them back.
                ChooseTopicListActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
                ChooseTopicListActivity.this.findViewById(R.id.topic_list).setVisibility(View.GONE);
            }

            @Override
            public void onEmptyData() {
                super.onEmptyData();
                // onEmptyData ends the pull-up gesture and onReload ends the pull-down one, so the
                // footer and header indicators stop spinning.
                refreshView.onPullUpRefreshComplete();
            }

            @Override
            public void onReload() {
                super.onReload();
                refreshView.onPullDownRefreshComplete();
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Button mLButton = (Button) findViewById(R.id.LButton);
        mLButton.setText(R.string.topic_list_title02);
        mLButton.setOnClickListener(this);
        // The same topic_list view is what the presenter callbacks show and hide.
        refreshView = findViewById(R.id.topic_list);

        // Both pull gestures are on and scroll-triggered loading is off, so further pages are
        // requested only by pulling up.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadFooter(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(refreshListener);

        CustomRecyclerView refresh = refreshView.getRefreshableView();
        LinearLayoutManager twoRowManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        refresh.setLayoutManager(twoRowManager);
        // The adapter receives the presenter's list once, here. Later updates only call
        // notifyDataSetChanged, so they appear only if the presenter changes that same list.
        adapter = new ChooseTopicListAdapter(this,
                ((ChooseTopicListViewContract.ChooseTopicListPresenterApi) presenter).getTopicList(),
                R.layout.topic_list_item_v2, itemClickListener);
        refresh.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The loading indicator is raised before initData sends the first request.
        showLoading(true, (CharSequence) getResources().getString(R.string.loading));
    }

    /**
     * The refreshView parameter hides the field of the same name and is not used; both handlers go
     * straight to the presenter.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            ((ChooseTopicListViewContract.ChooseTopicListPresenterApi) presenter).loadTopicPage("1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            ((ChooseTopicListViewContract.ChooseTopicListPresenterApi) presenter).loadNextPage();
        }
    };

    /**
     * Starts the first load at page "1", the same request a pull-down makes.
     */
    @Override
    protected void initData() {
        super.initData();
        ((ChooseTopicListViewContract.ChooseTopicListPresenterApi) presenter).loadTopicPage("1");
    }

    /**
     * Closing here sets no result, so the caller receives Android's default RESULT_CANCELED and
     * keeps its current topic.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.LButton) {
            finish();
        }
    }
}
