/*
 * Declares the contract for paying a service order. The view delegate has empty hooks for showing
 * an OrderPayMethodInfo, a pay URL message or an error. The presenter loads arguments, lists and
 * selects OrderPayMethodInfo entries and submits a payment by URL. It also receives new intents
 * and activity results from its host.
 */
package com.welvaza.presenter.pay.contract;

import android.content.Intent;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.pay.model.OrderPayMethodInfo;

import java.util.List;

public interface ServicePayMethodContract {
    /**
     * Each hook here does nothing unless a subclass overrides it, so presenter calls alone change
     * nothing on screen.
     */
    class ServicePayMethodView extends BaseViewDelegate {
        public ServicePayMethodView(BaseView baseView) {
            super(baseView);
        }

        public void showOrderPayMethod(OrderPayMethodInfo orderPayMethodInfo) {
        }

        public void showPayUrl(String msg) {
        }

        public void showError(String msg) {
        }
    }

    interface IServicePayMethodPresenter extends IBasePresenter {
        void loadArguments();

        List<OrderPayMethodInfo> getPayMethods();

        void selectPayMethod(OrderPayMethodInfo orderPayMethodInfo);

        void onNewIntent(Intent intent);

        void submitPayByUrl(String payUrl);

        void onActivityResultReceived(int requestCode, int resultCode, Intent data);
    }
}
