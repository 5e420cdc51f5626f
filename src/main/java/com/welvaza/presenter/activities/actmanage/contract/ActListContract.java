/*
 * Pairs a presenter that loads an activity list by a type string plus a Bundle of arguments with a
 * view delegate whose hooks are empty defaults.
 */
package com.welvaza.presenter.activities.actmanage.contract;

import android.os.Bundle;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.actmanage.model.ActListInfo;

/**
 * 活动列表页面
 */
public interface ActListContract {
    /**
     * 列表数据操作
     */
    interface ActListIPresenter extends IBasePresenter {
        /**
         * 根据type加载列表
         */
        void loadActList(String type, Bundle args);

        /**
         * 是否正在加载下一页数据
         */
        boolean isRecommend();
    }

    /**
     * 列表视图操作
     */
    class ActListView extends BaseViewDelegate {

        public ActListView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 显示活动列表
         */
        public void showActList(ActListInfo actListInfo) {

        }

        /**
         * Empty like showActList; it does nothing unless a view subclass overrides it.
         */
        public void endPullRefresh() {

        }
    }
}
