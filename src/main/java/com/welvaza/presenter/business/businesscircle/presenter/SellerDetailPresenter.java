/*
 * Fetches one seller by merchant id and keeps the result for the detail screen. setMerchantSid
 * must be called first. loadDetail then shows a loading indicator, requests the seller through
 * BusinessCircleModelImp, stores it and calls onDetailLoaded; errors are shown in a message
 * dialog.
 */
package com.welvaza.presenter.business.businesscircle.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.welvaza.model.business.businesscircle.model.SellerInfo;
import com.welvaza.presenter.business.businesscircle.contract.SellerDetailViewContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家详情页Presenter
 */
public class SellerDetailPresenter extends BasePresenter implements SellerDetailViewContract.SellerDetailPresenterApi {

    private String merchantSid;
    //商家详情
    private SellerInfo sellerInfo;

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    public SellerDetailPresenter(SellerDetailViewContract.SellerDetailView view) {
        super(view);
    }

    /**
     * Protected model factory whose BusinessCircleModelImp return type keeps overrides compatible
     * with the cast in loadDetail.
     */
    protected BusinessCircleModelImp newModel() {
        return new BusinessCircleModelImp();
    }

    @Override
    public void setMerchantSid(String merchantSid) {
        this.merchantSid = merchantSid;
    }

    /**
     * 获取商家详情
     */
    @Override
    public void loadDetail() {
        // An empty or null id returns at once, so neither the loading indicator nor the request
        // happens.
        if (TextUtils.isEmpty(merchantSid)) {
            return;
        }
        ((SellerDetailViewContract.SellerDetailView) mView).showLoading();
        Map<String, String> param = new HashMap<String, String>();
        param.put("merchantSid", merchantSid);
        ((BusinessCircleModelImp) mModel).loadSellerDetail(param, new CollectionResultCallback<SellerInfo>() {
            @Override
            public void onDataResult(SellerInfo datas) {
                // Overwrites any previous seller; error callbacks leave the old value untouched.
                sellerInfo = datas;
                ((SellerDetailViewContract.SellerDetailView) mView).onDetailLoaded();
            }

            @Override
            public void onResultError(int code, String msg) {
                ((SellerDetailViewContract.SellerDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                // This hook is the only place hideLoading is called, so the indicator from
                // loadDetail is dismissed here rather than in the data or error callbacks.
                super.onBeforeResult(request, response);
                ((SellerDetailViewContract.SellerDetailView) mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((SellerDetailViewContract.SellerDetailView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }
}
