/*
 * A presenter with no view (its constructor passes null to BasePresenter); its only behavior is
 * supplying an ActManageDetailTempImp as its model through an overridable hook.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.imp.ActManageDetailTempImp;
import com.welvaza.presenter.activities.actmanage.contract.ActManageDetailTempContract;

public class ActManageDetailTempPresenter extends BasePresenter implements ActManageDetailTempContract.ActManageDetailTempIPresenter {

    @Override
    protected BaseModel createModel() {
        return createDetailTempModel();
    }


    protected ActManageDetailTempImp createDetailTempModel() {
        return new ActManageDetailTempImp();
    }

    /**
     * Protected, so only subclasses and same-package code can create it.
     */
    protected ActManageDetailTempPresenter() {
        super(null);
    }

}
