/*
 * Forwards a coupon list request to the shared IntegralProcessor with the GET_COUPON_LIST id,
 * passing the caller's parameters and callback through BaseModel.processNetAction.
 */
package com.welvaza.model.integral.wallet.imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.logic.IntegralProcessor;

import java.util.Map;

public class ChooseCouponImp extends BaseModel{
	public void getCouPonList(Map<String, String> params,
			  CollectionResultCallback callback) {
		processNetAction(IntegralProcessor.getInstance(),
				IntegralRequestSetting.GET_COUPON_LIST, params, callback);
	}
}
