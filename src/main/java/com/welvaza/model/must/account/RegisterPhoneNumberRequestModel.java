/*
 * Sends the two OwnerProcessor requests of the phone-number step: an image verification code with
 * no parameters and an SMS code with the caller's map.
 */
package com.welvaza.model.must.account;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

import java.util.HashMap;

/**
 * 获取手机号和密码页面 请求
 */
public class RegisterPhoneNumberRequestModel extends BaseModel {

    public void loadVerifyImgCode(CollectionResultCallback<VerifyCodeInfo> callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, callback);
    }

    public void loadSmsVerifyCode(HashMap<String, String> param, CollectionResultCallback callback) {
        // GET_VERIFY_CODE is the same SMS action the other registration models use.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, param,
                callback);
    }
}
