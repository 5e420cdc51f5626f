/*
 * Model for creating an activity: pictures are uploaded through the shared file processor, then
 * the activity form goes out as ACT_CREATE.
 */
package com.welvaza.model.activities.act.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.act.action.ActActionType;
import com.welvaza.model.activities.act.logic.MyActProcessor;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;

import java.util.List;
import java.util.Map;

/**
 * 发起活动
 */
public class CreateActImp extends BaseModel {

    /**
     * The pictures go up first; the answer is the stored picture path.
     */
    public void upload(List<String> images, Cancelable callback) {
        // Uses FileHttpProcessor, not MyActProcessor, so that processor decides the result format.
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, images, callback);
    }

    /**
     * MyActProcessor sets no result data for ACT_CREATE and writes nothing to the local table.
     */
    public void saveMy(Map<String, String> params, Cancelable callback) {
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_CREATE, params, callback);
    }
}
