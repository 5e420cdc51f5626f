/*
 * Backs the house release form. It loads dictionary lists and an existing sale or rent listing,
 * uploads pictures, then submits a sale or rent listing. Every call except uploadImages goes to
 * HouseRentProcessorV2; uploadImages goes to FileHttpProcessor under the common multipart action
 * with the list of picture strings. Lookups take string maps, while the two submit calls take a
 * JSONObject body.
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
 * 发布房源
 */
public class HouseReleaseModel extends BaseModel {

    public void getDictlist(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.DICT_LIST_V2, params, callback);
    }

    public void getSaleHouseDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.SALE_HOUSE_DETAIL_V2, params, callback);
    }

    public void getRentHouseDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.RENT_HOUSE_DETAIL_V2, params, callback);
    }

    /**
     * The pictures go up first; the answer is the stored picture paths.
     */
    public void uploadImages(List<String> images, Cancelable callback) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, images, callback);
    }

    /**
     * The JSONObject is passed on unchanged, so the caller must build all of its keys, including
     * any uploaded picture paths.
     */
    public void submitHouseSaleRelease(JSONObject params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.SUBMIT_HOUSE_SALE_V2, params, callback);
    }

    public void submitHouseRentalRelease(JSONObject params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.SUBMIT_HOUSE_RENTAL_V2, params, callback);
    }
}
