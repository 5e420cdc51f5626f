/*
 * Declares the appraising screen contract. It has a presenter interface with two loads, one paged
 * by a page number string and one keyed by an employee id, and a view delegate whose show methods
 * have empty bodies, so they act only when overridden.
 */
package com.welvaza.presenter.services.appraising.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.services.appraising.model.AppraisingData;

/**
 * 好评工作人员
 */
public interface AppraisingContract {
    interface AppraisingIPresenter extends IBasePresenter {
        void loadAppraisingList(String pageNo);

        void loadEmployeeData(String excellentEmpeeId);
    }

    class AppraisingView extends BaseViewDelegate {
        public AppraisingView(BaseView view) {
            super(view);
        }

        public void showAppraisingData(AppraisingData data) {

        }

        public void showLoadFailed() {

        }
    }
}
