/*
 * Fetches the coupon list for the coupon picker. loadCouponList hands the caller's parameters to a
 * ChooseCouponImp and routes each callback outcome to the view: a list goes to showCouponList,
 * errors and failures go to a message dialog, and a plain message result triggers a refresh.
 */
package com.welvaza.presenter.integral.wallet.presenter;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.model.integral.wallet.imp.ChooseCouponImp;
import com.welvaza.presenter.integral.wallet.contract.ChooseCouponContract;

import java.util.ArrayList;
import java.util.Map;

public class ChooseCouPonPresenter extends BasePresenter implements ChooseCouponContract.ChooseCouponIPrenster {
    public ChooseCouPonPresenter(ChooseCouponContract.ChooseCouponView baseView) {
        super(baseView);
    }

    @Override
    protected BaseModel createModel() {
        return createCouponImp();
    }

    /**
     * A subclass can override this to supply another ChooseCouponImp; loadCouponList casts the
     * held model to that type, so any replacement must stay one.
     */
    protected ChooseCouponImp createCouponImp() {
        return new ChooseCouponImp();
    }

    /**
     * 获取优惠卷数据
     */
    @Override
    public void loadCouponList(Map<String,String> params) {
        ((ChooseCouponImp) mModel).getCouPonList(params, new CollectionResultCallback() {

            @Override
            public void onDataResult(Object object) {
                // This cast is unchecked, so the result must be an ArrayList of CouponInfo or a
                // ClassCastException follows; a null result reaches showCouponList as null.
                ArrayList<CouponInfo> adapterList = (ArrayList<CouponInfo>) object;
                ((ChooseCouponContract.ChooseCouponView) mView).showCouponList(adapterList);
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((ChooseCouponContract.ChooseCouponView) mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                ((ChooseCouponContract.ChooseCouponView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((ChooseCouponContract.ChooseCouponView) mView).showMessageDialog(errorDesc);
            }
        });
    }
}
