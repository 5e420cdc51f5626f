/*
 * Verifies the old phone number before it is changed. It fetches an image code, requests an SMS
 * code, and checks the old number together with that code, each through one OwnerProcessor network
 * action. The code itself does not enforce the call order.
 */
package com.welvaza.model.must.setting;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;

/**
 * 修改手机号码时验证码接口模型
 */
public class VerifyPhoneNumberRequestModel extends BaseModel {
    /***
     * 获取图形验证码
     */
    public void loadImgVerifyCode( CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, callback);
    }

    /**
     * 获取短信验证码
     */
    public void getPhoneSmsCode(HashMap<String, String> params,CollectionResultCallback callback) {
        // The SMS code here uses the GET_PWD_SMS_CODE action, not the SEND_SMS action used by
        // account deletion.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_PWD_SMS_CODE, params, callback);
    }

    /**
     * 验证旧手机号码和短信验证码
     */
    public void verifyOldPhoneNumAndSmsCode(HashMap<String, String> params, CollectionResultCallback callback) {
        // Sends the old number and the SMS code in one request under VERIFY_CODE_AND_TEL.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.VERIFY_CODE_AND_TEL, params, callback);
    }
}
