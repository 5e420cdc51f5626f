/*
 * Turns the JSON responses of the visitor-access endpoints into model objects. processBusiness
 * reads the request's action id and hands the response to one of four private parsers. Each parser
 * acts only when the result code is 0 and the original data is a JSONObject, and stores what it
 * builds through setResultData. When a parser's conditions fail, the response's result data is
 * left as it was. One lazily created instance is shared through getInstance.
 */
package com.welvaza.model.services.visitor.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.services.visitor.action.VisitorAccessActionType;
import com.welvaza.model.services.visitor.model.DoorInfo;
import com.welvaza.model.services.visitor.model.VisitorAccessInfo;
import com.welvaza.model.services.visitor.model.VisitorHistoryInfo;
import com.welvaza.model.services.visitor.model.VisitorHistoryItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorAccessProcessor extends BaseHttpProcessor {

    private static final String TAG = "VisitorAccessProcessor";

    /**
     * This is created on the first getInstance call, and the synchronized getter stops two threads
     * from each creating their own instance.
     */
    private static VisitorAccessProcessor sSingleton = null;

    public static synchronized VisitorAccessProcessor getInstance() {
        if (sSingleton == null) {
            sSingleton = new VisitorAccessProcessor();
        }
        return sSingleton;
    }


    /*************************************************
     * url解析
     *************************************************/
   /* 解析门禁列表*/
    private void parsedDoorData(IResponse xUIResponse) {
        // Each element of the data array becomes a ViewDataInfo, with name as its name and doorId
        // as its id. The result is set only for a non-empty array. An empty or missing array
        // leaves the result data untouched, so callers must handle a response without a parsed
        // list.
        if (xUIResponse.getResultCode() == 0 && xUIResponse.getNetOriginalData() instanceof JSONObject) {
            JSONObject mJSONObject = (JSONObject) xUIResponse.getNetOriginalData();
            if (mJSONObject.has("data")) {
                JSONArray data = mJSONObject.optJSONArray("data");
                List<ViewDataInfo> infos = null;
                if (data != null && data.length() > 0) {
                    infos = new ArrayList<>();
                    JSONObject mItemData;
                    for (int i = 0; i < data.length(); i++) {
                        mItemData = data.optJSONObject(i);
                        ViewDataInfo rInfo = new ViewDataInfo();
                        rInfo.name = mItemData.optString("name");
                        rInfo.id = mItemData.optString("doorId");
                        infos.add(rInfo);
                    }
                    xUIResponse.setResultData(infos);
                }
            }
        }
    }

    /*解析有效时长*/
    private void parsedNumData(IResponse xUIResponse) {
        // This reads the validity options from data.result, taking name for display and value as
        // the id. Unlike the door list, it still sets an empty list whenever data is an object,
        // even if result is missing or empty. Only a missing or non-object data leaves the result
        // unset.
        if (xUIResponse.getResultCode() == 0 && xUIResponse.getNetOriginalData() instanceof JSONObject) {
            JSONObject mJSONObject = (JSONObject) xUIResponse.getNetOriginalData();
            if (mJSONObject.has("data")) {
                JSONObject re = mJSONObject.optJSONObject("data");
                if (re != null) {
                    JSONArray data = re.optJSONArray("result");
                    List<ViewDataInfo> infos = new ArrayList<>();
                    if (data != null && data.length() > 0) {
                        JSONObject mItemData;
                        for (int i = 0; i < data.length(); i++) {
                            mItemData = data.optJSONObject(i);
                            ViewDataInfo rInfo = new ViewDataInfo();
                            rInfo.name = mItemData.optString("name");
                            rInfo.id = mItemData.optString("value");
                            infos.add(rInfo);
                        }
                    }
                    xUIResponse.setResultData(infos);
                }
            }
        }
    }
    /***解析邀请码生成数据*/
    private void parsedCreateData(IResponse xUIResponse) {
        if (xUIResponse.getResultCode() == 0 && xUIResponse.getNetOriginalData() instanceof JSONObject) {
            JSONObject mJSONObject = (JSONObject) xUIResponse.getNetOriginalData();
            // The optString check skips a data key that holds an empty string. After that,
            // optJSONArray returns null for any non-array value, so an object payload is ignored
            // and nothing is set.
            if (mJSONObject.has("data") && !TextUtils.isEmpty(mJSONObject.optString("data"))) {
                JSONArray data = mJSONObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    JSONObject mItemDat;
                    // setResultData is called once per array element, in array order, each time
                    // with a fresh VisitorAccessInfo. For the usual single-element array, that one
                    // record becomes the result.
                    for (int i = 0; i < data.length(); i++) {
                        List<DoorInfo> doorInfos;
                        mItemDat = data.optJSONObject(i);
                        VisitorAccessInfo rInfo = new VisitorAccessInfo();
                        rInfo.vistLogid = mItemDat.optString("vistLogid", "");
                        rInfo.vistDate = mItemDat.optString("vistDate", "");
                        rInfo.shareUrl = mItemDat.optString("shareUrl", "");
                        rInfo.effectiveStr = mItemDat.optString("effectiveStr", "");
                        rInfo.allowableNum = mItemDat.optString("allowableNum", "");
                        rInfo.shareCode = mItemDat.optString("shareCode", "");
                        rInfo.qcodeUrl = mItemDat.optString("qcodeUrl", "");
                        rInfo.isValid = mItemDat.optString("isValid", "");
                        rInfo.organId = mItemDat.optString("organId", "");

                        JSONArray vistorArray = mItemDat.optJSONArray("visitorDoors");
                        // doorList is always assigned a list, which is empty when visitorDoors is
                        // missing or empty, so readers of this model need no null check on it.
                        doorInfos = new ArrayList<>();
                        if (vistorArray != null && vistorArray.length() != 0) {
                            JSONObject mObj;
                            DoorInfo mVistorDoorsInfo;
                            for (int k = 0; k < vistorArray.length(); k++) {
                                mObj = vistorArray.optJSONObject(k);
                                mVistorDoorsInfo = new DoorInfo();
                                mVistorDoorsInfo.allowableNum = mObj.optString("allowableNum", "");
                                mVistorDoorsInfo.doorName = mObj.optString("doorName", "");
                                // doorType falls back to 0 when absent, and the string fields fall
                                // back to an empty string.
                                mVistorDoorsInfo.doorType = mObj.optInt("doorType", 0);
                                mVistorDoorsInfo.qrCodeUrl = mObj.optString("qrCodeUrl");
                                doorInfos.add(mVistorDoorsInfo);
                            }
                        }
                        rInfo.doorList = doorInfos;
                        xUIResponse.setResultData(rInfo);
                    }
                }
            }
        }
    }
    /*****解析分享邀请码记录***/
    private void parsedVisitorHistoryData(IResponse xUIResponse) {
        // This builds a VisitorHistoryInfo page from the data object. pageNo, pageLength and
        // totalPage default to 0 when absent, and each element of result becomes a
        // VisitorHistoryItemInfo.
        if (xUIResponse.getResultCode() == 0 && xUIResponse.getNetOriginalData() instanceof JSONObject) {
            JSONObject mJSONObject = (JSONObject) xUIResponse.getNetOriginalData();
            if (mJSONObject.has("data")) {
                JSONObject data = mJSONObject.optJSONObject("data");
                List<VisitorHistoryItemInfo> mInfos;
                VisitorHistoryInfo mInfo = null;
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    mInfos = new ArrayList<>();
                    mInfo = new VisitorHistoryInfo();
                    mInfo.pageNo = data.optInt("pageNo", 0);
                    mInfo.pageLength = data.optInt("pageLength", 0);
                    mInfo.totalPage = data.optInt("totalPage", 0);
                    JSONArray r = data.optJSONArray("result");
                    if (r != null && r.length() > 0) {
                        VisitorHistoryItemInfo mitem;
                        JSONObject ll;
                        for (int k = 0; k < r.length(); k++) {
                            mitem = new VisitorHistoryItemInfo();
                            ll = r.optJSONObject(k);
                            mitem.visitorName = ll.optString("visitorName", "");
                            // vistLogid is read as an int here, defaulting to 0, whereas
                            // parsedCreateData stores the same key as a string.
                            mitem.vistLogid = ll.optInt("vistLogid", 0);
                            mitem.visitorTel = ll.optString("visitorTel", "");
                            mitem.createTime = ll.optString("createTime", "");
                            mitem.hasNum = ll.optString("hasNum", "");
                            mitem.ownAddr = ll.optString("ownAddr", "");
                            mitem.doorIds = ll.optString("doorIds", "");
                            // The JSON key visitorCarCode feeds the visitorCarNumber field.
                            mitem.visitorCarNumber = ll.optString("visitorCarCode", "");
                            mitem.allowableNum = ll.optString("allowableNum", "");
                            mitem.houseId = ll.optString("houseId", "");
                            // 门禁列表
                            JSONArray doorJsonArray = ll.optJSONArray("visitorDoors");
                            // An item's doorList is assigned only when visitorDoors has entries.
                            // Otherwise it keeps the value VisitorHistoryItemInfo starts with.
                            if (doorJsonArray != null && doorJsonArray.length() > 0) {
                                List<DoorInfo> doorList = new ArrayList<>();
                                for (int m = 0; m < doorJsonArray.length(); m++) {
                                    DoorInfo doorInfo = new DoorInfo();
                                    JSONObject doorObject = doorJsonArray.optJSONObject(m);
                                    doorInfo.createTime = doorObject.optString("createTime", "");
                                    doorInfo.doorId = doorObject.optInt("doorId", 0);
                                    doorInfo.updateTime = doorObject.optString("updateTime", "");
                                    doorInfo.buildId = doorObject.optInt("buildId", 0);
                                    doorInfo.doorName = doorObject.optString("doorName", "");
                                    doorInfo.doorDesc = doorObject.optString("doorDesc", "");
                                    doorInfo.doorSid = doorObject.optString("doorSid", "");
                                    doorInfo.hasNum = doorObject.optString("hasNum", "");
                                    doorInfo.doorType = doorObject.optInt("doorType", 0);
                                    doorInfo.flag = doorObject.optInt("flag", 0);
                                    doorInfo.unitName = doorObject.optString("unitName", "");
                                    // synTime uses optLong without a fallback argument, which
                                    // gives 0 for a missing key.
                                    doorInfo.synTime = doorObject.optLong("synTime");
                                    doorInfo.description = doorObject.optString("description", "");
                                    doorInfo.name = doorObject.optString("name", "");
                                    doorInfo.devicetype = doorObject.optString("devicetype", "");
                                    doorInfo.allowableNum = doorObject.optString("allowableNum", "");
                                    doorInfo.doorIdStr = doorObject.optString("doorIdStr", "");
                                    doorInfo.communityId = doorObject.optInt("communityId", 0);
                                    doorList.add(doorInfo);
                                }
                                mitem.doorList = doorList;
                            }
                            mInfos.add(mitem);
                        }
                    }
                    // Once mInfo exists, infos is always a list, empty when result is missing or
                    // has no elements.
                    mInfo.infos = mInfos;
                }

                // This runs whenever the data key is present. If data is not a JSON object, mInfo
                // is still null, so the result is set to null instead of being left unchanged.
                xUIResponse.setResultData(mInfo);
            }
        }
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // Names VisitorAccessActionType as this processor's request class, whose build() gives
        // each action its URL.
        return VisitorAccessActionType.class;
    }
    /******************************************************
     * 业务处理
     ******************************************************/
    @Override
    protected void processBusiness(IRequest xUIRequest, IResponse xUIResponse) {
        // CREATE and VISITOR_GET_SHARE_URL share parsedCreateData, so both responses are read as
        // an array of invitation records with their visitorDoors. SUBMIT_SHARE has no branch, so
        // this method leaves its response unparsed.
        int key = xUIRequest.getActionId();
        if (key == VisitorAccessActionType.CREATE || key == VisitorAccessActionType.VISITOR_GET_SHARE_URL) {
            parsedCreateData(xUIResponse);
        }else if (key == VisitorAccessActionType.NUM_LIST) {
            parsedNumData(xUIResponse);
        }else if (key == VisitorAccessActionType.DOOR_LIST) {
            parsedDoorData(xUIResponse);
        }else if (key == VisitorAccessActionType.VISITOR_LIST) {
            parsedVisitorHistoryData(xUIResponse);
        }
    }
}
