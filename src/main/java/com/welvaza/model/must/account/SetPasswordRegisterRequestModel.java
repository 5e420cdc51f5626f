/*
 * Requests for the set-password step of registration, both sent through SafeProcessor.
 */
package com.welvaza.model.must.account;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.action.SafeRequestSetting;
import com.welvaza.model.common.logic.SafeProcessor;

import org.json.JSONObject;

/**
 * 设置注册密码页面网络请求Model
 */
public class SetPasswordRegisterRequestModel extends BaseModel {

    public void getCommonConfig(CollectionResultCallback callback) {
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_COMMON_CONFIG, null, callback);
    }

    public void checkPasswordAndToHome(JSONObject param, CollectionResultCallback callback) {
        // Sends the JSON in its string form under CHECK_PASSWORD_VALID, the same way
        // RegisterRequestModel.checkPassword does.
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.CHECK_PASSWORD_VALID,
                param.toString(), callback);
    }

}
