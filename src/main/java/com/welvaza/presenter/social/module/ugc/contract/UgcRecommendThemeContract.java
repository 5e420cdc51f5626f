/*
 * Declares a presenter for a list of recommended themes, paged by list position, and a callback
 * class that maps its outcomes onto screen steps. A successful load resets the adapter and then
 * refreshes the date view, and an empty result shows the empty view. Error and refresh completion
 * both refresh the view, and a next-page result calls reloadDelayed.
 */
package com.welvaza.presenter.social.module.ugc.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.social.module.ugc.model.UgcRecommend;

import java.util.List;

/**
 * 每日推荐话题
 */
public interface UgcRecommendThemeContract {

    interface UgcRecommendThemePresenterApi extends IBasePresenter {

        void loadThemes();

        /**
         * The argument is a list position, so whether another page is fetched is decided from that
         * position; this interface sets no threshold.
         */
        void loadMoreIfNeeded(int position);

        List<UgcRecommend> getRecommends();
    }

    /**
     * The presenter reports through the on* callbacks; each hands on to the screen's own steps,
     * which do nothing by default.
     */
    public static class UgcRecommendThemeCallback extends BaseViewDelegate {
        public UgcRecommendThemeCallback(BaseView activity) { super(activity); }

        public void onThemesLoaded() {
            resetAdapter();
            refreshDateView();
        }

        public void onThemesEmpty() {
            showEmptyView();
        }

        /**
         * Error and refresh completion share one step, so by default a failed load leaves the
         * screen looking the same as a finished refresh.
         */
        public void onThemesError() {
            refreshView();
        }

        public void onRefreshComplete() {
            refreshView();
        }

        /** The next page is asked for by the screen a moment later. */
        public void onMoreLoaded() {
            reloadDelayed();
        }

        public void refreshView() {}

        public void resetAdapter() {}

        public void showEmptyView() {}

        public void refreshDateView() {}

        public void reloadDelayed() {}
    }
}
