/*
 * Parses advert responses and keeps a stored copy of the raw replies so later local requests can
 * be answered without the network. processBusiness routes on the request's action id. Network list
 * and config replies are saved to preferences and then parsed, while the two local action ids
 * reread those saved strings and build the same result types. The local readers yield data only
 * when a saved string exists and parses, and they mark success with result code 0, which the
 * network parsers never set.
 */
package com.welvaza.model.must.advert.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.BaseNetProcessor;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.base.preferences.TxAdConfigPreferences;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：广告进程逻辑处理类
 */

public class AdvertProcessor extends BaseHttpProcessor{

    /**
     * Returns the instance BaseNetProcessor keeps for this class, cast back to AdvertProcessor.
     */
    public static AdvertProcessor getInstance(){
        return (AdvertProcessor) BaseNetProcessor.getInstance(AdvertProcessor.class);
    }
    /**
     * Ties this processor to AdvertActionType, whose build supplies the url for each id.
     */
    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return AdvertActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Ids without a branch here, such as COUNT_CLICK_TIME and IS_NEED_SHOW_ADVERT, get no
        // parsing and keep whatever the response already holds.
        int id = request.getActionId();
        if(id == AdvertActionType.NEW_ADVERT_LIST_LOCAL) {
            parsedNewAdvertListLocal(request,response);
        } else if (id == AdvertActionType.NEW_ADVERT_LIST) {
            parsedNewAdvertList(request, response);
        } else if (id == AdvertActionType.TX_AD_CONFIG) {
            parseAdverConfigList(response);
        } else if (id == AdvertActionType.TX_AD_CONFIG_LOCAL) {
            txAdLocal(request,response);
        } else if (id == AdvertActionType.IS_NEED_SHOW_ADVERT_POP) {
            parsePopAdvertConfig(response);
        }
    }

    private void parsePopAdvertConfig(IResponse response) {
        if (response.getNetOriginalData() instanceof JSONObject) {
            JSONObject message = (JSONObject) response.getNetOriginalData();
            JSONObject data = message.optJSONObject("data");
            if (data != null) {
                // optInt yields 0 when intervalTime is missing or not numeric, and that 0 is still
                // stored.
                int time = data.optInt("intervalTime");
                UHomeCommonPreferences.getInstance().setAdvertIntervalTime(time);
            }
        }
    }

    /**
     * Rebuilds the code-to-config map from the JSON string saved by parseAdverConfigList, so it
     * mirrors the network result without a request.
     */
    private void txAdLocal(IRequest request,IResponse response){
        String info = TxAdConfigPreferences.getInstance().getConfig();
        try {
            JSONObject obj = new JSONObject(info);
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                JSONArray array = data.optJSONArray("advList");
                // A missing or empty advList sets neither result data nor result code, unlike the
                // network path, which still returns an empty map.
                if (array != null && array.length() > 0) {
                    Map<String, TxAdConfigInfo> configInfos = new HashMap<String, TxAdConfigInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        TxAdConfigInfo configInfo = TxAdConfigInfo.fromJson(object);
                        // Entries sharing a code overwrite each other, so the last one in the
                        // array wins.
                        configInfos.put(configInfo.getCode(), configInfo);
                    }
                    response.setResultData(configInfos);
                    response.setResultCode(0);
                }
            }
        } catch (JSONException e) {
            // Malformed saved JSON is only logged, and the response is left without data.
            e.printStackTrace();
        }
    }

    private void parseAdverConfigList(IResponse response){
        if (response.getNetOriginalData() instanceof JSONObject) {
            // The raw reply is saved before parsing, so TX_AD_CONFIG_LOCAL and
            // TxAdConfigManager.getLocalConfig can rebuild the same map later.
            TxAdConfigPreferences.getInstance().saveConfig(response.getNetOriginalData().toString());
            JSONObject message = (JSONObject) response.getNetOriginalData();
            JSONObject data = message.optJSONObject("data");
            if (data != null) {
                Map<String, TxAdConfigInfo> configInfos = new HashMap<String, TxAdConfigInfo>();
                JSONArray array = data.optJSONArray("advList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        TxAdConfigInfo configInfo = TxAdConfigInfo.fromJson(object);
                        configInfos.put(configInfo.getCode(), configInfo);
                    }
                }
                // This is set even when advList is absent or empty, so callers get an empty map
                // rather than no data whenever data exists.
                response.setResultData(configInfos);
            }
        }
    }

    private void parseAdverConfig(IResponse response){
        if (response.getNetOriginalData() instanceof JSONObject) {
            TxAdConfigPreferences.getInstance().saveConfig(response.getNetOriginalData().toString());
            JSONObject message = (JSONObject) response.getNetOriginalData();
            JSONObject data = message.optJSONObject("data");
            if (data != null) {
                Map<String, TxAdConfigInfo> configInfos = new HashMap<String, TxAdConfigInfo>();
                JSONArray array = data.optJSONArray("advList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        TxAdConfigInfo configInfo = TxAdConfigInfo.fromJson(object);
                        configInfos.put(configInfo.getCode(), configInfo);
                    }
                }
                response.setResultData(configInfos);
            }
        }
    }

    /**
     * 获取本地广告列表信息
     * @param request
     * @param response
     */
    private void parsedNewAdvertListLocal(IRequest request,IResponse response){
        try {
            // The key is the fixed prefix plus the request data, the same key parsedNewAdvertList
            // writes, so a given request has a local copy only after one network load for it;
            // requestData must be non-null.
            String advertData = MenuPreferences.getInstance().
                    getModelInfo("20003"+"/"+request.getRequestData().toString());
            JSONObject obj = new JSONObject(advertData);
            response.setResultData(parsedAdvertInfo(obj));
            response.setResultCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 获取广告列表信息
     * @param request
     * @param response
     */
    private void parsedNewAdvertList(IRequest request,IResponse response){
        // Assumes the payload is a JSONObject, since the cast fails for any other type; the reply
        // is cached before it is parsed.
        JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
        MenuPreferences.getInstance().setModelInfo("20003"+"/"+request.getRequestData().toString(),
                jsonObject.toString());
        response.setResultData(parsedAdvertInfo((JSONObject)response.getNetOriginalData()));
    }

    private List<AdvertInfo> parsedAdvertInfo(JSONObject jsonObject){

        // Here data is read as an array of adverts, whereas the config replies carry data as an
        // object holding advList; a missing or empty array returns an empty list.
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        List<AdvertInfo> advertInfoList = new ArrayList<AdvertInfo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry is assumed to be a JSON object; a null or non-object entry makes the
                // cast or the later opt calls throw.
                JSONObject objcet = (JSONObject) jsonArray.opt(i);
                AdvertInfo advertInfo = new AdvertInfo();
                advertInfo.setAdvertisingId(objcet.optInt("advertisingId"));
                advertInfo.setTitle(objcet.optString("title"));
                advertInfo.setHref(objcet.optString("href"));
                advertInfo.setPic(objcet.optString("pic"));
                // position may arrive as a string: "" or a missing key becomes 0, "3" becomes 3,
                // and non-numeric text throws NumberFormatException out of this method.
                int position = TextUtils.isEmpty(objcet.optString("position")) ? 0 : Integer.parseInt(objcet.optString("position"));
                advertInfo.setPosition(position);
                advertInfo.setTypeId(objcet.optString("typeId"));
                advertInfo.setRuningSecond(objcet.optInt("runingSecond"));
                advertInfo.setType(objcet.optString("type"));
                advertInfoList.add(advertInfo);
            }
        }
        return advertInfoList;
    }
}
