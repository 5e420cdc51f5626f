/*
 * Pairs a shop view delegate, whose showResult takes an untyped result and does nothing by
 * default, with a presenter interface offering a single loadShop call.
 */
package com.welvaza.presenter.gains.youzanbuss;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

/**
 * Description：有赞商城的契约类。<br>
 */
public interface YouZanBussContract {

    class YouZanBussView extends BaseViewDelegate {

        public YouZanBussView(BaseView view) {
            super(view);
        }

        public void showResult(Object model) {

        }
    }

    interface YouZanBussIPresenter extends IBasePresenter {

        void loadShop();
    }
}
