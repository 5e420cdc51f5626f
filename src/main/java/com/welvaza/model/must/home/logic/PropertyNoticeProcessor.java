/*
 * Parses the notice list response into PropertyNoticeInfo objects. processBusiness sends only
 * NOTICE_LIST to parsedNoticeList, so other action ids leave the response as it came.
 */
package com.welvaza.model.must.home.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.home.action.PropertyNoticeActionType;
import com.welvaza.model.must.home.model.PropertyNoticeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 公告查询逻辑
 */
public class PropertyNoticeProcessor extends BaseHttpProcessor {
	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		return PropertyNoticeActionType.class;
	}

	/**
	 * Declared synchronized, so calls lock on the PropertyNoticeProcessor class object while
	 * getInstance runs.
	 */
	public static synchronized  PropertyNoticeProcessor getInstance() {
		return (PropertyNoticeProcessor) getInstance(PropertyNoticeProcessor.class);
	}

	/**
	 * 解析小区公告列表
	 */
	private void parsedNoticeList(IResponse response) {
		// Parsing runs only for result code 0 with a JSONObject as raw data. It reads
		// data.infoList, and when that list is missing or empty no result data is set.
		if (response.getResultCode() == 0) {
			if(response.getNetOriginalData() instanceof JSONObject){
				JSONObject json = (JSONObject) response.getNetOriginalData();
				JSONObject returnData = json.optJSONObject("data");
				JSONArray infoList = returnData.optJSONArray("infoList");
				if(infoList != null && infoList.length() > 0){
					ArrayList<PropertyNoticeInfo> proInfoList = new ArrayList<PropertyNoticeInfo>();
					PropertyNoticeInfo info = null;
					JSONObject mObject = null;
					for(int i = 0;i < infoList.length();i++){
						mObject = infoList.optJSONObject(i);
						info = new PropertyNoticeInfo();
						// Any field absent from an entry becomes an empty string, so the copied
						// fields are never null.
						info.createTime = mObject.optString("createTime","");
						info.image = mObject.optString("image","");
						info.infoId = mObject.optString("infoId","");
						info.issuePerson = mObject.optString("issuePerson","");
						info.title = mObject.optString("title","");
						info.topFlg = mObject.optString("topFlg","");
						info.type = mObject.optString("type","");
						info.updateTime = mObject.optString("updateTime","");
						info.version = mObject.optString("version","");
						proInfoList.add(info);
					}
					response.setResultData(proInfoList);
				}

			}
		}
	}
	

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		if (PropertyNoticeActionType.NOTICE_LIST == actionId) {
			parsedNoticeList(response);
		}
	}

}
