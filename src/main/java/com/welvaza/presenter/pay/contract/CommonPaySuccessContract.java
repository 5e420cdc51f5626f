/*
 * Declares the pay-success screen contract: a view delegate that receives string-resource ids or a
 * tip message, and a presenter hierarchy. Both the month-card and the common presenter read a pay
 * form from the launching intent. The common presenter also exposes house info and two extra
 * strings.
 */
package com.welvaza.presenter.pay.contract;

import android.content.Intent;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.numeric.model.HouseInfo;

public interface CommonPaySuccessContract {
    /**
     * Every show method has an empty body, so calls from a presenter have no effect unless a
     * subclass overrides them.
     */
    class CommonPaySuccessView extends BaseViewDelegate {
        public CommonPaySuccessView(BaseView baseView) {
            super(baseView);
        }

        public void showToast(int tip) {
        }

        public void showPayTips(String message) {
        }

        public void showRecordTip(int tip) {
        }
    }

    interface IPaySuccessPresenter extends IBasePresenter {
        int getPayForm();
        void processIntent(Intent intent);
    }

    interface IMonthCardPaySuccessPresenter extends IPaySuccessPresenter {
    }

    interface ICommonPaySuccessPresenter extends IPaySuccessPresenter {
        HouseInfo getHouseInfo();

        String getExtraData1();

        String getExtraData2();
    }
}
