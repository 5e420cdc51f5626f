/*
 * Declares the praise list's single paged load and a view delegate with do-nothing hooks for the
 * result and for failure.
 */
package com.welvaza.presenter.services.praise.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.services.praise.model.PraiseDetailListInfo;

public interface PraisesContract {
    interface PraiseIPresenter extends IBasePresenter {
        /**
         * The page number is a String and is sent to the model unchanged.
         */
        void loadPraises(String pageNo);
    }

    class PraisesView extends BaseViewDelegate {
        public PraisesView(BaseView baseView) {
            super(baseView);
        }

        public void showPraises(PraiseDetailListInfo info) {}
        /**
         * Called on every non-data outcome of loadPraises.
         */
        public void showLoadFailed() {}
    }
}
