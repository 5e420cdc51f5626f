/*
 * Declares the pay-method screen contract: the presenter loads its arguments, exposes the fetched
 * payment methods and submits one, while the view delegate's empty hooks show the methods or the
 * result.
 */
package com.welvaza.presenter.pay.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.pay.model.PaymentMethodInfo;

import java.util.List;

public interface PayMethodContract {
    class PayMethodView extends BaseViewDelegate {
        public PayMethodView(BaseView baseView) {
            super(baseView);
        }

        public void showPaymentMethods() {
        }

        public void showPayResult(int model, Object extraData) {
        }
    }

    interface IPayMethodPresenter extends IBasePresenter {
        void loadArguments();

        List<PaymentMethodInfo> getPaymentMethods();

        /**
         * position indexes the same list that getPaymentMethods returns.
         */
        void submitPayment(int position);
    }
}
