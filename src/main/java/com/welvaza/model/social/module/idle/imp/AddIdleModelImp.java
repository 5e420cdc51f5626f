/*
 * Publishing requests for an idle item. The rent unit list and the save go through IdleProcessor,
 * and pictures go through FileHttpProcessor.
 */
package com.welvaza.model.social.module.idle.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.social.module.idle.action.IdleActionType;
import com.welvaza.model.social.module.idle.logic.IdleProcessor;

import java.util.List;
import java.util.Map;

/**
 * 
 */
public class AddIdleModelImp extends BaseModel {

    /** 出租的计价单位 */
    public void loadIdleRentUnit(Map<String, String> params, Cancelable callback) {
        // IdleProcessor parses the answer into a list of IdleRentUnit.
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_RENT_UNIT, params, callback);
    }

    /** 发布或修改闲置 */
    public void addIdle(Map<String, String> params, Cancelable callback) {
        // IDLE_ADD has no registered type, so the callback receives the data value unparsed.
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_ADD, params, callback);
    }

    /** 上传闲置图片，结果为图片地址（逗号分隔） */
    public void submitIdlePic(List<String> pics, Cancelable callback) {
        // The list of picture paths itself is the request data, not a parameter map, and the
        // multipart upload is handled by FileHttpProcessor.
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, pics, callback);
    }
}
