/*
 * Backs the parking release form much as HouseReleaseModel backs houses. It loads an existing
 * space with getPsDetail, loads dictionaries, uploads pictures through FileHttpProcessor, then
 * submits the JSON body under SUBMIT_PS_V2.
 */
package com.welvaza.model.business.rentsale.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.rentsale.action.HouseRentTypeV2;
import com.welvaza.model.business.rentsale.logic.HouseRentProcessorV2;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布车位
 */
public class PsReleaseModel extends BaseModel {

    /**
     * Uses PS_DETAIL_V2, which is not the SALE_PS_DETAIL_V2 action that PsDetailModel sends.
     */
    public void getPsDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.PS_DETAIL_V2, params, callback);
    }

    public void getDictList(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.DICT_LIST_V2, params, callback);
    }

    /**
     * The pictures go up first; the answer is the stored picture paths.
     */
    public void uploadImages(List<String> images, Cancelable callback) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, images, callback);
    }

    /**
     * The body goes on as given, so any picture paths returned by uploadImages must already be in
     * it.
     */
    public void submitPsRelease(JSONObject params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.SUBMIT_PS_V2, params, callback);
    }
}
