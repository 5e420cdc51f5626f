/*
 * Declares the page feature's three presenter loads and a view delegate whose hooks default to
 * doing nothing. Ids come back as one String; both page loads accept ids as one String and report
 * failure through the same hook.
 */
package com.welvaza.presenter.services.page.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.services.page.model.PageBean;

import java.util.ArrayList;

public interface PageContract {
    interface PageIPresenter extends IBasePresenter {
        void loadPageIds();
        /**
         * The ids string is sent unchanged under the "ids" key.
         */
        void loadPages(String ids);
        void loadDbPages(String ids);
    }

    class PageView extends BaseViewDelegate {
        public PageView(BaseView baseView) {
            super(baseView);
        }

        public void showPageIds(String ids) {}
        public void showPages(ArrayList<PageBean> infos) {}
        public void showDbPages(ArrayList<PageBean> infos){}
        /**
         * Shared by all three loads for any non-data outcome.
         */
        public void showLoadFailed() {}
    }
}
