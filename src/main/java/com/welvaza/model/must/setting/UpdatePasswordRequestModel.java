/*
 * Supports changing the password. It fetches an image verification code and submits the new
 * password through OwnerProcessor, and it reads a common configuration through SafeProcessor. All
 * three are network calls answered through a CollectionResultCallback.
 */
package com.welvaza.model.must.setting;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.SafeRequestSetting;
import com.welvaza.model.common.logic.SafeProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import org.json.JSONObject;

/**
 * 修改密码的数据模型
 */
public class UpdatePasswordRequestModel extends BaseModel {

    /***
     * 获取图形验证码
     */
    public void loadVerifyImageCode( CollectionResultCallback callback){
        // Sends null parameters, because the image code request needs no input from the caller.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, callback);
    }

    /**
     * 修改密码
     */
    public void updateNewPassword(JSONObject params,CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_PASSWORD, params, callback);
    }

    /**
     * Goes through SafeProcessor and SafeRequestSetting rather than the owner actions, sends no
     * parameters, and types the callback's result as String.
     */
    public void loadCommonConfig(CollectionResultCallback<String> callback) {
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_COMMON_CONFIG, null, callback);
    }
}
