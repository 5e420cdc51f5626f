/*
 * Fetches one discount activity by its item id and keeps the result for the detail screen.
 * setItemSid must come first. loadDetail then shows a loading indicator, sends the id through
 * BusinessCircleModelImp, stores the returned DiscountInfo and calls onDetailLoaded, while
 * failures appear as a message dialog.
 */
package com.welvaza.presenter.business.businesscircle.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;
import com.welvaza.presenter.business.businesscircle.contract.DiscountDetailViewContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠活动详情页Presenter
 */
public class DiscountDetailPresenter extends BasePresenter implements DiscountDetailViewContract.DiscountDetailPresenterApi {

    private String itemSid;
    //优惠活动详情
    private DiscountInfo discountInfo;

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    public DiscountDetailPresenter(DiscountDetailViewContract.DiscountDetailView view) {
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
    public void setItemSid(String itemSid) {
        this.itemSid = itemSid;
    }

    /**
     * 获取优惠活动详情
     */
    @Override
    public void loadDetail() {
        // Without an id the call returns before showLoading, so no indicator appears and no
        // request is sent.
        if (TextUtils.isEmpty(itemSid)) {
            return;
        }
        ((DiscountDetailViewContract.DiscountDetailView) mView).showLoading();
        Map<String, String> param = new HashMap<String, String>();
        param.put("itemSid", itemSid);
        ((BusinessCircleModelImp) mModel).loadDiscountDetail(param, new CollectionResultCallback<DiscountInfo>() {
            @Override
            public void onDataResult(DiscountInfo datas) {
                // Replaces any earlier result; an error callback leaves the previous discountInfo
                // in place.
                discountInfo = datas;
                ((DiscountDetailViewContract.DiscountDetailView) mView).onDetailLoaded();
            }

            @Override
            public void onResultError(int code, String msg) {
                ((DiscountDetailViewContract.DiscountDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                // hideLoading is called only in this hook, not in the data or error callbacks, so
                // dismissing the indicator from loadDetail depends on this hook being invoked.
                super.onBeforeResult(request, response);
                ((DiscountDetailViewContract.DiscountDetailView) mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((DiscountDetailViewContract.DiscountDetailView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }
}
