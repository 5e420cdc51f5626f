/*
 * Turns server replies to the approval requests into model objects and stores them on the response
 * as result data. bindRequestSetting ties this processor to SubmitApproveActionType, and
 * processBusiness picks one parser by the request's action id. The owner approval, auth check and
 * lessee approval actions are not parsed, so this class sets no result data for them. Each parser
 * reads the raw JSON from getNetOriginalData and leaves result data unset when the expected list
 * or object is absent or empty. The first two parsers run only for result code 0; the last two do
 * not check the result code.
 */
package com.welvaza.model.must.bchapprove.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.bchapprove.action.SubmitApproveActionType;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.model.must.bchapprove.model.HouseMemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交审批processor
 */

public class SubmitApproveProcessor extends BaseHttpProcessor {

	private static final String TAG = SubmitApproveProcessor.class.getSimpleName();

	public static SubmitApproveProcessor getInstance() {
		// The shared instance comes from the base class lookup keyed by this class, which is why
		// it can be cast back to SubmitApproveProcessor.
		SubmitApproveProcessor instance = (SubmitApproveProcessor) SubmitApproveProcessor.getInstance(SubmitApproveProcessor.class);

		return instance;
	}

	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		return SubmitApproveActionType.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// An action id that matches none of the branches leaves the response untouched.
		int action = request.getActionId();
		if (action == SubmitApproveActionType.GET_LESSEE_LIST) {//获取租户列表
			parseLesseeList(request, response);
		} else if (action == SubmitApproveActionType.OWNER_APPROVE || action == SubmitApproveActionType.IS_AUTH) {
			// 无需解析
		} else if (action == SubmitApproveActionType.GET_DICT_LIST) {//获取数据字典list
			parseDictList(response);
		} else if (action == SubmitApproveActionType.OWNER_APPROVE_LESSEE) {
			// 无需解析
		} else if (action == SubmitApproveActionType.APPLY_HOUSEHOLD_INFO) {//出租申请：查询租户信息
			queryRentUserInfo(response);
		} else if (action == SubmitApproveActionType.GET_HOUSEUSERLIST) {
			getHouseUserList(response);
		}
	}

	private void parseLesseeList(IRequest request, IResponse response) {
		if (response.getResultCode() == 0 && response.getNetOriginalData() != null) {
			try {
				JSONObject tempObject = (JSONObject) response.getNetOriginalData();

				// getJSONObject throws JSONException when "data" is missing or not an object; the
				// catch below swallows it, so no result data is set.
				JSONObject data = tempObject.getJSONObject("data");
				JSONArray resultList = data.optJSONArray("resultList");
				// A missing or empty resultList sets nothing, so callers see no result data rather
				// than an empty list.
				if (resultList != null && resultList.length() > 0) {
					List<CustInfo> houseList = new ArrayList<>();
					CustInfo houseInfo;
					JSONObject jsonObject;
					for (int i = 0; i < resultList.length(); i++) {
						houseInfo = new CustInfo();
						jsonObject = resultList.optJSONObject(i);
						// optString returns an empty string for a missing key, so absent fields
						// become "" rather than null.
						houseInfo.custId = jsonObject.optString("custId");
						houseInfo.communityId = jsonObject.optString("communityId");
						houseInfo.custTel = jsonObject.optString("custTel");
						houseInfo.custName = jsonObject.optString("custName");
						houseInfo.custGender = jsonObject.optString("custGender");
						houseInfo.custCard = jsonObject.optString("custCard");
						houseInfo.custType = jsonObject.optString("custType");
						houseList.add(houseInfo);
					}
					response.setResultData(houseList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void parseDictList(IResponse response) {
		if (response.getResultCode() == 0 && response.getNetOriginalData() != null) {
			JSONObject json = (JSONObject) response.getNetOriginalData();
			// optJSONObject is used here instead of getJSONObject, so a missing "data" just skips
			// parsing without an exception.
			JSONObject dataObject = json.optJSONObject("data");
			if (dataObject != null) {
				JSONArray resultList = dataObject.optJSONArray("resultList");
				if (resultList != null && resultList.length() > 0) {
					List<DictInfo> houseList = new ArrayList<>();
					DictInfo dictInfo;
					JSONObject jsonObject;
					for (int i = 0; i < resultList.length(); i++) {
						dictInfo = new DictInfo();
						jsonObject = resultList.optJSONObject(i);
						// Only code, name and value are filled; bespeakEnd is left null by this
						// parser.
						dictInfo.code = jsonObject.optString("code");
						dictInfo.name = jsonObject.optString("name");
						dictInfo.value = jsonObject.optString("value");
						houseList.add(dictInfo);
					}
					response.setResultData(houseList);
				}
			}

		}
	}

	private void queryRentUserInfo(IResponse response) {
		JSONObject oriData = (JSONObject) response.getNetOriginalData();
		// The reply nests one user object at data.result, not a list.
		if (oriData.has("data")) {
			JSONObject dataObj = oriData.optJSONObject("data");
			if (dataObj != null && dataObj.has("result")) {
				JSONObject userInfoObj = dataObj.optJSONObject("result");
				if (userInfoObj != null) {
					CustInfo custInfo = new CustInfo();
					custInfo.relId = userInfoObj.optString("relId");
					custInfo.communityId = userInfoObj.optString("communityId");
					custInfo.communityName = userInfoObj.optString("communityName");
					custInfo.houseName = userInfoObj.optString("houseName");
					custInfo.nickName = userInfoObj.optString("nickName");
					// Server keys differ from the model: tel goes to custTel, userType to
					// custType, inTime to startTime, outTime to endTime and gender to custGender.
					custInfo.custTel = userInfoObj.optString("tel");
					custInfo.custType = userInfoObj.optString("userType");
					custInfo.startTime = userInfoObj.optString("inTime");
					custInfo.endTime = userInfoObj.optString("outTime");
					custInfo.custGender = userInfoObj.optString("gender");
					custInfo.name = userInfoObj.optString("name");
					response.setResultData(custInfo);
				}
			}
		}
	}

	private void getHouseUserList(IResponse response) {
		JSONObject oriData = (JSONObject) response.getNetOriginalData();
		JSONArray dataArray;
		if (oriData.has("data")) {
			// Here "data" is itself the array of members, with no resultList wrapper.
			dataArray = oriData.optJSONArray("data");
			List<HouseMemberInfo> memberList = new ArrayList<>();
			if (dataArray != null && dataArray.length() > 0) {
				JSONObject memberObj;
				HouseMemberInfo memberInfo;
				for (int i = 0; i < dataArray.length(); i++) {
					memberObj = dataArray.optJSONObject(i);
					memberInfo = new HouseMemberInfo();
					// Each field ends up as the key's string or ""; for example an entry without
					// "tel" gives tel = "".
					memberInfo.houseId = TextUtils.isEmpty(memberObj.optString("houseId")) ? "" :
							memberObj.optString("houseId");
					memberInfo.nickName = TextUtils.isEmpty(memberObj.optString("nickName")) ? "" :
							memberObj.optString("nickName");
					memberInfo.userId = TextUtils.isEmpty(memberObj.optString("userId")) ? "" :
							memberObj.optString("userId");
					memberInfo.type = TextUtils.isEmpty(memberObj.optString("type")) ? "" :
							memberObj.optString("type");
					memberInfo.userIco = TextUtils.isEmpty(memberObj.optString("userIco")) ? "" :
							memberObj.optString("userIco");
					memberInfo.communityId = TextUtils.isEmpty(memberObj.optString("communityId")) ? "" :
							memberObj.optString("communityId");
					memberInfo.tel = TextUtils.isEmpty(memberObj.optString("tel")) ? "" :
							memberObj.optString("tel");

					memberList.add(memberInfo);
				}
			}

			// As with the other lists, an empty result is not stored.
			if (memberList.size() > 0) {
				response.setResultData(memberList);
			}
		}
	}
}
