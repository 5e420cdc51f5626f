/*
 * Issues the network requests of the forgotten-password flow, each method passing a processor
 * singleton, an action id, optional parameters and the caller's callback to processNetAction.
 * Common config goes through SafeProcessor; image, SMS and voice verification codes and the
 * new-password commit go through OwnerProcessor.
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

public class ForgetPasswordRequestModel extends BaseModel {
    public void getCommonConfig(CollectionResultCallback callback) {
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_COMMON_CONFIG, null, callback);
    }

    /**
     * Sends no parameters; the callback is typed for a VerifyCodeInfo result.
     */
    public void loadImgVerifyCode(CollectionResultCallback<VerifyCodeInfo> callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, callback);
    }

    public void commitNewPassword(HashMap<String, String> param, CollectionResultCallback callback) {
        // Uses FORGET_PASSWORD with the caller's map passed unchanged.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.FORGET_PASSWORD,
                param, callback);
    }

    public void loadSmsVerifyCode(HashMap<String, String> param, CollectionResultCallback callback) {
        // Uses the GET_PWD_SMS_CODE action, not the GET_VERIFY_CODE action the registration models
        // use.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_PWD_SMS_CODE, param,
                callback);
    }

    public void loadVoiceVerifyCode(HashMap<String, String> param, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_VOICE_CODE, param,
                callback);
    }
}
