/*
 * Sends the profile edits on the "my info" screen: an avatar upload via the file processor and
 * owner-info edits for head icon, nickname and description.
 */
package com.welvaza.model.must.owner.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：我的信息
 */
public class MyUserInfoRequestModel extends BaseModel {

    /**
     * Upload and the head-icon edit are separate requests; nothing here chains them, so the caller
     * must order them.
     */
    public void updateHeadImage(List<String> paths, CollectionResultCallback callback) {

        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.UPLOAD, paths, callback);
    }

    /**
     * Unlike its siblings this takes a plain Map and a ResultCallback rather than a
     * CollectionResultCallback.
     */
    public void updateMyHeadIconPath(Map<String, String> params, ResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, callback);
    }

    public void updateMyUserNickName(HashMap<String, String>params, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, callback);
    }

    public void updateMyUserDesc(HashMap<String, String>params, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, callback);
    }
}
