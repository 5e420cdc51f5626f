/*
 * Issues two wallet requests through WalletProcessor, each only when the network is available.
 * Without a network the method returns without passing on the callback.
 */
package com.welvaza.model.integral.wallet.imp;

import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.integral.wallet.action.WalletActionType;
import com.welvaza.model.integral.wallet.logic.WalletProcessor;

import java.util.Map;

public class WalletMainImp extends BaseModel {
	/**
	 * Sends CHANGE_RECORD_LIST, which WalletActionType maps to the getBalanceForHb path, not
	 * GET_RED_BAG_LIST.
	 */
	public void getRedPackageList(Map<String, String> params, CollectionResultCallback callback) {
		if (NetworkUtils.isNetworkAvailable()) {
			
			processNetAction(WalletProcessor.getInstance(), WalletActionType.CHANGE_RECORD_LIST,
					params, callback);
		}

	}
	/**
	 * GET_XCMONEY_RECORD maps to the ordinaryCoin statistics path.
	 */
	public void getXcMoneyInfo(Map<String, String> params, CollectionResultCallback callback) {
		if (NetworkUtils.isNetworkAvailable()) {
			
			processNetAction(WalletProcessor.getInstance(), WalletActionType.GET_XCMONEY_RECORD,
					params, callback);
		}

	}

}
