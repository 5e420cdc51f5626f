/*
 * Maps each wallet and integral action id to a relative request path. The ids are taken from the
 * base class's id() when the class loads, and build chooses the url for the id it is given. Only
 * SUBMIT_ORDER is sent as a JSON post with a JSON Content-Type header; the other ids only set a
 * url.
 */
package com.welvaza.model.integral.wallet.action;

import com.framework.lib.net.ApiRequest;
import okhttp3.Headers;

public class WalletActionType extends ApiRequest {
	/*
	 * 
	 * 获取红包列表
	 */
	public static final int GET_RED_BAG_LIST = id();
	public static final int GET_INTEGRAL_NOTICE = id();
	public static final int GET_XCMONEY_RECORD = id();
	public static final int CHANGE_RECORD_LIST = id();
	public static final int GET_GOODS_INFO = id();
	public static final int SUBMIT_ORDER = id();
	public static final int CHANGE_GOODS_NUM = id();
	public static final int INTEGRAL_RECORD = id();
	
	public WalletActionType(int actionId, Object keyContent) {
		super(actionId, keyContent);
	}
	
	@Override
	public void build(int actionId, Object keyContent) {
		// The header builder is created on every call but attached only in the SUBMIT_ORDER
		// branch.
		Headers.Builder headers = new Headers.Builder();
		headers.add("Content-Type", "application/json");
        if (actionId == GET_RED_BAG_LIST) {
			url("uhomecp-sso/v1/balalce/getBanalcesLog.json?balanceid=");
		} else if (actionId == GET_INTEGRAL_NOTICE) {
			url("integral-api/integral/ordinaryCoin/notice?");
		} else if (actionId == GET_XCMONEY_RECORD) {
			url("integral-api/integral/ordinaryCoin/statistics?");
		}else if (actionId == CHANGE_RECORD_LIST) {
			url("uhomecp-sso/v1/balalce/getBalanceForHb");
		}
        
        else if (actionId == GET_GOODS_INFO) {
            url("integral-api/v2/app/product/confirm?");
        }else if (actionId == SUBMIT_ORDER) {
            url("integral-api/v2/app/product/exchange")
               .postJson().headers(headers);
        }else if (actionId == CHANGE_GOODS_NUM) {
            url("integral-api/v2/app/product/judgeQuantity?");
        }else if (actionId == INTEGRAL_RECORD) {
            // INTEGRAL_RECORD uses the same path as GET_INTEGRAL_NOTICE. An id matching no branch
            // sets no url.
            url("integral-api/integral/ordinaryCoin/notice?");
        }

	}

}
