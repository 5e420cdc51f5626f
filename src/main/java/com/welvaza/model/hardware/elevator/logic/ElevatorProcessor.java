/*
 * Parses the results of the elevator actions. processBusiness sends each finished request to a
 * parser chosen by its action id. The network list parser caches the raw resultList array in
 * ElevatorInfoPreferences. The local action rebuilds the same list from that cache, so the offline
 * list exists only after a successful online fetch. The QR code parser just extracts a string.
 */
package com.welvaza.model.hardware.elevator.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.hardware.elevator.action.ElevatorActionType;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo;
import com.welvaza.model.hardware.elevator.preference.ElevatorInfoPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 电梯信息Processer
 *
 */
public class ElevatorProcessor extends BaseHttpProcessor {
	/**
	 * 
	 * 获取实例
	 * 
	 */
	public synchronized static ElevatorProcessor getInstance() {
		return (ElevatorProcessor) getInstance(ElevatorProcessor.class);
	}

	/**
	 * Ids other than the three elevator actions leave the result untouched.
	 */
	@Override
	protected void processBusiness(IRequest request, IResponse result) {
		final int actionId = request.getActionId();
		if (actionId == ElevatorActionType.GET_ELEVATOR_LIST){
			parsedElevatorList(result);
		} else if (actionId == ElevatorActionType.GET_ELEVATOR_LIST_DB){
			getElevatorListDBData(result);
		} else if(actionId == ElevatorActionType.GET_TWOCODE_ELEVATOR) {
			parsedCodeElevator(result);
		}
	}

	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		return ElevatorActionType.class;
	}

	/**
	 * The list is set as result data only when the original data is a JSONObject, the result code
	 * is 0, and data.resultList is a JSON array; otherwise the result data is not set.
	 */
	private void parsedElevatorList(IResponse result){
		if (result.getNetOriginalData() instanceof JSONObject) {
			if (result.getResultCode() != 0) {
				return;
			}
			JSONObject json = (JSONObject)result.getNetOriginalData();
			Gson gson = new Gson();
			ElevatorInfo mElevator;
			if (json.has("data")){
				JSONObject jsonData = json.optJSONObject("data");
				if (null != jsonData){
					if (jsonData.has("resultList")) {
						JSONArray listJSon = jsonData.optJSONArray("resultList");
						List<ElevatorInfo> mList = new ArrayList<ElevatorInfo>();
						if (null != listJSon){
							// The raw array is cached before parsing. A later GET_ELEVATOR_LIST_DB
							// call can rebuild the same list even if an element here fails to
							// parse.
							saveElevatorInfo(listJSon.toString());
							// Each element goes through Gson into an ElevatorInfo; for example, a
							// resultList of two objects gives a list of two. An element whose get
							// throws JSONException is logged and skipped.
							for (int j=0;j<listJSon.length();j++){
								try {
									JSONObject jObject = (JSONObject) listJSon.get(j);
									JsonParser parser = new JsonParser();
									JsonElement e = parser.parse(jObject.toString());
									JsonObject jObject1 = e.getAsJsonObject();
									mElevator = gson.fromJson(jObject1, ElevatorInfo.class);
									mList.add(mElevator);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
							// An empty resultList still yields an empty list rather than no data.
							result.setResultData(mList);
						}
					}
				}
			}
		}

	}
	private void saveElevatorInfo(String s){
		ElevatorInfoPreferences.getInstance().saveElevatorInfo(s);
	}
	/**
	 * Rebuilds the list from the cached array string. Nothing cached, meaning an empty string,
	 * gives result code -1 and no data.
	 */
	private void getElevatorListDBData(IResponse result){
		String data =  ElevatorInfoPreferences.getInstance().getElevatorInfoListData();
		if (TextUtils.isEmpty(data)) {
			result.setResultCode(-1);
			return;
		}
		try{
			Gson gson = new Gson();
			ElevatorInfo mElevator;
			JSONArray listJSon;
			listJSon = new JSONArray(data);
			List<ElevatorInfo> mList = new ArrayList<ElevatorInfo>();
			// Writes the array's serialized form back to the same preference key.
			saveElevatorInfo(listJSon.toString());
			for (int i=0;i<listJSon.length();i++){
				JSONObject jObject = (JSONObject) listJSon.get(i);
				JsonParser parser = new JsonParser();
				JsonElement e = parser.parse(jObject.toString());
				JsonObject jObject1 = e.getAsJsonObject();
				mElevator = gson.fromJson(jObject1, ElevatorInfo.class);
				mList.add(mElevator);
			}
			result.setResultData(mList);
			result.setResultCode(0);
		} catch (JSONException e){
			e.printStackTrace();
			result.setResultCode(-1);
		}
	}

	/**
	 * Sets result data to the string at data.result. This parser does not check the result code,
	 * and a missing data object or result key leaves the data unset.
	 */
	private void parsedCodeElevator(IResponse result){
		if (result.getNetOriginalData() instanceof JSONObject) {
			JSONObject json = (JSONObject)result.getNetOriginalData();
			if (json.has("data")){
				JSONObject jsonData = json.optJSONObject("data");
				if (null != jsonData && jsonData.has("result")) {
					result.setResultData(jsonData.optString("result"));
				}
			}
		}
	}
}
