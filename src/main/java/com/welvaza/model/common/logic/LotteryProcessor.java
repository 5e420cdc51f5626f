/*
 * Turns the server's lottery JSON into result objects on the response. processBusiness picks a
 * parser by the request's action id, and each parser reads the body's "data" object only when the
 * result code is 0. It then stores a GiftEntity, RedPacketEntity, ShareRedPacketInfo or Integer
 * prize type as the result data. An action id with no branch leaves the response untouched.
 */
package com.welvaza.model.common.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.LotteryRequestSetting;
import com.welvaza.model.common.model.GiftEntity;
import com.welvaza.model.common.model.RedPacketEntity;
import com.welvaza.model.common.model.ShareRedPacketInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖相关Processor
 */
public class LotteryProcessor extends BaseHttpProcessor {
    /**
     * 获取单例对象
     *
     * @return LotteryProcessor
     */
    public static synchronized LotteryProcessor getInstance() {
        // Delegates to the base class lookup keyed by this class object and casts the result, so
        // all callers share one processor.
        return (LotteryProcessor) getInstance(LotteryProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // The action id constants compared in processBusiness are defined in this setting class.
        return LotteryRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        final int actionId = request.getActionId();

        // Both gift-page actions return the same shape, so one parser serves them.
        if (actionId == LotteryRequestSetting.LOAD_GIFT_URL || actionId == LotteryRequestSetting.LOAD_GIFT_URL_AIR_BUBBLE) {
            parsedGiftData(response);
        } else if (actionId == LotteryRequestSetting.SWEEPSTAKE) {
            sweepstake(response);
        }else if (actionId == LotteryRequestSetting.LOTTERY_RESULT){
            openDoorLottery(response);
        }else if (actionId == LotteryRequestSetting.CHECK_SHARE_RECORD){
            parseShareRecord(response);
        }
    }

    /**
     * 解析查看分享领取记录数据
     *
     */
    private void parseShareRecord(IResponse response) {
        ShareRedPacketInfo data = new ShareRedPacketInfo();
        int resultCode = response.getResultCode();
        // Only a result code of 0 is parsed; any other code leaves the result data unset by this
        // method.
        if(resultCode == 0){
            JSONObject original = (JSONObject) response.getNetOriginalData();
            JSONObject jsonObject = original.optJSONObject("data");
            // A missing or non-object "data" field sets no result data. Each field has an explicit
            // default (0 or ""), so absent keys never leave nulls in the entity.
            if(jsonObject != null ) {
                data.tel = jsonObject.optString("tel","");
                data.userId = jsonObject.optInt("userId",0);
                data.userIcon = jsonObject.optString("userIcon","");
                data.award = jsonObject.optString("award","");
                data.prizeType = jsonObject.optInt("prizeType",0);
                data.registerCommunity = jsonObject.optInt("registerCommunity", 0);
                data.winFlag = jsonObject.optInt("winFlag",0);
                data.nickname = jsonObject.optString("nickname");
                response.setResultData(data);
            }
        }
    }

    private void openDoorLottery(IResponse response) {
        int resultCode = response.getResultCode();
        if(resultCode == 0){
            JSONObject original = (JSONObject) response.getNetOriginalData();
            JSONObject jsonObject = original.optJSONObject("data");
            if(jsonObject!=null) {
                // This reads the same "data" object again. With org.json defaults, a missing
                // string becomes "", a missing int 0, and a missing "price" becomes NaN from
                // optDouble.
                org.json.JSONObject infoJson = original.optJSONObject("data");

                RedPacketEntity redPacketInfo = new RedPacketEntity();
                redPacketInfo.prizeSid =  infoJson.optString("prizeSid");
                redPacketInfo.prizeType =  infoJson.optInt("prizeType");
                redPacketInfo.avdFlag = infoJson.optInt("avdFlag");
                redPacketInfo.brandLogo = infoJson.optString("brandLogo");
                redPacketInfo.brandName = infoJson.optString("brandName");
                redPacketInfo.prizeName = infoJson.optString("prizeName");
                redPacketInfo.price = infoJson.optDouble("price");
                redPacketInfo.avdUrl = infoJson.optString("avdUrl");
                redPacketInfo.prizeIcon = infoJson.optString("prizeIcon");
                redPacketInfo.forwardUrl = infoJson.optString("forwardUrl");
                response.setResultData(redPacketInfo);
            }
        }
    }

    /**
     * 解析获取抽奖页面url
     *
     * @param response
     */
    private void parsedGiftData(IResponse response) {
        int resultCode = response.getResultCode();
        if (resultCode == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONObject data = jsonObject.optJSONObject("data");
            GiftEntity giftInfo = new GiftEntity();
            // Both values are read as strings, so a missing key yields "".
            giftInfo.forwardType = data.optString("forwardType");
            giftInfo.forwardUrl = data.optString("forwardUrl");
            response.setResultData(giftInfo);
        }
    }

    /**
     * 解析抽奖结果
     *
     * @param response
     */
    private void sweepstake(IResponse response) {
        // Unlike the other parsers, this one takes the result code and message from the body's
        // "code" and "message" fields rather than trusting the response's existing result code.
        // For example, {"code":0,"message":"ok","data":{"prizeType":2}} gives result data 2, code
        // 0 and description "ok". A missing "code" or "message" makes getInt or getString throw
        // before any data is set, and the catch then reports 4003.
        int resultCode = 0;
        String message = "";
        try {
            JSONObject original = (JSONObject) response.getNetOriginalData();
            resultCode = original.getInt("code");
            message = original.getString("message");
            JSONObject sweepData = original.optJSONObject("data");
            if (sweepData != null) {
                int prizeType = sweepData.optInt("prizeType");
                // The prize type is stored whenever "data" exists, even when "code" is non-zero.
                response.setResultData(prizeType);
            }
            response.setResultCode(resultCode);
            response.setResultDesc(message);
        } catch (JSONException e) {
            // 数据解析异常
            response.setResultCode(4003);
        }

    }

}
