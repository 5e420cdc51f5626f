/*
 * Shows a square of topics: a header grid built by hand from the list given to showTopicList,
 * above a paged three-column grid backed by the presenter's topic list. initData and a pull-down
 * both call reloadData, which requests the header list and page "1"; scroll loading requests later
 * pages. Tapping a topic in either grid opens TopicDetailActivity with the topic's id and title.
 * restoreState logs an analytics event, and each onResume awards browse growth for the chat
 * square.
 */
package com.welvaza.socialcontact.module.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.framework.lib.image.ImageLoader;
import com.framework.view.refresh.PullToRefreshBase;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.add.CustomRecyclerView;
import com.welvaza.model.common.add.PullToRefreshRecyclerView;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.topic.contract.TopicListViewContract;
import com.welvaza.presenter.social.module.topic.presenter.TopicListPresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.topic.adapter.TopicListAdapter;

import java.util.ArrayList;

/**
 * Description：广场列表
 */

public class TopicListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paged grid wrapper. It is assigned in setupViews, and the presenter callbacks use it to end
     * refresh gestures.
     */
    private PullToRefreshRecyclerView hotListView;
    private TopicListAdapter adapter;
    /**
     * Inflated in setupViews and added as the grid's header. The showTopicList and showEmptyView
     * callbacks reach into it, so they rely on setupViews having run.
     */
    private View headView;
    private LinearLayout headListLayout;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.talk_square_activity;
    }

    /**
     * Used both by the adapter and by the header items built in fillHotTopics. Both set a
     * TalkSquareItemInfo tag on the topic_item view. Id and title go through String.valueOf, so
     * the detail screen always receives Strings.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.topic_item) {
                Object object = view.getTag();
                if (object instanceof TalkSquareItemInfo) {
                    TalkSquareItemInfo talkSquareItemInfo = (TalkSquareItemInfo) object;
                    Intent intent = new Intent(TopicListActivity.this, TopicDetailActivity.class);
                    intent.putExtra("topic_id", String.valueOf(talkSquareItemInfo.objId));
                    intent.putExtra("topic_name", String.valueOf(talkSquareItemInfo.title));
                    startActivity(intent);
                }
            }
        }
    };

    protected TopicListViewContract.TopicListPresenterApi buildPresenter() {
        return new TopicListPresenter(new TopicListViewContract.TopicListView(this) {
            @Override
            public void showTopicList(ArrayList<TalkSquareItemInfo> topicList) {
                super.showTopicList(topicList);
                fillHotTopics(topicList);
            }

            @Override
            public void showEmptyView() {
                super.showEmptyView();
                // If the presenter's paged list still holds items, the hot topic area in the
                // header is shown and the grid is redrawn; otherwise only the base empty handling
                // runs.
                if (((TopicListViewContract.TopicListPresenterApi) TopicListActivity.this.presenter)
                        .getTopicList().size() > 0) {
                    headView.findViewById(R.id.hot_topic_list).setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReload() {
                super.onReload();
                // onReload ends the pull-down gesture and onEmptyData ends the pull-up one.
                hotListView.onPullDownRefreshComplete();
            }

            @Override
            public void onEmptyData() {
                super.onEmptyData();
                hotListView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Logged each time restoreState runs, before the views are set up.
        AnalysisSdkUtil.saveEventLog(this, BehaviorsEventEnum.SHR_SIDE_TALK_SQ);
        setupViews();
        // The loading indicator is raised before initData sends the requests.
        showLoading(true, (CharSequence) getResources().getString(R.string.loading));
    }

    @Override
    protected void initData() {
        super.initData();
        reloadData();
    }

    /**
     * Two separate requests: loadTopicList feeds the header through showTopicList, and
     * loadTopicPage("1") restarts the paged grid.
     */
    private void reloadData() {
        ((TopicListViewContract.TopicListPresenterApi) presenter).loadTopicList();
        ((TopicListViewContract.TopicListPresenterApi) presenter).loadTopicPage("1");
    }

    private void setupViews() {
        Button mLButton = (Button) findViewById(R.id.LButton);
        // Uses the title from the base class when it is non-empty, else the default topic list
        // title.
        mLButton.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.topic_list_title) : title);
        mLButton.setOnClickListener(this);
        hotListView = findViewById(R.id.hot_list);
        // Pull gestures are off and scroll loading is on, so paging is driven by scrolling near
        // the end rather than by pulling.
        hotListView.setPullRefreshEnabled(false);
        hotListView.setPullLoadEnabled(false);
        hotListView.setScrollLoadFooter(false);
        hotListView.setScrollLoadEnabled(true);
        hotListView.setOnRefreshListener(refreshListener);

        CustomRecyclerView refresh = hotListView.getRefreshableView();
        GridLayoutManager threeRowManager = new GridLayoutManager(this, 3);
        refresh.setLayoutManager(threeRowManager);
        // The adapter receives the presenter's list once, so later changes appear only through
        // notifyDataSetChanged on that same list.
        adapter = new TopicListAdapter(this,
                ((TopicListViewContract.TopicListPresenterApi) presenter).getTopicList(),
                R.layout.topic_list_item, itemClickListener);
        refresh.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Inflated without a parent and attached as the grid's header; headListLayout inside it is
        // the container fillHotTopics rebuilds.
        headView = LayoutInflater.from(this).inflate(R.layout.topic_list_head, null);
        refresh.addHeaderView(headView);
        headListLayout = (LinearLayout) headView.findViewById(R.id.head_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a topic detail awards browse growth again.
        BbsGrowthCallback.awardGrowth(this, IntegralBussEnums.BROWSE.value(), IntegralModuleCodeEnums.CHATSQUARE.value());
    }

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            reloadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            ((TopicListViewContract.TopicListPresenterApi) presenter).loadNextPage();
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.LButton) {
            finish();
        }
    }


    /**
     * Builds the header grid by hand, three items per row. A null or empty list returns before
     * touching the header, so the previous content stays. removeAllViews makes a repeat call
     * rebuild the rows instead of appending to them. Row count is the ceiling of size/3; for
     * example, 7 topics give 2 full rows plus a third row holding one item.
     */
    private void fillHotTopics(ArrayList<TalkSquareItemInfo> topicList) {
        if (topicList == null || topicList.size() == 0) {
            return;
        }
        headView.findViewById(R.id.head_view).setVisibility(View.VISIBLE);
        headListLayout.removeAllViews();
        // 计算有多少行
        int rows = topicList.size() % 3 == 0 ? topicList.size() / 3 : topicList.size() / 3 + 1;
        // 计算每个item宽度
        int itemWidth = (getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelSize(R.dimen.x40)) / 3;

        int index = 0;
        for (int l = 0; l < rows; l++) {
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(params);
            headListLayout.addView(linearLayout);

            for (int i = 0; i < 3; i++) {
                View viewItem = LayoutInflater.from(this).inflate(R.layout.topic_list_item, null);

                // 重设图片的宽度和高度
                int itemHeight = (getResources().getDisplayMetrics().widthPixels -
                        getResources().getDimensionPixelSize(R.dimen.x100)) / 3;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemHeight, itemHeight);
                viewItem.findViewById(R.id.talk_img_lay).setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                viewItem.setLayoutParams(layoutParams1);
                viewItem.setPadding(getResources().getDimensionPixelSize(R.dimen.x10), 0,
                        getResources().getDimensionPixelSize(R.dimen.x10),
                        getResources().getDimensionPixelSize(R.dimen.x30));

                // Maps the row and column to a list position; for example, row 2, column 1 gives
                // 7. Once past the end the inner loop breaks, so the last row ends short with no
                // empty placeholders.
                index = l * 3 + i;
                if (index < topicList.size()) {

                    TalkSquareItemInfo info = topicList.get(index);
                    ImageView imageView = (ImageView) viewItem.findViewById(R.id.talk_square_img);
                    TextView tvTag = (TextView) viewItem.findViewById(R.id.talk_tag);
                    TextView tvTV = (TextView) viewItem.findViewById(R.id.talk_square_tv);
                    // 加载图片
                    ImageLoader.loadImage((Context) this, imageView,
                            (Object) ("" + info.banner),
                            R.drawable.pic_default_150x110);
                    // 赋值
                    tvTV.setText(info.title);
                    // TextUtils.isEmpty already treats null as empty. A missing or empty label
                    // hides the tag view, otherwise the label text is shown.
                    if (info.label == null || TextUtils.isEmpty(info.label)) {
                        tvTag.setVisibility(View.GONE);
                    } else {
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setText(info.label);
                    }

                    // The tag and listener go on the topic_item child, not the row root, so the
                    // shared itemClickListener's id check matches.
                    viewItem.findViewById(R.id.topic_item).setTag(info);
                    viewItem.findViewById(R.id.topic_item).setOnClickListener(itemClickListener);
                    linearLayout.addView(viewItem);
                } else {
                    break;
                }
            }
        }
    }

}
