/*
 * Maps parking action ids to endpoint URLs and request types. Each constant takes a fresh id from
 * nextActionId when the class loads, and build compares the given id against them. Two endpoints
 * are full URLs built on AppConfig.webBaseUrl through urlWithoutBaseDomain, and two are relative
 * paths passed to url. Three of them post JSON; an unknown id sets no URL.
 */
package com.welvaza.pay.moudle.mooncard.request;

import com.framework.lib.net.ApiRequest;
import com.welvaza.baselib.config.AppConfig;

/***************************************************************************************************
 * Description :车位请求
 **************************************************************************************************/

public class ParkingRequest extends ApiRequest
{
    public ParkingRequest(int actionId, Object priority)
    {
        // Passes the id and priority to ApiRequest, which is expected to call build with them.
        super(actionId, priority);
    }

    /** 获取车牌信息 */
    public static final int ACTION_CAR_NUMBERS = nextActionId();
    /**获取停车收费记录列表*/
    public static final int ACTION_PAY_LOG_LIST = nextActionId();
    /**停车缴支付信息获取*/
    public static final int ACTION_CAR_INFO = nextActionId();
    /**服务收费保存支付信息*/
    public static final int ACTION_PAYMENT_CHARGE = nextActionId();

    @Override
    public void build(int actionId, Object priority)
    {
        if(actionId == ACTION_CAR_NUMBERS)
        {
            // 停车服务类
            urlWithoutBaseDomain(AppConfig.webBaseUrl
                    + "car-parking-api/rest-api/v1/parkingAdminServiceController/getCarNumbers.json?communityId=");
        }else if(actionId == ACTION_PAY_LOG_LIST)
        {
            urlWithoutBaseDomain(AppConfig.webBaseUrl
                    + "car-parking-api/rest-api/v1/parkingAdminServiceController/getPayLogList.json").postJson();
        }
        else if(actionId == ACTION_CAR_INFO)
        {
            // Uses url with a relative path, unlike the first two actions, which pass a full URL
            // built on webBaseUrl.
            url("car-payment-api/rest-api/v1/parkingPayRestApiController/getCarInfo.json")
                    .postJson();
        }else if(actionId == ACTION_PAYMENT_CHARGE)
        {
            url("car-payment-api/rest-api/v1/parkingPayRestApiController/getPaymentCharge.json")
                    .postJson();
        }
    }
}
