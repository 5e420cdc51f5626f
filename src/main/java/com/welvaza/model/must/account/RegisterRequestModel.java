/*
 * Gathers the registration requests: common config and the password validity check go through
 * SafeProcessor, while verification codes and the combined phone-and-code check go through
 * OwnerProcessor. Every method hands its action id, parameters and callback to processNetAction.
 */
package com.welvaza.model.must.account;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.action.SafeRequestSetting;
import com.welvaza.model.common.logic.SafeProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterRequestModel extends BaseModel {
    public void loadVerifyImgCode(CollectionResultCallback<VerifyCodeInfo> callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, callback);
    }

    public void getCommonConfig(CollectionResultCallback callback) {
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_COMMON_CONFIG, null, callback);
    }

    public void checkPassword(JSONObject body, CollectionResultCallback callback) {
        // The JSONObject body is serialized with toString, so it travels as a string rather than a
        // map; a null body throws NullPointerException before any request is made.
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.CHECK_PASSWORD_VALID, body.toString(), callback);
    }

    public void getSmsVerifyCode(HashMap<String,String> param, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, param,
                callback);
    }

    public void getVoiceVerifyCode(HashMap<String,String> param, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_VOICE_CODE, param,
                callback);
    }

    public void verifyCodeAndPhoneNumber(HashMap<String,String> param, CollectionResultCallback callback) {
        // VERIFY_CODE_AND_TEL takes the caller's map unchanged.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.VERIFY_CODE_AND_TEL, param,
                callback);
    }
}
