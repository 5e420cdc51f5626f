/*
 * Pairs the coupon-picker presenter contract with its view delegate: ChooseCouPonPresenter sends
 * caller-built parameters through loadCouponList, and the list comes back through showCouponList.
 * That method's body is empty, so nothing is shown until a subclass overrides it.
 */
package com.welvaza.presenter.integral.wallet.contract;

import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.CouponInfo;

import java.util.ArrayList;
import java.util.Map;

public interface ChooseCouponContract {

    interface ChooseCouponIPrenster extends IBasePresenter {

        /**
         * 获取兑换卷数据
         * @param params 请求参数
         */
        void loadCouponList(Map<String, String> params);
    }

    class ChooseCouponView extends BaseViewDelegate {

        public ChooseCouponView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 展示数据
         * @param adapterList 数据
         */
        public void showCouponList(ArrayList<CouponInfo> adapterList){}
    }
}
