/*
 * Parses points responses by action id. Coupon lists and user level lists arrive as JSON arrays
 * and become typed ArrayLists through Gson with a TypeToken. The add-points call returns one
 * object, mapped to GrowthInfo. Error results and bodies that are not JSON objects are dropped
 * before any parsing.
 */
package com.welvaza.model.common.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.model.common.model.GrowthInfo;
import com.welvaza.model.common.model.UserIntegralLevel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 积分：余额券列表、行为加积分、用户等级
 */
public class IntegralProcessor extends BaseHttpProcessor {

    public static IntegralProcessor getInstance() {
        return (IntegralProcessor) getInstance(IntegralProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return IntegralRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        Object data = ((JSONObject) response.getNetOriginalData()).opt("data");
        int actionId = request.getActionId();
        // Each branch also requires the matching JSON shape. An action whose data has the other
        // shape, or any other action id, leaves the result data unset.
        if (actionId == IntegralRequestSetting.GET_COUPON_LIST && data instanceof JSONArray) {
            // The anonymous TypeToken subclass keeps the element type, so Gson builds CouponInfo
            // items rather than generic maps.
            ArrayList<CouponInfo> coupons = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<CouponInfo>>() {
            }.getType());
            response.setResultData(coupons);
        } else if (actionId == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS && data instanceof JSONObject) {
            response.setResultData(new Gson().fromJson(data.toString(), GrowthInfo.class));
        } else if (actionId == IntegralRequestSetting.GET_USER_INTEGRAL_INFO && data instanceof JSONArray) {
            ArrayList<UserIntegralLevel> levels = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<UserIntegralLevel>>() {
            }.getType());
            response.setResultData(levels);
        }
    }
}
