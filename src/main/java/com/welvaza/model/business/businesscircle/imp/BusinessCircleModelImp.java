/*
 * Gives callers one method per merchant-area request. Each method passes the same four things to
 * the inherited processNetAction: the shared BusinessCircleProcessor instance, one action id, the
 * caller's parameter map and the callback. The processor binds BusinessCircleType for the URLs and
 * parses each reply by its action id.
 */
package com.welvaza.model.business.businesscircle.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.business.businesscircle.action.BusinessCircleType;
import com.welvaza.model.business.businesscircle.logic.BusinessCircleProcessor;

import java.util.Map;

/**
 * 描述：商圈模块模型层的实现。
 */
public class BusinessCircleModelImp extends BaseModel {

    /**
     * 获取所有商家优惠类型
     */
    public void requestTypeData(CollectionResultCallback callback) {
        // Null parameters are passed because the type endpoint's URL already holds the dictionary
        // code.
        processNetAction(BusinessCircleProcessor.getInstance(), BusinessCircleType.GET_TYPE, null, callback);
    }

    /**
     * 请求用户商家列表
     */
    public void loadSellerList(Map<String, String> params, CollectionResultCallback callback) {
        // The params map is passed on as is; this class adds no paging or refresh-time keys of its
        // own.
        processNetAction(BusinessCircleProcessor.getInstance(), BusinessCircleType.SELLER_LIST, params, callback);
    }

    /**
     * 请求商家详情
     */
    public void loadSellerDetail(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(BusinessCircleProcessor.getInstance(), BusinessCircleType.SELLER_DETAIL, params, callback);
    }

    /**
     * 请求优惠列表
     */
    public void loadDiscountList(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(BusinessCircleProcessor.getInstance(), BusinessCircleType.DISCOUNT_LIST, params, callback);
    }

    /**
     * 请求优惠详情
     */
    public void loadDiscountDetail(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(BusinessCircleProcessor.getInstance(), BusinessCircleType.DISCOUNT_DETAIL, params, callback);
    }

}
