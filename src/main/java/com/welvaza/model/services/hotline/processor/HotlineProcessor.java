/*
 * Parses the JSON replies of the three hotline actions into result data on the response object.
 * processBusiness dispatches on the request's action id to one parser per action. Each parser
 * reads getNetOriginalData as a JSONObject and acts only when the result code is 0 and a data key
 * exists; otherwise result data stays unset. The steward list becomes HouseKeeperInfo objects, the
 * supervision list becomes HotLineDictionary objects, and the service centre reply becomes a plain
 * string.
 */
package com.welvaza.model.services.hotline.processor;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.services.hotline.action.HouseKeeperType;
import com.welvaza.model.services.hotline.model.HotLineDictionary;
import com.welvaza.model.services.hotline.model.HouseKeeperInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物业热线解析类
 */
public class HotlineProcessor extends BaseHttpProcessor {
    public static HotlineProcessor getInstance() {
        // Casts what the base getInstance(Class) returns for HotlineProcessor.
        return (HotlineProcessor) getInstance(HotlineProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // Ties this processor to HouseKeeperType, whose action ids processBusiness matches.
        return HouseKeeperType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // An action id that matches no branch leaves the response unchanged.
        int actionId = request.getActionId();
        if (actionId == HouseKeeperType.HOTLINE)// 物业热线
        {
            parseHotline(response);
        } else if (actionId == HouseKeeperType.SUPERVISE_HOTLINE)// 监督热线
        {
            parseSuperviseHotline(response);
        } else if (actionId == HouseKeeperType.PROPERTY_SERVICE_CENTER)// 社区服务热线
        {
            parsePropertyService(response);
        }
    }

    /**
     * 社区服务热线
     *
     * @param response 网络数据返回类
     */
    private void parsePropertyService(final IResponse response) {
        JSONObject result = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && result.has("data")) {
            // optString returns the data value as text, so an object or number under data is
            // passed on in its string form.
            response.setResultData(result.optString("data"));
        }
    }

    /**
     * 物业热线
     *
     * @param response 网络返回数据
     */
    private void parseHotline(final IResponse response) {
        JSONObject result = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && result.has("data")) {
            // Created before data is inspected, so a code 0 reply whose list is missing or empty
            // yields an empty list rather than no result.
            ArrayList<HouseKeeperInfo> housekeepers = new ArrayList<HouseKeeperInfo>();
            JSONObject data = result.optJSONObject("data");
            if (data != null && data.has("list")) {
                JSONArray jsonList = data.optJSONArray("list");
                if (jsonList != null && jsonList.length() > 0) {
                    JSONObject item = null;
                    HouseKeeperInfo model = null;
                    for (int i = 0; i < jsonList.length(); ++i) {
                        model = new HouseKeeperInfo();
                        item = jsonList.optJSONObject(i);
                        // The opt getters fall back to defaults for absent keys: 0 for numbers and
                        // an empty string for strings.
                        model.userId = item.optLong("userId");
                        model.userName = item.optString("userName");
                        model.nickName = item.optString("nickName");
                        model.sex = item.optInt("sex");
                        model.tel = item.optString("tel");
                        model.qq = item.optString("qq");
                        model.email = item.optString("email");
                        model.icoPath = item.optString("icoPath");
                        housekeepers.add(model);
                    }
                }
            }
            response.setResultData(housekeepers);
        }
    }

    /**
     * 解析监督热线返回数据
     *
     * @param response 网络返回数据类
     */
    private void parseSuperviseHotline(final IResponse response) {
        JSONObject result = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && result.has("data") && result != null &&
                result.has("data")) {
            JSONObject dataObj = result.optJSONObject("data");
            if (dataObj != null && dataObj.has("result")) {
                JSONArray arrays = dataObj.optJSONArray("result");
                // Stays null, and no result data is set, when result is missing or empty;
                // parseHotline sets an empty list in that case instead.
                List<HotLineDictionary> infoList = null;
                if (arrays != null && arrays.length() > 0) {
                    JSONObject itemObj = null;
                    HotLineDictionary hotLineDictionary = null;
                    infoList = new ArrayList<HotLineDictionary>();
                    for (int i = 0; i < arrays.length(); i++) {
                        hotLineDictionary = new HotLineDictionary();
                        itemObj = arrays.optJSONObject(i);
                        // Each field falls back to 0 or an empty string when the item lacks the
                        // key; dicId relies on optInt's own default of 0.
                        hotLineDictionary.dictionaryId = itemObj.optInt("dictionaryId", 0);
                        hotLineDictionary.dicId = itemObj.optInt("dicId");
                        hotLineDictionary.code = itemObj.optString("code", "");
                        hotLineDictionary.name = itemObj.optString("name", "");
                        hotLineDictionary.value = itemObj.optString("value", "");
                        hotLineDictionary.orderNo = itemObj.optInt("orderNo", 0);
                        hotLineDictionary.type = itemObj.optString("type", "");
                        hotLineDictionary.status = itemObj.optString("status", "");
                        hotLineDictionary.remark = itemObj.optString("remark", "");
                        hotLineDictionary.createTime = itemObj.optString("createTime", "");
                        hotLineDictionary.updateTime = itemObj.optString("updateTime", "");
                        infoList.add(hotLineDictionary);
                    }
                    // Set only after every item is parsed, and the list keeps the server's order.
                    response.setResultData(infoList);
                }
            }
        }
    }

}
