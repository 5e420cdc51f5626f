/*
 * Parses the JSON responses of the three ImproveInformationAction requests into result objects.
 * processBusiness picks one parser by the request's action id, and bindRequestSetting ties this
 * processor to ImproveInformationAction. Each parser reads the raw JSONObject from
 * getNetOriginalData, takes its "data" member and stores what it builds through setResultData.
 * When "data" is absent nothing is stored. The instance is obtained through the inherited
 * getInstance(Class) lookup.
 */
package com.welvaza.model.must.userinfomanager.logic;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.userinfomanager.action.ImproveInformationAction;
import com.welvaza.model.must.userinfomanager.model.ProfessionChildInfo;
import com.welvaza.model.must.userinfomanager.model.ProfessionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImproveInformationProcessor extends BaseHttpProcessor {

	private final static String TAG = ImproveInformationProcessor.class.getSimpleName();

	public static ImproveInformationProcessor getInstance() {
		// The inherited lookup is keyed by this class; the cast throws ClassCastException if it
		// ever returned another type.
		Object processor = getInstance(ImproveInformationProcessor.class);
		return (ImproveInformationProcessor) processor;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		
		// Each branch handles one action id; an id matching none leaves the response untouched.
		if (actionId == ImproveInformationAction.GET_PROFESSION_INFORMATION) {
			//获取行业信息
			parsedProfessionData(response);
		} else if (actionId == ImproveInformationAction.GET_PERSONAL_HOMEPAGE_INFORMATION) {
			//获取个人信息
			parsedPersonalData(response);
		} else if (actionId == ImproveInformationAction.GET_INFO_PERFECT_REWARD) {
			//信息完善奖励
			parsedReward(response);
		}
	}

	@Override
	protected Class<? extends RequestSetting> bindRequestSetting() {
		return ImproveInformationAction.class;
	}

	/**
	 * 信息完善奖励礼品
	 */
	private void parsedReward(IResponse response) {
		JSONObject responseJsonData = (JSONObject) response.getNetOriginalData();
		// Unlike the other two parsers, this one runs for any result code; an absent
		// completeInformation key is stored as an empty string.
		if (responseJsonData != null && responseJsonData.has("data")){
			JSONObject data = responseJsonData.optJSONObject("data");
			if (data != null) {
				String completeInformation = data.optString("completeInformation", "");
				response.setResultData(completeInformation);
			}
		}
	}
	
	/**
	 * 获取基本个人信息
	 */
	private void parsedPersonalData(IResponse response) {
		// Only result code 0 is parsed; any other code, or a response without data, leaves the
		// result data unset.
		if (response.getResultCode()==0){
			JSONObject responseJsonData = (JSONObject) response.getNetOriginalData();
			if (responseJsonData != null && responseJsonData.has("data")){
				JSONObject data = responseJsonData.optJSONObject("data");
				UserInfo userInfo = new UserInfo();
                //处理用户信息
                userInfo.userId = data.optString("userId", "");
                userInfo.desc = data.optString("desc", "");
                userInfo.ico = data.optString("ico", "");
                // JSON keys and fields differ in places: nickname fills nickName, city fills
                // cityName and jobCommunity fills communityId.
                userInfo.nickName = data.optString("nickname", "");
                userInfo.levelUrl = data.optString("levelUrl", "");
                userInfo.level = data.optString("level", "");
                // optInt without a default gives 0 when authType is missing or not a number.
                userInfo.authType = data.optInt("authType");

                /**是否完善信息标志*/
                userInfo.profileFinishFlag = data.optString("profileFinishFlag","");
                /**社区名称*/
                userInfo.communityName = data.optString("communityName","");
                /**性别*/
                userInfo.sex = data.optString("sex","");
                /**城市*/
                userInfo.cityId = data.optString("cityId","");
                userInfo.cityName = data.optString("city","");
                /**职业所在小区ID*/
                userInfo.communityId = data.optString("jobCommunity","");

				response.setResultData(userInfo);
			}
		}
	}

	/**
	 * 获取行业信息
	 */
	private void parsedProfessionData(IResponse response) {
		if (response.getResultCode()==0){
			JSONObject responseJsonData = (JSONObject) response.getNetOriginalData();
			if (responseJsonData != null && responseJsonData.has("data")){
				// The list is built before the array is checked, so a data member that is empty or
				// not an array still stores an empty list.
				List<ProfessionInfo> professionList = new ArrayList<>();
				JSONArray dataArray = responseJsonData.optJSONArray("data");
				if (dataArray!=null && dataArray.length()>0){
					// Parents keep the order of the JSON array; orderNo is copied as text and not
					// used to sort.
					for (int i=0; i<dataArray.length(); i++){
						JSONObject uopData = dataArray.optJSONObject(i);
						ProfessionInfo uop = new ProfessionInfo();
						uop.professionId = uopData.optString("professionId", "");
						uop.professionName = uopData.optString("professionName", "");
						String orderNo = uopData.optString("orderNo", "");
						uop.orderNo = orderNo;
						JSONArray childArray = uopData.optJSONArray("childList");
						// Every parent gets a non-null childList, empty when childList is absent
						// or has no entries.
						ArrayList<ProfessionChildInfo> childList = new ArrayList<>();
						if (childArray!=null && childArray.length()>0){
							for (int j=0; j<childArray.length(); j++){
								ProfessionChildInfo item = new ProfessionChildInfo();
								JSONObject itemData = childArray.optJSONObject(j);
								item.professionId = itemData.optString("professionId", "");
								item.professionName = itemData.optString("professionName", "");
								item.orderNo = itemData.optString("orderNo", "");
								childList.add(item);
							}
						}
						uop.childList = childList;
						professionList.add(uop);
					}
				}
				response.setResultData(professionList);
			}
		}
	}
	

}
