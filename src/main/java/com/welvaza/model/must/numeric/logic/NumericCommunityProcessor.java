/*
 * Parses server replies for house verification requests. processBusiness does nothing unless the
 * result code is 0; it then sends house-user replies to getHouseUserList and my-house replies to
 * findMineHouse. findMineHouse returns the houses whose verification is pending, failed or
 * approved, and writes the approved houses' raw JSON to UserInfoPreferences as shared state. Both
 * dispatched parsers return early unless 'data' is a JSON object.
 */
package com.welvaza.model.must.numeric.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.numeric.action.NumericActionType;
import com.welvaza.model.must.numeric.enums.ApproveHouseStatusEnums;
import com.welvaza.model.must.numeric.model.ApproveHouseInfo;
import com.welvaza.model.must.numeric.model.HouseMemberInfo;
import com.welvaza.model.must.numeric.model.ResidentApproveInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于房屋认证的业务处理
 *
 *
 */
public class NumericCommunityProcessor extends BaseHttpProcessor {

    public static final String TAG = "NumericCommunityProcessor";

    public static NumericCommunityProcessor getInstance() {
        return (NumericCommunityProcessor) getInstance(NumericCommunityProcessor.class);
    }

    /**
     * Links this processor to the NumericActionType ids.
     */
    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return NumericActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // Error replies skip all parsing, so on failure neither the result data nor the stored
        // owner houses change here.
        if (response.getResultCode() == 0) {
            if (actionId == NumericActionType.GET_HOUSEUSERLIST) {
                getHouseUserList(request,response);
            }
            else if (actionId == NumericActionType.SUBMIT_FAIL_USERATUH) {
                // 无需解析返回数据
            }
            else if(actionId == NumericActionType.FIND_MINE_HOUSE){
                findMineHouse(request,response);
            }
        }
    }

    /**
     * Expects 'data' to be an object holding a houseList array; each entry becomes an
     * ApproveHouseInfo, with string and int defaults for missing keys.
     */
    private void findMineHouse(IRequest request, IResponse response) {

        JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
        // Returns before touching preferences when 'data' is missing or an empty string, so the
        // stored owner house list stays as it was.
        if (!jsonObject.has("data") || TextUtils.isEmpty(jsonObject.optString("data")) ){
            return;
        }
        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
        // A 'data' value that is not a JSON object, such as an array, also ends here.
        if (dataJsonObject == null){
            return;
        }
        JSONArray jsonList = dataJsonObject.optJSONArray("houseList");
        List<ApproveHouseInfo> list = new ArrayList<ApproveHouseInfo>();
        // Collects the unparsed JSON of approved houses, kept apart from the parsed list.
        JSONArray ownerHouses = new JSONArray();
        if (jsonList != null && jsonList.length() > 0){
            for (int i = 0;i < jsonList.length();i++){
                JSONObject jsonData = jsonList.optJSONObject(i);
                ApproveHouseInfo info = new ApproveHouseInfo();
                info.relId = jsonData.optString("relId","");
                info.houseId = jsonData.optString("houseId","");
                info.houseName = jsonData.optString("houseName","");
                info.buildId = jsonData.optInt("buildId",0);
                info.buildName = jsonData.optString("buildName","");
                info.unitId = jsonData.optInt("unitId",0);
                info.unitName = jsonData.optString("unitName","");
                // A missing authFlag becomes -2, which matches no status, so such a house is
                // neither listed nor stored as owned.
                info.authFlag = jsonData.optInt("authFlag",-2);
                info.defaultFlag = jsonData.optString("defaultFlag","");
                info.userCount = jsonData.optString("userCount","");
                info.type = jsonData.optString("type","");
                info.roomNo = jsonData.optString("roomNo","");
                info.custType = jsonData.optString("custType","");
                info.userType = jsonData.optString("userType","");
                // Keeps statuses 1, 2 and 4 and drops NO_APPLY (0) and MOVE_OUT (3); with flags 1,
                // 3 and 4, the list gets the first and third house.
                if (ApproveHouseStatusEnums.APPLYING.value() == info.authFlag ||
                        ApproveHouseStatusEnums.APPLY_SUCCESS.value() == info.authFlag ||
                        ApproveHouseStatusEnums.APPLY_FAIL.value() == info.authFlag){
                    list.add(info);
                }
                // Only APPLY_SUCCESS houses go into the owned set, so in that example only the
                // third house is stored.
                if (ApproveHouseStatusEnums.APPLY_SUCCESS.value() == info.authFlag) {
                    ownerHouses.put(jsonData);
                }
            }
        }
        // the approved houses are the resident's houses that the bill, visitor, rent and activity screens offer
        UserInfoPreferences.getInstance().setOwnerHouseList(ownerHouses.toString());
        // The result is set even when empty, unlike in getHouseUserList; the preference write
        // above also runs for an empty houseList, storing "[]" in place of any earlier owned
        // houses.
        response.setResultData(list);
    }


    /**
     * Reads data.userList into HouseMemberInfo entries and sets result data only when at least one
     * user was parsed; an empty or missing list leaves it unset.
     */
    private void getHouseUserList(IRequest request, IResponse response) {
        JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
        // Unlike findMineHouse, there is no empty-string check; a non-object 'data' is caught by
        // the null check below.
        if (!jsonObject.has("data")){
            return;
        }
        JSONObject dataJsonObject = jsonObject.optJSONObject("data");

        if (dataJsonObject == null){
            return;
        }
        JSONArray jsonList = dataJsonObject.optJSONArray("userList");
        List<HouseMemberInfo> list = new ArrayList<HouseMemberInfo>();
        if (jsonList != null && jsonList.length() > 0){
            for (int i = 0;i < jsonList.length();i++){
                JSONObject jsonData = jsonList.optJSONObject(i);
                HouseMemberInfo info = new HouseMemberInfo();
                info.userId = jsonData.optString("userId", "");
                info.communityId = jsonData.optString("communityId", "");
                info.nickName = jsonData.optString("nickName", "");
                info.name = jsonData.optString("name", "");
                info.userIco = jsonData.optString("userIco", "");
                info.tel = jsonData.optString("tel", "");
                info.houseId = jsonData.optString("houseId", "");
                info.type = jsonData.optString("type", "");
                // A missing houseRelation defaults to 0, which HouseRelationEnums.toEnum maps to
                // null and toTagName maps to an empty string.
                info.houseRelation = jsonData.optInt("houseRelation", 0);
                list.add(info);
            }
        }
        if (list.size() > 0){
            response.setResultData(list);
        }

    }


    /**
     * Reads a top-level 'data' array of resident verification records into ResidentApproveInfo
     * entries, setting result data only when one or more were read.
     */
    private void findHouseByUserId(IRequest request, IResponse response) {
        JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
        if (!jsonObject.has("data") || TextUtils.isEmpty(jsonObject.optString("data")) ){
            return;
        }
        JSONArray jsonList = jsonObject.optJSONArray("data");
        List<ResidentApproveInfo> list = new ArrayList<ResidentApproveInfo>();
        if (jsonList != null && jsonList.length() > 0){
            for (int i = 0;i < jsonList.length();i++){
                JSONObject jsonData = jsonList.optJSONObject(i);
                ResidentApproveInfo info = new ResidentApproveInfo();
                // Each field is read twice: an empty or missing value becomes "", and any other
                // value keeps what optString returns.
                info.status = TextUtils.isEmpty(jsonData.optString("status")) ? "" : jsonData.optString("status");
                info.nickName = TextUtils.isEmpty(jsonData.optString("nickName")) ? "" :  jsonData.optString("nickName");
                info.buildId = TextUtils.isEmpty(jsonData.optString("buildId")) ? "" : jsonData.optString("buildId");
                info.userId = TextUtils.isEmpty(jsonData.optString("userId")) ? "" : jsonData.optString("userId");
                info.name = TextUtils.isEmpty(jsonData.optString("name")) ? "" : jsonData.optString("name");
                info.roomNo = TextUtils.isEmpty(jsonData.optString("roomNo")) ? "" : jsonData.optString("roomNo");
                info.ico = TextUtils.isEmpty(jsonData.optString("ico")) ? "" : jsonData.optString("ico");
                info.house_name = TextUtils.isEmpty(jsonData.optString("house_name")) ? "" : jsonData.optString("house_name");
                info.houseId = TextUtils.isEmpty(jsonData.optString("houseId")) ? "" : jsonData.optString("houseId");
                info.unitId = TextUtils.isEmpty(jsonData.optString("unitId")) ? "" : jsonData.optString("unitId");
                info.communityId = TextUtils.isEmpty(jsonData.optString("communityId")) ? "" : jsonData.optString("communityId");
                list.add(info);
            }
        }
        if (list.size() > 0){
            response.setResultData(list);
        }

    }


}
