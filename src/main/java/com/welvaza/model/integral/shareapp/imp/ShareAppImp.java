/*
 * Fetches the share entry info by sending SHARE_ENTRY_INFO with the caller's parameters to
 * ShareAppProcessor.
 */
package com.welvaza.model.integral.shareapp.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.integral.shareapp.action.ShareAppActionType;
import com.welvaza.model.integral.shareapp.logic.ShareAppProcessor;

import java.util.Map;

public class ShareAppImp extends BaseModel {
	/**
	 * 获取分享App的请求
	 */
	public void getShareEntryInfo(Map<String, String> map ,
			CollectionResultCallback callback){
		processNetAction(ShareAppProcessor.getInstance(),
				ShareAppActionType.SHARE_ENTRY_INFO, map, callback);
	}
}
