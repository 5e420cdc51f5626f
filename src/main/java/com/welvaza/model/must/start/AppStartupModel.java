/*
 * Handles two startup requests: loading the user's profile through OwnerProcessor and asking
 * AdvertProcessor whether an advert should be shown. Both calls use the five-argument
 * processNetAction, passing null in the fourth slot.
 */
package com.welvaza.model.must.start;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.logic.AdvertProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;

/**
 * APP启动的数据模型
 */
public class AppStartupModel extends BaseModel {
    /**
     * 获取用户信息
     */
    public void getUserInfo(CollectionResultCallback callback){
        // Calls GET_USER_INFO_V3 with null parameters and null for the extra argument before the
        // callback.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, null,callback);
    }

    /**
     * 查询是否需要展示广告
     */
    public void requestTxAdvert(HashMap<String, String> params, ResultCallback callback) {
        // The caller's map goes on to IS_NEED_SHOW_ADVERT_POP, with null again in the extra slot.
        processNetAction(AdvertProcessor.getInstance(), AdvertActionType.IS_NEED_SHOW_ADVERT_POP, params, null, callback);
    }
}
