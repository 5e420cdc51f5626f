/*
 * Supports account deletion. Each method forwards one OwnerProcessor network action to BaseModel
 * along with the caller's parameters and callback: image code, SMS code, voice code, or the
 * deletion itself. The code does not enforce any order between these calls; each result comes back
 * only through its callback.
 */
package com.welvaza.model.must.setting;

import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注销设置的数据模型
 */
public class UnregisterModel extends BaseModel {

    /**
     * 获取图形验证码
     */
    public void loadImgVerifyCode(ResultCallback<VerifyCodeInfo> callback) {
        // Sends no parameters; the callback is typed to receive a VerifyCodeInfo.
        processNetAction(OwnerProcessor.getInstance(),UserActionType.GET_VERIFY_IMG_CODE, null, callback);
    }

    /**
     * 注销帐号
     */
    public void unregistered(JSONObject params, ResultCallback callback) {
        // The deletion request carries whatever fields the caller put into params, passed through
        // unchanged.
        processNetAction(OwnerProcessor.getInstance(),UserActionType.UN_REGISTER, params, callback);
    }

    /**
     * 获取短信验证码
     */
    public void loadSmsVerifyCode(JSONObject params, ResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(),UserActionType.SEND_SMS, params, callback);
    }

    /**
     * 获取语音验证码
     */
    public void loadVoiceVerifyCode(HashMap<String, String> params, ResultCallback callback) {
        // Unlike the SMS and deletion calls, this one passes a HashMap rather than a JSONObject.
        processNetAction(OwnerProcessor.getInstance(),UserActionType.GET_VERIFY_VOICE_CODE, params, callback);
    }
}
