/*
 * Parses responses for the three service-number actions. processBusiness reads the request's
 * action id and routes the raw JSONObject response to one parser, which turns the "data" field
 * into model objects and stores them as the response's result data. The top-info parser also
 * writes the raw data to ServiceNumberPreferences, so a local copy is updated on each 0 or -1
 * result.
 */
package com.welvaza.model.must.property.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.property.action.ServiceNumberActionType;
import com.welvaza.model.must.property.model.ExcellentEmployeeInfo;
import com.welvaza.model.must.property.model.ServiceNumberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：服务号菜单布局接口
 */

public class ServiceNumberProcessor extends BaseHttpProcessor {

	public static final String TAG = "ServiceNumberProcessor";

	/**
	 * Returns the instance the base getInstance gives for this class, cast to this type.
	 */
	public static ServiceNumberProcessor getInstance() {

		return (ServiceNumberProcessor) getInstance(ServiceNumberProcessor.class);
	}

	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		return ServiceNumberActionType.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {

		int action = request.getActionId();
		// Action ids not matching any branch leave the response untouched.
		if (action == ServiceNumberActionType.SERVICE_NUMBER_MENU_LIST) {
			parseServiceNumberMenu(response);
		} else if (action == ServiceNumberActionType.GET_SERVICE_NUMBER_INFO) {
			parseServiceNumberInfo(response);
		} else if (action == ServiceNumberActionType.EXCELLENT_EMPLOYEE) {
			parseExcellentEmployee(response);
		}

	}

	//优秀员工列表
	private void parseExcellentEmployee(IResponse response) {
		// Unlike the other two parsers, this one reads the data whatever the result code is.
		JSONObject object = (JSONObject) response.getNetOriginalData();
		JSONArray array = object.optJSONArray("data");
		List<ExcellentEmployeeInfo> infos = new ArrayList<ExcellentEmployeeInfo>();
		// When "data" is missing or empty, setResultData is not called, so no list, not even an
		// empty one, is set.
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); ++i) {
				ExcellentEmployeeInfo info = ExcellentEmployeeInfo.fromJson(array.optJSONObject(i));
				infos.add(info);
			}
			response.setResultData(infos);
		}
	}

	//服务号顶部信息详情
	private void parseServiceNumberInfo(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject object = (JSONObject) response.getNetOriginalData();
			ServiceNumberInfo info = ServiceNumberInfo.fromJson(object.optJSONObject("data"));
			//把服务号顶部信息存储到本地一份
			ServiceNumberPreferences.getInstance().saveServiceNumberInfo(object.optJSONObject("data") != null ? object.optJSONObject("data").toString() : "");
			response.setResultData(info);
		} else if (response.getResultCode() == -1) {
			//如果接口返回的状态信息为-1，清空本地数据
			ServiceNumberPreferences.getInstance().saveServiceNumberInfo("");
			response.setResultData(null);
		}
	}

	//服务号菜单列表
	private void parseServiceNumberMenu(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject object = (JSONObject) response.getNetOriginalData();
			JSONArray array = object.optJSONArray("data");
			if (array != null && array.length() > 0) {
				List<NewMenuInfo> infos = new ArrayList<NewMenuInfo>();
				for (int i = 0; i < array.length(); ++i) {
					NewMenuInfo info = NewMenuInfo.fromJson(array.optJSONObject(i));
					infos.add(info);
				}
				response.setResultData(infos);
			}
		}
	}
}
