/*
 * Loads the share record list by sending SHARE_RECORD_LIST with the caller's parameters to
 * ShareAppProcessor.
 */
package com.welvaza.model.integral.shareapp.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.integral.shareapp.action.ShareAppActionType;
import com.welvaza.model.integral.shareapp.logic.ShareAppProcessor;

import java.util.Map;

public class ShareAppDetailImp extends BaseModel {
   /**
    * 获取记录列表
    */
public void loadRecordInfo(Map<String, String> map ,
		CollectionResultCallback homePageCallback){
	processNetAction(ShareAppProcessor.getInstance(),
			ShareAppActionType.SHARE_RECORD_LIST, map, homePageCallback);
}

}
