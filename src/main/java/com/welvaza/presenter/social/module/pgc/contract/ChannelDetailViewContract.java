/*
 * Pairs the channel detail screen's view delegate with the presenter operations that screen calls.
 * The view methods have empty bodies, so a screen overrides only the callbacks it needs;
 * ChannelDetailPresenter calls showChannelInfo when it stores the channel data,
 * refreshRecommendList after each loaded page, and showAd from showAdIfNeeded.
 */
package com.welvaza.presenter.social.module.pgc.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.social.module.pgc.model.ChannelDetail;
import com.welvaza.model.social.module.pgc.model.RecommendBean;

import java.util.ArrayList;

/**
 * 主频道详情viewContract
 */

public interface ChannelDetailViewContract {
    /**
     * 主频道详情view
     */
    class ChannelDetailView extends BaseViewDelegate {

        public ChannelDetailView(BaseView view) {
            super(view);
        }

        /**
         * 显示频道详情
         */
        public void showChannelInfo() {}

        /**
         * 刷新列表
         */
        public void refreshRecommendList() {}

        /**
         * 显示广告条
         */
        public void showAd(){}
    }

    /**
     * In ChannelDetailPresenter, setChannelId has to come before loadChannelDetail, because the id
     * is read when the request is built and an unset id is sent as an empty string.
     */
    interface ChannelDetailPresenterApi extends IBasePresenter {
        /**
         * 加载列表
         */
        void loadChannelDetail(String pageNo);

        /**
         * 显示广点通
         */
        void showAdIfNeeded();


        /**
         * 获取频道信息
         */
        ChannelDetail getChannelDetail();

        /**
         * 获取分页信息
         */
        PageInfo getPageInfo();


        /**
         * 获取list
         */
        ArrayList<RecommendBean> getRecommendList();

        /**
         * 设置频道Id
         */
        void setChannelId(String channelId);


        /**
         * 获取频道名称
         */
        String getChannelName();

        /**
         * 加载下一页
         */
        void loadNextPage();
    }
}
