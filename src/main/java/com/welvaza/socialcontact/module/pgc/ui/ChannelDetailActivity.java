/*
 * Shows one channel's detail screen: a header with the channel's name, description and images,
 * above a feed list that receives ads. The activity builds its presenter around an anonymous view.
 * Each callback of that view runs the base behaviour first, then updates the header, the paging
 * state, the empty layout or the adapter. restoreState wires the views and builds the adapter over
 * the presenter's recommend list, and it hands the channel id from the intent to the presenter.
 * initData asks for ads and for the channel detail. Scrolling past the header swaps in a compact
 * title bar, and a pull-up asks the presenter for the next page.
 */
package com.welvaza.socialcontact.module.pgc.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.DimenUtils;
import com.welvaza.common.adapter.NativeAdLoader;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.social.module.pgc.model.RecommendBean;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.pgc.contract.ChannelDetailViewContract;
import com.welvaza.presenter.social.module.pgc.presenter.ChannelDetailPresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.helper.ContentJumper;
import com.welvaza.socialcontact.module.pgc.adapter.FeedAdapter;

import java.util.List;

/**
 * 频道详情页面
 */
public class ChannelDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inflated in restoreState and added as the list's header row. Its top offset decides which
     * title bar onScroll shows.
     */
    private View headerView;
    private TextView channelNameView;
    private TextView channelDescView;
    private ImageView channelHeadView;
    private ImageView channelBgView;
    private PullToRefreshListView pullToRefreshList;
    /**
     * The refreshable view inside pullToRefreshList. Its header rows shift the positions that the
     * click listener gets.
     */
    private ListView listView;
    /**
     * Built over the list from getRecommendList(). It also receives every ad callback from loadAd
     * and is told to destroy its ads in onDestroy.
     */
    private FeedAdapter contentAdapter;

    @Override
    protected IBasePresenter createPresenter() {
        // newPresenter is protected, so a subclass can supply its own presenter through this hook.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_channel_detail_activity;
    }

    /**
     * create the presenter of the channel detail page
     *
     * @return the instance of presenter
     */
    protected ChannelDetailViewContract.ChannelDetailPresenterApi newPresenter() {
        // Each override calls super first and then adds work for this screen. The presenter is
        // reached through the activity's presenter field, cast to ChannelDetailPresenterApi.
        return new ChannelDetailPresenter(new ChannelDetailViewContract.ChannelDetailView(this) {
            @Override
            public void showChannelInfo() {
                super.showChannelInfo();
                // The background is loaded only for a non-empty URL, with a 720x360 placeholder.
                // Otherwise channelBgView keeps its current image.
                if (((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getChannelDetail().getChannelBackground() != null && !TextUtils.isEmpty(((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getChannelDetail().getChannelBackground())) {
                    ImageLoader.loadImage(ChannelDetailActivity.this, channelBgView, ((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getChannelDetail().getChannelBackground() + "", R.drawable.pic_default_720x360);
                }
                // The avatar follows the same rule, with a smaller placeholder.
                if (((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getChannelDetail().getChannelHead() != null && !TextUtils.isEmpty(((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getChannelDetail().getChannelHead())) {
                    ImageLoader.loadImage(ChannelDetailActivity.this, channelHeadView, ((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getChannelDetail().getChannelHead() + "", R.drawable.pic_default_170x120);
                }
                // The name is formatted through the pgc_channel_name string resource rather than
                // being shown raw.
                channelNameView.setText(ChannelDetailActivity.this.getString(R.string.pgc_channel_name, ((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getChannelName()));
                channelDescView.setText(((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getChannelDetail().getChannelDescription());

            }

            @Override
            public void refreshRecommendList() {
                super.refreshRecommendList();
                // Pull-up loading is switched off once the current page reaches the last one. For
                // example, with totalPage 3 and pageNo 3 it is disabled, while with pageNo 2 the
                // state is left as it is. Nothing in this class turns it back on.
                if (((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getPageInfo().totalPage == ((ChannelDetailViewContract.ChannelDetailPresenterApi) ChannelDetailActivity.this.presenter).getPageInfo().pageNo) {
                    pullToRefreshList.setPullLoadEnabled(false);
                }
                // Ads are refreshed after every list refresh, including the one that reaches the
                // last page.
                contentAdapter.refreshAds();
            }

            @Override
            public void showAd() {
                super.showAd();
                loadAd();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // onRefresh shows the empty_lay view, and onSwipeBack hides it again.
                ChannelDetailActivity.this.findViewById(R.id.empty_lay).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwipeBack() {
                super.onSwipeBack();
                ChannelDetailActivity.this.findViewById(R.id.empty_lay).setVisibility(View.GONE);
            }

            @Override
            public void onEmptyData() {
                super.onEmptyData();
                // An empty result ends the pull-up (load more) state, and a reload ends the
                // pull-down state, so neither indicator keeps spinning.
                pullToRefreshList.onPullUpRefreshComplete();
            }

            @Override
            public void onReload() {
                super.onReload();
                pullToRefreshList.onPullDownRefreshComplete();
            }
        });
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
        headerView = LayoutInflater.from(this).inflate(R.layout.bbs_channel_detail_header, null);
        channelNameView = (TextView) headerView.findViewById(R.id.channel_name);
        channelDescView = (TextView) headerView.findViewById(R.id.channel_desc);
        channelHeadView = (ImageView) headerView.findViewById(R.id.channel_image);
        // Taken from the activity layout, not from headerView, so it stays outside the list.
        channelBgView = (ImageView) findViewById(R.id.channel_bg);
        // The compact title bar starts fully transparent. onScroll makes it opaque and visible
        // once the header has scrolled far enough.
        findViewById(R.id.class_list_header).setAlpha(0);
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.channel_pgc_list);
        // Both pull gestures are off. Only scroll-to-end loading is on, with no footer, and it is
        // served by refreshListener's pull-up callback.
        pullToRefreshList.setPullLoadEnabled(false);
        pullToRefreshList.setPullRefreshEnabled(false);
        pullToRefreshList.setScrollLoadFooter(false);
        pullToRefreshList.setScrollLoadEnabled(true);
        pullToRefreshList.setOnScrollListener(scrollListener);
        pullToRefreshList.setOnRefreshListener(refreshListener);
        listView = pullToRefreshList.getRefreshableView();
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(headerView);
        listView.setVerticalScrollBarEnabled(false);
        contentAdapter = new FeedAdapter(this, ((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).getRecommendList());
        listView.setAdapter(contentAdapter);
        // The channel id comes from the "extra_data1" extra, and the same id is passed to the
        // browse growth award. With no intent, no channel id is set.
        if (getIntent() != null) {
            ((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).setChannelId(getIntent().getStringExtra("extra_data1"));
            BbsGrowthCallback.awardGrowth(this, IntegralBussEnums.BROWSE.value(), IntegralModuleCodeEnums.MAINSTATION.value(), getIntent().getStringExtra("extra_data1"));
        }
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The presenter decides whether an ad is shown. The detail load is passed an empty string.
     */
    @Override
    protected void initData() {
        ((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).showAdIfNeeded();
        ((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).loadChannelDetail("");
    }


    /**
     * it is used to handle swipe to load next page.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        // Left empty because pull-down refresh is disabled in restoreState.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        }

        // Fired by scroll-to-end loading, and while pull-up is still enabled. It asks the
        // presenter for the next page.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            ((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).loadNextPage();
        }
    };
    /**
     * it is used to handle if item is click, go to detail page.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions count the header rows, so the header count is subtracted. For
            // example, with one header, position 3 opens list item 2, and position 0 (the header)
            // is ignored.
            if (((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).getRecommendList() != null && ((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).getRecommendList().size() > 0 && position >= listView.getHeaderViewsCount()) {
                ContentJumper.openFromRecommend(ChannelDetailActivity.this, ((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).getRecommendList().get(position - listView.getHeaderViewsCount()));
            }
        }
    };
    /**
     * it is used to handle list scroll state
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (headerView != null) {
                // The header's top goes negative as it scrolls up, so its absolute value is the
                // distance scrolled. For example, with a 400 px header and an 88 px title height,
                // the compact bar appears after more than 312 px.
                int top = Math.abs(headerView.getTop());
                int titleHeight = DimenUtils.getDimenPx(ChannelDetailActivity.this, R.dimen.x88);
                if (top > headerView.getHeight() - titleHeight) {
                    // The bounds are set by hand because setCompoundDrawables draws nothing for a
                    // drawable without bounds.
                    Drawable drawable = getResources().getDrawable(R.drawable.btn_back);// 箭头
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    Button button = (Button) findViewById(R.id.LButton);
                    button.setText(((ChannelDetailViewContract.ChannelDetailPresenterApi) presenter).getChannelName());
                    button.setCompoundDrawables(drawable, null, null, null);
                    // The full back and share bar and the compact title bar are swapped. The else
                    // branch reverses this on every scroll event above the threshold.
                    findViewById(R.id.back_share_view).setVisibility(View.GONE);
                    findViewById(R.id.class_list_header).setVisibility(View.VISIBLE);
                    findViewById(R.id.class_list_header).setAlpha(1f);
                } else {
                    findViewById(R.id.back_share_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.class_list_header).setVisibility(View.GONE);
                }
                findViewById(R.id.class_list_header).invalidate();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button and the compact bar's channel name button both close the screen.
        if (id == R.id.btn_back || id == R.id.LButton) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released before the base teardown while the adapter is still usable.
        contentAdapter.destroyAds();
        super.onDestroy();
    }

    /**
     * load ad from remote
     */
    private void loadAd() {
        // Requests full-width ads for the channel-detail placement. Every loader callback is
        // forwarded unchanged to contentAdapter, which handles loaded, closed and render results.
        new NativeAdLoader(ChannelDetailActivity.this).setPlacementId(TxAdvertConfig.AD_ID_CHANNEL_DETAIL.getAdIdValue())
                .setFullWidthAdSize().setListener(new NativeAdLoader.Callback() {
            @Override
            public void onAdsLoaded(List<NativeExpressADView> adList) {
                contentAdapter.onAdsLoaded(adList);
            }

            @Override
            public void onAdClosed(NativeExpressADView adView) {
                contentAdapter.onAdClosed(adView);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                contentAdapter.onRenderFail(adView);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                contentAdapter.onRenderSuccess(adView);
            }
        }).build().loadAD(10);
    }
}
