/*
 * Loads a channel's detail and its paged recommendation list at 10 items per page, and can splice
 * an empty ad entry into each page while the channel-detail ad config is open. loadChannelDetail
 * keeps the channel header from the first response that supplies one, replaces the list when the
 * server reports page 1 and appends otherwise, then tells the view to redraw; loadNextPage derives
 * the next page from pageInfo. setChannelId should be called before loading, and getRecommendList
 * and getPageInfo give the view the presenter's own instances.
 */
package com.welvaza.presenter.social.module.pgc.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.social.module.pgc.enums.PgcModeEnums;
import com.welvaza.model.social.module.pgc.imp.ChannelDetailModelImp;
import com.welvaza.model.social.module.pgc.model.ChannelDetail;
import com.welvaza.model.social.module.pgc.model.PGCV2Model;
import com.welvaza.model.social.module.pgc.model.RecommendBean;
import com.welvaza.presenter.social.module.pgc.contract.ChannelDetailViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主频道详情p
 */

public class ChannelDetailPresenter extends BasePresenter implements ChannelDetailViewContract.ChannelDetailPresenterApi {
    /**
     * Null until setChannelId runs; getChannelId sends "" in its place.
     */
    private String channelId;
    /**
     * Filled once from a response and never cleared here, so reloading page 1 keeps the header
     * that was stored first.
     */
    private ChannelDetail channelDetail;
    /**
     * Overwritten from each successful response; loadNextPage compares its pageNo with totalPage.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Holds every loaded page in order, including any ad placeholders, and is cleared only when a
     * response reports page 1.
     */
    private ArrayList<RecommendBean> recommendList = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return createChannelDetailModel();
    }

    public ChannelDetailPresenter(ChannelDetailViewContract.ChannelDetailView view) {
        super(view);
    }

    protected ChannelDetailModelImp createChannelDetailModel() {
        return new ChannelDetailModelImp();
    }

    /**
     * 显示广点通
     */
    @Override
    public void showAdIfNeeded() {
        // The ad shows only when a config exists for the channel-detail code and is not currently
        // closed; a missing config leaves the view untouched.
        TxAdConfigInfo adInfo = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_CHANNEL_DETAIL);
        if (adInfo != null && !adInfo.isCurrentClosed()) {
            ((ChannelDetailViewContract.ChannelDetailView) mView).showAd();
        }
    }

    @Override
    public void loadChannelDetail(String pageNo) {
        ((ChannelDetailViewContract.ChannelDetailView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("id", getChannelId());
        params.put("pageLimit", "10");
        params.put("pageNo", pageNo);
        // The list request carries the same channel-detail ad code that showAdIfNeeded and
        // insertAdRecommend look up.
        params.put("code", TxAdvertConfig.AD_ID_CHANNEL_DETAIL.getApiCode());
        ((ChannelDetailModelImp) mModel).loadChannelDetailList(params, new CollectionResultCallback<PGCV2Model.DataBean>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((ChannelDetailViewContract.ChannelDetailView) mView).hideLoading();
                if ("1".equals(pageNo)){
                    ((ChannelDetailViewContract.ChannelDetailView) mView).onReload();
                }else {
                    ((ChannelDetailViewContract.ChannelDetailView) mView).onEmptyData();
                }
            }

            @Override
            public void onDataResult(PGCV2Model.DataBean result) {
                // If the response has no channel detail, showChannelInfo still runs with null
                // stored, and the next response gets another chance to fill it.
                if (channelDetail == null) {
                    channelDetail = result.getChannelDetail();
                    ((ChannelDetailViewContract.ChannelDetailView) mView).showChannelInfo();
                }
                pageInfo.pageNo = result.getPageNo();
                pageInfo.totalPage = result.getTotalPage();
                if (1 == pageInfo.pageNo) {
                    recommendList.clear();
                }
                // The placeholder goes into the response list before the copy, so it sits at that
                // page's fourth position; after a full first page with its ad (11 rows), page 2's
                // placeholder lands at overall index 14.
                insertAdRecommend(result.getRecommend());

                recommendList.addAll(result.getRecommend());

                // A non-empty list leads to onSwipeBack and an empty one to onRefresh;
                // refreshRecommendList runs in both cases.
                if (recommendList.size() > 0) {
                    ((ChannelDetailViewContract.ChannelDetailView) mView).onSwipeBack();
                }else {
                    ((ChannelDetailViewContract.ChannelDetailView) mView).onRefresh();
                }
                ((ChannelDetailViewContract.ChannelDetailView) mView).refreshRecommendList();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((ChannelDetailViewContract.ChannelDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onResultError(int errorCode, String msg) {
                ((ChannelDetailViewContract.ChannelDetailView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public ChannelDetail getChannelDetail() {
        return channelDetail;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<RecommendBean> getRecommendList() {
        return recommendList;
    }

    @Override
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId == null ? "" : channelId;
    }

    @Override
    public String getChannelName() {
        // Falls back to "" while no detail is loaded or its name is empty, so callers never get
        // null.
        if (getChannelDetail() != null && !TextUtils.isEmpty(getChannelDetail().getChannelName())) {
            return getChannelDetail().getChannelName();
        } else {
            return "";
        }
    }

    @Override
    public void loadNextPage() {
        PageInfo currentPage = getPageInfo();
        // Example: pageNo 1 of totalPage 3 loads page "2"; at the last page only onEmptyData is
        // called, with no message, unlike the idle list.
        if (currentPage.pageNo < currentPage.totalPage) {
            loadChannelDetail(String.valueOf(currentPage.pageNo+1));
        } else {
            ((ChannelDetailViewContract.ChannelDetailView) mView).onEmptyData();
        }
    }



    /**
     * 插入一条空数据的广点通
     */
    private void insertAdRecommend(List<RecommendBean> recommendList) {
        // The config is looked up before the empty check, and a null or empty page returns
        // unchanged.
        TxAdConfigInfo adInfo = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_CHANNEL_DETAIL);
        if (recommendList == null || recommendList.size() == 0){
            return;
        }
        if (adInfo != null && !adInfo.isCurrentClosed()) {
            // Example: 10 items become 11 with the placeholder at index 3, right after the first
            // three; exactly 3 items get it appended at the end; 2 or fewer get none.
            if (recommendList.size() >= 3) {
                RecommendBean bean = new RecommendBean();
                // The placeholder holds no content besides this style value, which is all that
                // sets it apart from real entries.
                bean.setPictorialStyle(PgcModeEnums.THRID_AD.value());
                // 添加到下标为3的位置
                recommendList.add(3, bean);
            }
        }
    }
}
