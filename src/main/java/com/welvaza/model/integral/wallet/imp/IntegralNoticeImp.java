/*
 * Requests the integral notice through WalletProcessor with GET_INTEGRAL_NOTICE, which
 * WalletActionType maps to the ordinaryCoin notice path.
 */
package com.welvaza.model.integral.wallet.imp;

import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.integral.wallet.action.WalletActionType;
import com.welvaza.model.integral.wallet.logic.WalletProcessor;

import java.util.Map;

public class IntegralNoticeImp extends BaseModel {
	public void getIntegralNotice(Map<String, String> params, CollectionResultCallback callback) {
		// With no network no request is made and the callback is not handed on, so the caller
		// receives no response.
		if (NetworkUtils.isNetworkAvailable()) {
			
			processNetAction(WalletProcessor.getInstance(), WalletActionType.GET_INTEGRAL_NOTICE,
					params, callback);
		}

	}
}
