/*
 * Requests one parking space's detail: getSalePsDetail passes its map and callback to
 * processNetAction under SALE_PS_DETAIL_V2 on HouseRentProcessorV2.
 */
package com.welvaza.model.business.rentsale.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.rentsale.action.HouseRentTypeV2;
import com.welvaza.model.business.rentsale.logic.HouseRentProcessorV2;

import java.util.Map;

/**
 * 车位详情
 */
public class PsDetailModel extends BaseModel {

    public void getSalePsDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.SALE_PS_DETAIL_V2, params, callback);
    }
}
