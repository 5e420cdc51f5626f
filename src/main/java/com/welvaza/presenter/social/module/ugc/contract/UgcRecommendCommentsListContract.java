/*
 * Declares a presenter for the comments on one topic, which is chosen by an int id and supports a
 * first load and next-page loading, plus a callback class through which results reach the screen.
 * The on* callbacks route to four screen steps. Empty and error both hide the progress and show
 * the refresh layout, refresh completion hides the progress and ends loading, and a next-page
 * request shows refresh loading.
 */
package com.welvaza.presenter.social.module.ugc.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.social.module.ugc.model.UgcTopicComment;

import java.util.List;

/**
 * 推荐话题的评论卡片
 */
public interface UgcRecommendCommentsListContract {

    interface UgcRecommendCommentsListPresenterApi extends IBasePresenter {

        void setTopicId(int topicId);

        void loadComments();

        void loadNextPage();

        List<UgcTopicComment> getComments();

        PageInfo getPageInfo();
    }

    /**
     * The presenter reports through the on* callbacks; each hands on to the screen's own steps,
     * which do nothing by default.
     */
    public static class CommentsListViewCallback extends BaseViewDelegate {
        public CommentsListViewCallback(BaseView activity) { super(activity); }

        /**
         * Unlike the other callbacks, this one has no default steps, so a screen has to override
         * it to show the loaded list.
         */
        public void onCommentsLoaded() {}

        /**
         * Empty and error run the same two steps in the same order, so a screen can't tell them
         * apart unless it overrides these callbacks.
         */
        public void onCommentsEmpty() {
            hideLoadingProgress();
            showRefreshLayout();
        }

        public void onCommentsError() {
            hideLoadingProgress();
            showRefreshLayout();
        }

        public void onRefreshComplete() {
            hideLoadingProgress();
            onLoadFinished();
        }

        /** A next page has been asked for. */
        public void onMoreLoaded() {
            showRefreshLoading();
        }

        public void showRefreshLayout() {}

        public void onLoadFinished() {}

        public void hideLoadingProgress() {}

        public void showRefreshLoading() {}
    }
}
