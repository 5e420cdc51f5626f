/*
 * Starts the network actions a house detail screen needs: sale or rent detail, the house config
 * list and similar houses. Each method hands its map of values and the callback to
 * processNetAction on the HouseRentProcessorV2 singleton. The methods differ only in action id, so
 * the method called decides which request is made.
 */
package com.welvaza.model.business.rentsale.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.rentsale.action.HouseRentTypeV2;
import com.welvaza.model.business.rentsale.logic.HouseRentProcessorV2;

import java.util.Map;

/**
 * 房源详情
 */
public class HouseDetailModel extends BaseModel {

    public void getSaleHouseDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.SALE_HOUSE_DETAIL_V2, params, callback);
    }

    public void getRentHouseDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.RENT_HOUSE_DETAIL_V2, params, callback);
    }

    public void getHouseConfig(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.HOUSE_CONFIG_V2, params, callback);
    }

    public void getSimilarHouse(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.SIMILAR_HOUSE_V2, params, callback);
    }
}
