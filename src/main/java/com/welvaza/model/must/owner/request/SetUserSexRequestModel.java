/*
 * Sends a single owner-info edit carrying the given params, reported through the callback.
 */
package com.welvaza.model.must.owner.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;

/**
 * 类描述：设置用户性别信息
 */
public class SetUserSexRequestModel extends BaseModel {

    public void updateUserSex(HashMap<String, String> params, CollectionResultCallback callback) {
        // Same action as the other edit methods, so the params map alone decides which fields are
        // set.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, callback);
    }
}
