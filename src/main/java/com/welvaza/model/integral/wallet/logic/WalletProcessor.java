/*
 * Turns raw JSON replies for wallet and points requests into model objects: processBusiness picks
 * a parser by the request's action id, and each parser reads the response's original JSON and
 * stores its result back on the same response with setResultData. Every parser acts only when the
 * top-level object has a "data" key and the response result code is 0; otherwise, and for the list
 * parsers also when the array is missing or empty, the response's result data is left as it was.
 * The instance comes from the base class's class-keyed getInstance, and bindRequestSetting ties
 * this processor to the WalletActionType action ids.
 */
package com.welvaza.model.integral.wallet.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.UserIntegralLevel;
import com.welvaza.model.integral.wallet.action.WalletActionType;
import com.welvaza.model.integral.wallet.model.GoodsInfo;
import com.welvaza.model.integral.wallet.model.IntegralNoticeInfo;
import com.welvaza.model.integral.wallet.model.IntegralNoticeListInfo;
import com.welvaza.model.integral.wallet.model.IntegralRecordInfo;
import com.welvaza.model.integral.wallet.model.RedBagInfo;
import com.welvaza.model.integral.wallet.model.XcmoneyRecord;
import com.welvaza.model.utils.ConvertTimeFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求处理类
 */

public class WalletProcessor extends BaseHttpProcessor {

    private static final String TAG = "CouponProcessor";

    private static WalletProcessor sSingleton;

    /**
     * Delegates to the base class's getInstance keyed by this class and casts the result back;
     * synchronized makes concurrent callers go through that lookup one at a time.
     */
    public static synchronized WalletProcessor getInstance() {
        return (WalletProcessor) getInstance(WalletProcessor.class);
    }

