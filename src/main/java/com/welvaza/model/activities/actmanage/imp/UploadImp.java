/*
 * Publishes picture posts: refreshMultipart sends a list of strings as a multipart upload through
 * FileHttpProcessor, and refreshActManage saves the post through CommonQuizProcessor.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.BBSRequstSetting;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.CommonQuizProcessor;
import com.welvaza.model.common.logic.FileHttpProcessor;

import java.util.List;
import java.util.Map;

/**
 * 发布晒图
 *
 */
public class UploadImp extends BaseModel {

    /**
     * 多文件上传
     */
    public void refreshMultipart(List<String> params, CollectionResultCallback cancelable) {
        // The list is handed to FileHttpProcessor unchanged under MULTIPART_UPLOAD, with the list
        // callback passed through.
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, params, cancelable);
    }

    /**
     * 晒图 发布
     */
    public void refreshActManage(Map<String, String> params, Cancelable cancelable) {
        // Makes the same ACT_MANAGE_SAVE request as ActManageDetailImp.actManageSave.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ACT_MANAGE_SAVE, params, cancelable);
    }
}
