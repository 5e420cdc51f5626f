/*
 * Supports changing the phone number. It fetches an image code, verifies a phone number, and
 * submits the new number, each as one OwnerProcessor network action. Parameters and callbacks pass
 * through unchanged to BaseModel.
 */
package com.welvaza.model.must.setting;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;

/**
 *更新手机数据模型
 */
public class UpdatePhoneNumberRequestModel extends BaseModel {
    /***
     * 获取图形验证码
     */
    public void loadImgVerifyCode( CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, callback);
    }

    /***
     * 验证手机号码
     */
    public void VerifyPhoneNumber(HashMap<String, String> params, CollectionResultCallback<String> callback) {
        // Uses the GET_VERIFY_CODE action, and its callback is typed to receive a String result.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, params, callback);
    }
    /**
     * 修改新手机号码
     */
    public void updateNewPhoneNumber(HashMap<String, String> params, CollectionResultCallback callback) {
        // Sends the caller's HashMap as is; which keys it must hold is decided by the action, not
        // by this class.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.CHANGE_PHONE_NUMBER, params, callback);
    }

}