    /**
     * Names WalletActionType as the class whose action ids this processor serves, the same ids
     * processBusiness compares against.
     */
    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return WalletActionType.class;
    }

    /**
     * An action id that matches none of the branches below leaves the response's result data
     * untouched.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionType = request.getActionId();
        if (actionType == WalletActionType.CHANGE_RECORD_LIST) {
            parsedRedBagList(response);
        } else if(actionType == WalletActionType.GET_INTEGRAL_NOTICE){//通知
            parsedIntegralNoticeList(response);
        } else if(actionType == WalletActionType.GET_XCMONEY_RECORD){//新财币记录
            parsedXcmoneyRecord(response);
        } else if(actionType == WalletActionType.GET_GOODS_INFO){//商品详情
            parsedGoodsInfo(response);
        }else if(actionType == WalletActionType.INTEGRAL_RECORD){//消息记录列表
            parsedIntegralRecordList(response);
        }
    }

    /**
     * 解析积分消息中心记录list
     */
    private void parsedIntegralRecordList(IResponse response) {
        // Builds IntegralRecordInfo items from data.notices in array order; missing alert, userId,
        // icon or time fields become empty strings, so a notices array of three objects yields a
        // list of three items. The cast throws ClassCastException if the original data is not a
        // JSONObject.
        JSONObject dataObject = (JSONObject) response.getNetOriginalData();
        // Both a "data" key and result code 0 are required; failing either leaves the response's
        // result data as it was.
        if (dataObject.has("data")) {
            int result = response.getResultCode();
            if (result == 0) {
                JSONObject secondArrayDataObject = dataObject.optJSONObject("data");
                JSONArray secondArrayData = secondArrayDataObject.optJSONArray("notices");

                // An absent or empty notices array publishes nothing, so callers get no list
                // rather than an empty one.
                if (secondArrayData != null && secondArrayData.length() > 0) {
                    List<IntegralRecordInfo> list = new ArrayList<IntegralRecordInfo>();
                    for (int j = 0; j < secondArrayData.length(); j++) {
                        JSONObject data = secondArrayData.optJSONObject(j);
                        IntegralRecordInfo item = new IntegralRecordInfo();
                        item.alert = data.optString("alert", "");
                        item.userId = data.optString("userId", "");
                        item.icon = data.optString("icon", "");
                        item.time = data.optString("time", "");
                        list.add(item);
                    }
                    // The list is published only after every element has been parsed.
                    response.setResultData(list);
                }
            }
        }
    }

    /**
     * 解析红包列表
     */
    private void parsedRedBagList(IResponse response) {
        // Unlike the notice parsers, here "data" itself is the array of records rather than an
        // object wrapping one.
        JSONObject dataObject = (JSONObject) response.getNetOriginalData();
        if (dataObject.has("data")) {
            int result = response.getResultCode();
            if (result == 0) {
                JSONArray secondArrayData = dataObject.optJSONArray("data");

                if (secondArrayData != null && secondArrayData.length() > 0) {
                    List<RedBagInfo> list = new ArrayList<RedBagInfo>();
                    for (int j = 0; j < secondArrayData.length(); j++) {
                        JSONObject data = secondArrayData.optJSONObject(j);
                        RedBagInfo redBagInfo = new RedBagInfo();
                        redBagInfo.balanceid = data.optString("balanceid");
                        redBagInfo.desc = data.optString("desc");
                        redBagInfo.amount = data.optString("amount");
                        // Only usedate is passed through ConvertTimeFormat.subToYmdhm; the other
                        // fields keep the server's strings, with missing ones read as empty by
                        // optString.
                        redBagInfo.usedate = ConvertTimeFormat.subToYmdhm(data.optString("usedate"));
                        redBagInfo.noncestr = data.optString("noncestr");
                        redBagInfo.reqtime = data.optString("reqtime");
                        redBagInfo.requestid = data.optString("requestid");
                        list.add(redBagInfo);
                    }
                    response.setResultData(list);
                }
            }
        }
    }

    /**
     * 解析会员等级
     */
    private void parsedUserIntegralList(IResponse response) {
        // Builds a map from userId to UserIntegralLevel out of data.levels; each field comes
        // through optString, so missing ones are empty strings.
        JSONObject dataObject = (JSONObject) response.getNetOriginalData();
        if (dataObject.has("data")) {
            int result = response.getResultCode();
            if (result == 0) {

                JSONObject dataObj = dataObject.optJSONObject("data");
                JSONArray secondArrayData = dataObj.optJSONArray("levels");

                if (secondArrayData != null && secondArrayData.length() > 0) {
                    Map<String, UserIntegralLevel> map = new HashMap<String, UserIntegralLevel>();
                    for (int j = 0; j < secondArrayData.length(); j++) {
                        JSONObject data = secondArrayData.optJSONObject(j);
                        UserIntegralLevel userIntegralLevel = new UserIntegralLevel();
                        userIntegralLevel.level = data.optString("level");
                        userIntegralLevel.levelUrl = data.optString("levelUrl");
                        userIntegralLevel.userId = data.optString("userId");
                        userIntegralLevel.growth = data.optString("growth");
                        userIntegralLevel.ordinaryCoin = data.optString("ordinaryCoin");
                        // Keyed by userId, so a later entry with the same userId replaces an
                        // earlier one: two levels for user "7" leave only the second, and entries
                        // without a userId all share the empty-string key.
                        map.put(userIntegralLevel.userId, userIntegralLevel);
                    }
                    response.setResultData(map);
                }
            }
        }
    }

    /**
     * 解析系统通知数据
     */
    private void parsedIntegralNoticeList(IResponse response) {
        JSONObject dataObject = (JSONObject) response.getNetOriginalData();
        if (dataObject.has("data")) {
            int result = response.getResultCode();
            if (result == 0) {

                JSONObject dataObj = dataObject.optJSONObject("data");
                JSONArray secondArrayData = dataObj.optJSONArray("notices");

                // Paging fields default to 0 when absent, via optInt.
                IntegralNoticeListInfo integralNoticeListInfo = new IntegralNoticeListInfo();
                integralNoticeListInfo.pageNo = dataObj.optInt("pageNo");
                integralNoticeListInfo.pageSize = dataObj.optInt("pageSize");
                integralNoticeListInfo.totalPage = dataObj.optInt("totalPage");

                // The paging info is published only together with a non-empty notices array; a
                // page such as pageNo 3 with no notices sets no result data at all, so its
                // totalPage is not delivered either.
                if (secondArrayData != null && secondArrayData.length() > 0) {
                    integralNoticeListInfo.mIntegralNoticeInfoList = new ArrayList<IntegralNoticeInfo>();
                    for (int j = 0; j < secondArrayData.length(); j++) {
                        JSONObject data = secondArrayData.optJSONObject(j);
                        IntegralNoticeInfo item = new IntegralNoticeInfo();
                        item.alert = data.optString("alert");
                        // time defaults to "0" here, whereas the record-list parser defaults time
                        // to an empty string.
                        item.time = data.optString("time", "0");
                        item.icon = data.optString("icon");
                        item.userId = data.optString("userId");
                        integralNoticeListInfo.mIntegralNoticeInfoList.add(item);
                    }
                    response.setResultData(integralNoticeListInfo);
                }
            }
        }
    }

    /**
     * 解析新财币
     */
    private void parsedXcmoneyRecord(IResponse response) {
        // Copies data.yesterday, today and all into an XcmoneyRecord as strings, each empty when
        // absent; the JSON key "all" lands in the total field.
        JSONObject dataObject = (JSONObject) response.getNetOriginalData();
        if (dataObject.has("data")) {
            int result = response.getResultCode();
            if (result == 0) {
                XcmoneyRecord xcmoneyRecord = new XcmoneyRecord();
                JSONObject data = dataObject.optJSONObject("data");

                String yesterday = data.optString("yesterday", "");
                String tody = data.optString("today", "");
                String all = data.optString("all","");

                xcmoneyRecord.yesterday = yesterday;
                xcmoneyRecord.today = tody;
                xcmoneyRecord.total = all;

                // Set whenever the preconditions pass, even when data has none of the three keys.
                response.setResultData(xcmoneyRecord);
            }
        }
    }

    /**
     * 解析商品详细
     */
    private void parsedGoodsInfo(IResponse response) {
        JSONObject dataObject = (JSONObject) response.getNetOriginalData();
        if (dataObject.has("data")) {
            int result = response.getResultCode();
            if (result == 0) {
                GoodsInfo goodsInfo = new GoodsInfo();
                JSONObject data = dataObject.optJSONObject("data");
                goodsInfo.imgUrl = data.optString("imgUrl", "");
                goodsInfo.name = data.optString("name", "");
                // coins and distribution are read with optInt and become 0 when absent or not
                // parsable as a number.
                goodsInfo.coins = data.optInt("coins", 0);
                goodsInfo.distribution = data.optInt("distribution", 0);
                // Unlike the list parsers, the result is set even if data carries none of these
                // keys.
                response.setResultData(goodsInfo);
            }
        }
    }
}
