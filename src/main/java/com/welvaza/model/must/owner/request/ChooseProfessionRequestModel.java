/*
 * Issues the network requests behind profession and profile completion: one fetch of the
 * profession list, one image upload, and four owner-info edits. Each method hands a processor, an
 * action id, a request value and the callback to processNetAction from BaseModel, and the result
 * reaches the caller only through that callback.
 */
package com.welvaza.model.must.owner.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.userinfomanager.action.ImproveInformationAction;
import com.welvaza.model.must.userinfomanager.logic.ImproveInformationProcessor;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：完善职业信息
 */
public class ChooseProfessionRequestModel extends BaseModel {

    /**
     * 获取职业列表
     */
    public void getProfessionInformation(CollectionResultCallback callback) {
        // No request value is needed, so null is passed as the payload.
        processNetAction(ImproveInformationProcessor.getInstance(), ImproveInformationAction.GET_PROFESSION_INFORMATION, null, callback);
    }

    /**
     * 上传头像接口
     * @param paths 本地图片路径
     */
    public void updateHeadImagePath(List<String> paths, CollectionResultCallback callback) {
        // The local paths themselves are the payload sent through the file upload processor.
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.UPLOAD, paths, callback);
    }

    /**
     * This and the next three methods have identical bodies; which profile fields change depends
     * only on the params map.
     */
    public void updateMyProfessionAndSex(HashMap<String,String> params, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, callback);
    }

    public void updateOnlyProfession(HashMap<String,String> params, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, callback);
    }

    public void updateHeadAndSexOrProfession(HashMap<String,String> params, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, callback);
    }

    public void updateUserInfoOnlySex(HashMap<String, String> params, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, callback) ;
    }
}
