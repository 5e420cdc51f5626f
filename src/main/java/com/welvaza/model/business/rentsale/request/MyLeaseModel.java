/*
 * Manages the user's own listings. It loads the user's house list and parking list, and for one
 * row it deletes it, takes it off shelf or lights it; house and parking versions differ only in
 * action id. Every call goes to the HouseRentProcessorV2 singleton, and the row actions use the
 * processNetAction overload that takes an extra int after the params.
 */
package com.welvaza.model.business.rentsale.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.rentsale.action.HouseRentTypeV2;
import com.welvaza.model.business.rentsale.logic.HouseRentProcessorV2;

import java.util.Map;

/**
 * 我的租售
 */
public class MyLeaseModel extends BaseModel {

    /**
     * Passes null as request data; this call sends no parameters of its own.
     */
    public void getMyHouseRentList(Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_MINE_RENT_LIST_V2, null, callback);
    }

    public void getMyPsRentList(Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_MINE_PS_LIST_V2, null, callback);
    }

    /**
     * The row index travels with the request as its other data.
     */
    public void deleteHouse(Map<String, String> params, int index, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_RENT_DELETE_V2, params, index, callback);
    }

    /**
     * The row index travels with the request as its other data.
     */
    public void offShelfHouse(Map<String, String> params, int index, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_RENT_OFF_SHELF_V2, params, index, callback);
    }

    /**
     * The row index travels with the request as its other data.
     */
    public void lightHouse(Map<String, String> params, int index, Cancelable callback) {
        // The house form of lighting; lightPs sends MINE_PS_LIGHT_V2 instead, so the caller picks
        // the method matching the row's listing kind.
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_RENT_LIGHT_V2, params, index, callback);
    }

    /**
     * The row index travels with the request as its other data.
     */
    public void deletePs(Map<String, String> params, int index, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_PS_DELETE_V2, params, index, callback);
    }

    /**
     * The row index travels with the request as its other data.
     */
    public void offShelfPs(Map<String, String> params, int index, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_PS_OFF_SHELF_V2, params, index, callback);
    }

    /**
     * The row index travels with the request as its other data.
     */
    public void lightPs(Map<String, String> params, int index, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_PS_LIGHT_V2, params, index, callback);
    }
}
