/*
 * Declares the contract for a picture-and-text detail screen: a view delegate whose callbacks all
 * have empty bodies, and a presenter API covering the article, comments and hot comments, the
 * praise list, recommendations, favorites, reporting, following the author, a browse timer and an
 * ad. Only onAdStateChanged and onBrowseTimeTick carry a value, so for the other events a view has
 * to read the matching data from presenter getters such as getCommentList, getPraiseList or
 * getPageInfo. Since each view method does nothing by default, an event whose callback a screen
 * does not override has no effect on it.
 */
package com.welvaza.presenter.social.module.pgc.contract;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.PraiseListVo;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.social.module.pgc.model.PictorialInfo;
import com.welvaza.model.social.module.pgc.model.RecomInfo;
import com.welvaza.model.social.module.ugc.model.ParentComment;

import java.util.ArrayList;

/**
 * 图文详情 vc
 */

public interface PictorialDetailViewContract {
    /**
     * 图文详情view
     */
    class PictorialDetailView extends BaseViewDelegate {
        /**
         * Hands the BaseView to BaseViewDelegate; a screen has to subclass this delegate and
         * override the empty callbacks it wants to react to.
         */
        public PictorialDetailView(BaseView view) {
            super(view);
        }

        /**
         * 浏览计时结束
         */
        public void onBrowseTimerFinished(){}

        /**
         * 显示或隐藏广告
         */
        public void onAdStateChanged(boolean show){}

        /**
         * 显示图文内容
         */
        public void showPictorial(){}

        /**
         * 点赞列表已加载
         */
        public void onPraiseListLoaded(){}

        /**
         * 显示热评列表
         */
        public void showHotComments(){}

        /**
         * 评论列表加载失败
         */
        public void onCommentsLoadFailed(){}

        /**
         * 评论列表已更新
         */
        public void onCommentsChanged(){}

        /**
         * 评论卡片数据已更新
         */
        public void onCardDataChanged(){}

        /**
         * 推荐列表加载失败
         */
        public void onRecommendLoadFailed(){}

        public void onRecommendLoaded(){}

        public void onPictorialDeleted(){}

        public void onReportReasonsLoaded(){}

        public void onReportSubmitted(){}

        public void onCommentAdded(){}

        public void onFavoriteChanged(){}

        /**
         * This receives the browse timer's time in milliseconds.
         */
        public void onBrowseTimeTick(long millis){}

        public void onLastCardRemoved(){}
    }

    /**
     * The load and action methods return void, so their outcome can reach the screen only through
     * the PictorialDetailView callbacks, while the getters return the data those callbacks leave
     * for the view to read.
     */
    interface PictorialDetailPresenterApi extends IBasePresenter {
        /**
         * 加载推荐列表
         */
        void loadRecommend();

        /**
         * 设置图文id
         */
        void setPictorialId(String pictorialId);

        /**
         * 收藏
         */
        void addFavorite();

        /**
         * 获取评论列表
         * @param pageNo 页码
         */
        void loadComments(String pageNo);

        /**
         * 提交评论
         * @param content 评论内容
         */
        void addComment(String content);

        /**
         * 赞同或反对评论
         */
        void voteComment(String postType, String commentId, String commentatorId, String agreeOrDisagree);

        /**
         * 取消收藏
         */
        void cancelFavorite();

        void loadPictorialDetail();

        /**
         * 开始浏览计时
         */
        void startBrowseTiming();

        /**
         * 停止浏览计时
         */
        void stopBrowseTimer();

        /**
         * 按剩余时间继续浏览计时
         */
        void resumeBrowseTimer();

        /**
         * 标记评论卡片需按评论列表重建
         */
        void setCardsOutdated(boolean outdated);

        /**
         * 奖励成长值
         */
        void awardGrowth(String type);

        String getDetailPageUrl();

        String getShareUrl();

        String getPictorialId();

        PictorialInfo getPictorial();

        /**
         * 获取点赞列表
         */
        PraiseListVo getPraiseList();

        /**
         * 获取评论列表
         */
        ArrayList<ParentComment> getCommentList();

        /**
         * 获取热门评论
         */
        ArrayList<ParentComment> getHotCommentList();

        /**
         * 获取回复列表
         */
        ArrayList<ParentComment> getReplyList();

        /**
         * 获取推荐列表
         */
        ArrayList<RecomInfo.MoreViewBean> getMoreViewList();

        /**
         * 获取列表
         */
        ArrayList<ViewDataInfo> getViewDataList();

        /**
         * 获取分页信息
         */
        PageInfo getPageInfo();

        /**
         * addFavorite and cancelFavorite change the favorite state, which getPictorial().isCollect
         * holds.
         */
        String getShareImageUrl();

        boolean areCardsOutdated();

        boolean canLoadMore();

        /**
         * 设置回复对象
         */
        void setReplyTarget(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent, String sourceCommentId);

        /**
         * 删除评论
         */
        void deleteComment();

        /**
         * 设置是否可加载下一页评论
         */
        void setCanLoadMore(boolean canLoadMore);

        /**
         * 关注
         */
        void followAuthor(String userId);

        /**
         * 显示ad
         */
        NativeUnifiedADData getAdData();

        /**
         * 获取热门评论列表
         */
        void loadHotComments();

        /**
         * 获取点赞列表
         */
        void loadPraiseList();

        /**
         * 举报评论
         */
        void reportComment(String userId, String nickName, String objectId, String content, String actionId, String actionName);

        /**
         * 取消评论点赞
         */
        void cancelCommentPraise(ParentComment comment);

        /**
         * 评论点赞
         */
        void praiseComment(ParentComment comment);

        /**
         * 获取举报原因
         */
        void loadReportReasons();
    }
}
