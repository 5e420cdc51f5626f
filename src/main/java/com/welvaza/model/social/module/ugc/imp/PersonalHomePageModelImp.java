/*
 * Loads data for a personal home page through the UGCProcessor singleton. The paged post list
 * parses into PersonalUgcInfo, and both profile actions parse into UserInfo.
 */
package com.welvaza.model.social.module.ugc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;

/**
 * 
 */
public class PersonalHomePageModelImp extends BaseModel {

    /** 个人主页的内容，分页 */
    public void loadHomePageList(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_PERSONAL_LIST, params, callback);
    }

    /** 他人的资料 */
    public void loadOtherUserInfo(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_USER_INFO, params, callback);
    }

    /** 自己的资料 */
    public void loadOwnerUserInfo(Cancelable callback) {
        // Passes null params, so nothing in this call identifies the user, yet the result is still
        // parsed as a UserInfo like loadOtherUserInfo.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_OWNER_INFO, null, callback);
    }
}
