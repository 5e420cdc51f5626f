/*
 * Presenter interface adding no methods to IBasePresenter; no view delegate.
 */
package com.welvaza.presenter.activities.actmanage.contract;

import com.welvaza.baselib.mvp.IBasePresenter;

public interface ActManageDetailTempContract {
    interface ActManageDetailTempIPresenter extends IBasePresenter {
    }
}
