/*
 * Turns rent/sale API responses into typed result data. It binds HouseRentTypeV2 so request ids
 * resolve to endpoints. After each response, processBusiness looks up the Java type for the action
 * id and, on success, parses the "data" value into it with Gson. Screens then read that value as
 * the response's result data.
 */
package com.welvaza.model.business.rentsale.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.business.rentsale.action.HouseRentTypeV2;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.HouseDetailBeanV2;
import com.welvaza.model.business.rentsale.model.HouseListBean;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.model.PSListBean;
import com.welvaza.model.business.rentsale.model.ParkingSpaceDetail;
import com.welvaza.model.business.rentsale.model.RegionBeanData;
import com.welvaza.model.common.BaseHttpProcessor;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 房屋租售数据处理
 */
public class HouseRentProcessorV2 extends BaseHttpProcessor {

    public static HouseRentProcessorV2 getInstance() {
        // Obtained through the base class lookup by class and cast to this type.
        return (HouseRentProcessorV2) getInstance(HouseRentProcessorV2.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return HouseRentTypeV2.class;
    }

    /**
     * Result code 0 with a "data" value is read into the type of the action; of the write actions
     * only the help-find request carries result data, which its screen waits for.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // A non-zero result code, or raw data that is not a JSONObject, leaves the result data
        // unset, so callers get no parsed value.
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) response.getNetOriginalData();
        Type type = dataType(request.getActionId());
        // isNull is true both for a missing "data" key and for JSON null. Actions with no mapped
        // type are skipped, so they carry no result data.
        if (type != null && !json.isNull("data")) {
            // The value is written back to text and parsed again by Gson. A shape that does not
            // match the type throws from Gson, and this method does not catch it.
            response.setResultData(new Gson().fromJson(json.opt("data").toString(), type));
        }
    }

    private static Type dataType(int actionId) {
        if (actionId == HouseRentTypeV2.HOUSE_LIST_V2 || actionId == HouseRentTypeV2.HOUSE_LIST_MORE_V2) {
            return HouseListBean.class;
        } else if (actionId == HouseRentTypeV2.PS_LIST_V2 || actionId == HouseRentTypeV2.PS_LIST_MORE_V2) {
            return PSListBean.class;
        } else if (actionId == HouseRentTypeV2.REGION_LIST_V2) {
            return RegionBeanData.class;
        } else if (actionId == HouseRentTypeV2.DICT_LIST_V2 || actionId == HouseRentTypeV2.HOUSE_CONFIG_V2) {
            // A TypeToken subclass keeps the element type, so Gson builds DictModel items rather
            // than generic maps.
            return new TypeToken<ArrayList<DictModel>>() {
            }.getType();
        } else if (actionId == HouseRentTypeV2.SALE_HOUSE_DETAIL_V2 || actionId == HouseRentTypeV2.RENT_HOUSE_DETAIL_V2) {
            return HouseDetailBeanV2.class;
        } else if (actionId == HouseRentTypeV2.SALE_PS_DETAIL_V2 || actionId == HouseRentTypeV2.PS_DETAIL_V2) {
            return ParkingSpaceDetail.class;
        } else if (actionId == HouseRentTypeV2.SIMILAR_HOUSE_V2 || actionId == HouseRentTypeV2.GET_MINE_RENT_LIST_V2
                || actionId == HouseRentTypeV2.GET_MINE_PS_LIST_V2) {
            // Similar houses and both "mine" lists come back as lists of HouseListItem. For
            // example, a data value of [{...},{...}] becomes an ArrayList of two items.
            return new TypeToken<ArrayList<HouseListItem>>() {
            }.getType();
        } else if (actionId == HouseRentTypeV2.HELP_FIND_V2) {
            // Parsing into Object gives Gson's generic form: objects become maps and numbers
            // become doubles.
            return Object.class;
        }
        // Null means the action has no result to parse; processBusiness then leaves the result
        // data unset.
        return null;
    }
}
