/*
 * Pairs a presenter that loads one page of uploads for an object id with a view that is told when
 * the list is ready.
 */
package com.welvaza.presenter.activities.actmanage.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.actmanage.model.MineUploadListInfo;

public interface MineUploadContract {
    /**
     * 页面数据操作
     */
    interface MineUploadIPresenter extends IBasePresenter {
        /**
         * Both the object id and the page number are passed as strings.
         */
        void loadUploadList(String objId, String page);

        MineUploadListInfo getUploadList();
    }

    /**
     * 页面视图操作
     */
    class MineUploadView extends BaseViewDelegate {
        /**
         * Hooks are empty. endPullRefresh runs on every result but a data result.
         */
        public MineUploadView(BaseView baseView) {
            super(baseView);
        }

        /**
         * Takes no data, so a view reads the list through getUploadList.
         */
        public void showUploadList() {

        }

        public void endPullRefresh() {

        }
    }
}
