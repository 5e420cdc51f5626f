/*
 * Declares the express screen contract: a presenter interface for the list, id list, receive list
 * and two detail loads, and a view delegate whose show methods are empty until overridden. The
 * detail loads take an untyped Object that the presenter hands on unchanged, and showListStatus
 * receives an int code chosen by the presenter.
 */
package com.welvaza.presenter.services.express.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.IdListResultInfo;
import com.welvaza.model.services.express.model.ExpressInfo;

import java.util.List;

public interface ExpressContract {
    interface ExpressIPresenter extends IBasePresenter {


        void loadExpressList();

        void loadIdList();

        void loadReceiveList(String ids);

        void loadSendDetail(Object express);

        void loadReceiveDetail(Object express);
    }

    class ExpressView extends BaseViewDelegate {
        public ExpressView(BaseView view) {
            super(view);
        }

        public void showExpressList(List<ExpressInfo> infos) {

        }

        public void showIdList(IdListResultInfo info) {

        }

        public void showReceiveList(Object data) {

        }

        public void showSendDetail(ExpressInfo info) {

        }

        public void showReceiveDetail(ExpressInfo info) {

        }

        public void showListStatus(int type) {

        }
    }
}
