/*
 * Parses server replies for the building, unit and room pickers. processBusiness picks a parser by
 * the request's action id, and each parser runs only when the result code is 0. A parser reads the
 * 'data' array from the raw JSONObject, builds BuildInfo, UnitInfo or RoomInfo entries, and sets
 * the list as result data. An entry whose id equals the id saved in
 * ApproveAddressSharedPreferences is flagged isChoose, so the entry matching an earlier saved
 * choice is marked.
 */
package com.welvaza.model.must.numeric.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.numeric.action.HouseAction;
import com.welvaza.model.must.numeric.model.BuildInfo;
import com.welvaza.model.must.numeric.model.RoomInfo;
import com.welvaza.model.must.numeric.model.UnitInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于房屋的业务处理
 * 
 * 
 */
public class HouseInfoProcessor extends BaseHttpProcessor {

	private static final String TAG = "HouseInfoProcessor";

	/**
	 * Casts the result of the inherited getInstance(Class) lookup to this type.
	 */
	public static HouseInfoProcessor getInstance() {
		return (HouseInfoProcessor) getInstance(HouseInfoProcessor.class);
	}

    /**
     * Links this processor to HouseAction, whose ids processBusiness compares against.
     */
    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return HouseAction.class;
    }

    /**
     * Only BUILD_LIST, UNIT_LIST and ROOM_LIST are parsed here; ADD_HOUSE, GET_HOUSE or any other
     * id leaves the response as it came.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if(actionId == HouseAction.BUILD_LIST){ //楼栋
            getBuildList(response);
        }else if(actionId == HouseAction.UNIT_LIST){//单元
            getUnitList(response);
        }else if(actionId == HouseAction.ROOM_LIST){//房屋
            getRoomListNew(response);
        }

    }

    /**
     * 获取楼栋列表
     * @param response
     */
    private void getBuildList(IResponse response) {
        if (response.getResultCode() == 0) {
            // Expects the raw payload to be a JSONObject; the cast throws otherwise.
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONArray dataJsonArray = jsonObject.optJSONArray("data");
            // With no 'data' array the result data is not set at all.
            if(dataJsonArray != null){
                List<BuildInfo> buildInfoList = new ArrayList<BuildInfo>();
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    BuildInfo info = new BuildInfo();
                    JSONObject jsonInfo = dataJsonArray.optJSONObject(i);
                    info.buildId = jsonInfo.optString("buildId");
                    info.name = jsonInfo.optString("name");
                    info.sortNo = jsonInfo.optInt("sortNo");
                    info.isUnit = jsonInfo.optInt("isUnit");
                    // The saved building id is read for each element; with a stored id of "12",
                    // only the element whose buildId is "12" gets isChoose set, and the rest are
                    // left untouched.
                    String submitBuildId = ApproveAddressSharedPreferences.getInstance().getSubmitBuildId();
                    // optString never returns null, so this equals call cannot throw even when
                    // buildId is missing.
                    if(info.buildId.equals(submitBuildId)){
                        info.isChoose = true;
                    }
                    buildInfoList.add(info);
                }
                response.setResultData(buildInfoList);
            }
        }
    }

    /**
     * 获取单元列表
     * @param response
     */
    private void getUnitList(IResponse response) {
        if (response.getResultCode() == 0) {
            List<UnitInfo> unitInfoList = new ArrayList<UnitInfo>();
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONArray dataJsonArray = jsonObject.optJSONArray("data");
            if(dataJsonArray != null){
                for (int i = 0; i < dataJsonArray.length(); i++){
                    JSONObject jsonInfo = dataJsonArray.optJSONObject(i);
                    UnitInfo info = new UnitInfo();
                    info.unit = jsonInfo.optString("unit");
                    info.unitId = jsonInfo.optString("unitId");
                    // Same preselection rule as for buildings, keyed on unitId and the saved unit
                    // id.
                    String submitUnitId = ApproveAddressSharedPreferences.getInstance().getSubmitUnitId();
                    if(info.unitId.equals(submitUnitId)){
                        info.isChoose = true;
                    }
                    unitInfoList.add(info);
                }
                response.setResultData(unitInfoList);
            }
        }
    }

    /**
     * 获取房间列表
     * @param response
     */
    private void getRoomListNew(IResponse response) {
        // Here the list is set even when 'data' is missing, so a successful reply always yields a
        // list, possibly empty; the building and unit parsers leave result data unset in that
        // case.
        if (response.getResultCode() == 0) {
            List<RoomInfo> roomInfoList =  new ArrayList<RoomInfo>();
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONArray dataJsonArray = jsonObject.optJSONArray("data");
            if(dataJsonArray != null){
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    RoomInfo info = new RoomInfo();
                    JSONObject json = dataJsonArray.optJSONObject(i);
                    info.houseId = json.optString("houseId");
                    info.roomNo = json.optString("roomNo");
                    info.unit = json.optString("unit");
                    String submitHouseId = ApproveAddressSharedPreferences.getInstance().getSubmitHouseId();
                    if(info.houseId.equals(submitHouseId)){
                        info.isChoose = true;
                    }
                    roomInfoList.add(info);
                }
            }
            response.setResultData(roomInfoList);
        }
    }


}
