/*
 * Loads the public rent and sale lists. Houses and parking spaces each have a first-page call and
 * a more-pages call, under separate action ids that take the same kind of map. There are also
 * lookups for a city's regions and for dictionary lists, and every method forwards to
 * processNetAction on HouseRentProcessorV2.
 */
package com.welvaza.model.business.rentsale.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.rentsale.action.HouseRentTypeV2;
import com.welvaza.model.business.rentsale.logic.HouseRentProcessorV2;

import java.util.Map;

/**
 * 租售列表
 */
public class RentSaleListModel extends BaseModel {

    public void getHouseList(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.HOUSE_LIST_V2, params, callback);
    }

    public void getHouseListMore(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.HOUSE_LIST_MORE_V2, params, callback);
    }

    public void getPsList(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.PS_LIST_V2, params, callback);
    }

    public void getPsListMore(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.PS_LIST_MORE_V2, params, callback);
    }

    /**
     * Unlike the others it takes a single String as request data rather than a map.
     */
    public void getRegins(String params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.REGION_LIST_V2, params, callback);
    }

    public void queryDictList(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.DICT_LIST_V2, params, callback);
    }
}
