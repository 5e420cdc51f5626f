/*
 * Builds the share feature requests. build maps each of the three action ids declared below to a
 * share-api path. The three request models in this package send their calls through
 * ShareAppProcessor using these ids.
 */
package com.welvaza.model.integral.shareapp.action;

import com.framework.lib.net.ApiRequest;

/**
 * 
 * 获取分享app信息请求构建
 *
 */
public class ShareAppActionType extends ApiRequest {
	
	public ShareAppActionType(int reqId, Object tag) {
		super(reqId, tag);
	}

	@Override
	public void build(int actionId, Object obj) {
		// An id outside these three leaves no URL set.
		if(SHARE_ENTRY_INFO==actionId) {
			url("uhomecp-app/share-api/v1/shareEntryInfo.json");
		} else if(SHARE_RECORD_LIST==actionId) {
			// This path and the charge path end with a question mark, unlike the entry info path.
			url("uhomecp-app/share-api/v1/shareRecordList.json?");
		}else if(SUBMIT_PHONE_BYCHANGE==actionId) {
			url("uhomecp-app/share-api/v1/submitPhoneByCharge.json?");
		}
	}
	/**
	 * 分享app
	 */
	public final static int SHARE_ENTRY_INFO = id();
	
	/**
	 * 分享记录列表
	 */
	public final static int SHARE_RECORD_LIST = id();
	/**
	 * 手机号充值
	 */
	public final static int SUBMIT_PHONE_BYCHANGE = id();



}
