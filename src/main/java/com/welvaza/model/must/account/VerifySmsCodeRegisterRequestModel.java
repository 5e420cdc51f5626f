/*
 * Covers the SMS verification step: SMS, voice and image code requests plus the combined
 * code-and-phone check, each passed to processNetAction with OwnerProcessor.
 */
package com.welvaza.model.must.account;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;

/**
 * 短信验证页面 请求
 */
public class VerifySmsCodeRegisterRequestModel extends BaseModel {

    public void getSmsVerifyCode(HashMap<String,String> param, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, param,
                callback);
    }

    public void getVoiceVerifyCode(HashMap<String, String> param, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_VOICE_CODE, param,
                callback);
    }

    public void getImgVerifyCode(CollectionResultCallback callback) {
        // The image-code request is the only one here that carries no parameters.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null,
                callback);
    }

    public void verifyCodeAndPhoneNumber(HashMap<String,String> param, CollectionResultCallback callback) {
        // Same action and parameter handling as RegisterRequestModel.verifyCodeAndPhoneNumber.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.VERIFY_CODE_AND_TEL, param,
                callback);
    }
}
