/*
 * Wraps the login requests, all sent through OwnerProcessor via processNetAction: an image
 * verification code and the user profile without parameters, and login with the caller's parameter
 * map.
 */
package com.welvaza.model.must.account;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;

public class LoginRequestModel extends BaseModel {
    public void loadImgVerifyCode(CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, callback);
    }

    public void login(HashMap<String, String> param, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.LOGIN, param, callback);
    }

    public void loadUserProfile(CollectionResultCallback<UserInfo> callback) {
        // Uses the GET_USER_INFO_V3 action; the callback is typed for UserInfo.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, callback);
    }
}
