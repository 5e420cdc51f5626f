/*
 * Two unrelated calls for the recharge screen. One loads the advert list through AdvertProcessor;
 * the other submits a phone number charge through ShareAppProcessor.
 */
package com.welvaza.model.integral.shareapp.imp;

import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.integral.shareapp.action.ShareAppActionType;
import com.welvaza.model.integral.shareapp.logic.ShareAppProcessor;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.logic.AdvertProcessor;

import java.util.Map;

public class RechargeImp extends BaseModel {
   /**
    * 获取广告列表
    */
	public void loadRecordInfo(Map<String, String> map , CollectionResultCallback logicHomeCallback){
		// The advert request is sent only when the user type is not -1 and the network is
		// available. Otherwise the method returns without calling the callback, so the caller must
		// not wait on it.
		if (!(UserInfoPreferences.getInstance().getUserInfo().userType == -1)) {
			if(NetworkUtils.isNetworkAvailable()) {
					//Advert
				processNetAction(AdvertProcessor.getInstance(),
						AdvertActionType.NEW_ADVERT_LIST, map, logicHomeCallback);
				}
			}
	}
	/**
	 * 手机号充值
	 */
	public void SubmitPhoneByChange(Map<String, String> map ,
			CollectionResultCallback homePageCallback){
		// Uses the share charge endpoint built by ShareAppActionType.
		processNetAction(ShareAppProcessor.getInstance(),
				ShareAppActionType.SUBMIT_PHONE_BYCHANGE, map, homePageCallback);
	}
}
