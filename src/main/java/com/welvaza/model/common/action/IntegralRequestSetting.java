/*
 * Request codes and paths for the points ("惠币") endpoints: balance lookup, adding points for a
 * behavior, and fetching a user's level.
 */
package com.welvaza.model.common.action;

import com.framework.lib.net.ApiRequest;

/**
 * 惠币 相关接口
 * */
public class IntegralRequestSetting extends ApiRequest {
    /**惠币查询**/
    public static final int GET_COUPON_LIST = id();
    /**
     * 车上 增加 惠币
     * **/
    public static final int ADD_INTEGRAL_FOR_BUS = id();
    /**
     * 获取用户等级信息
     * **/
    public static final int GET_USER_INTEGRAL_INFO = id();

    public IntegralRequestSetting(int code, Object tag) {
        super(code, tag);
    }

    @Override
    public void build(final int code, final Object tag) {

        // GET_COUPON_LIST and GET_USER_INTEGRAL_INFO set no body style and keep the default
        // method. ADD_INTEGRAL_FOR_BUS posts a form.
        if (code == GET_COUPON_LIST) {
            url("uhomecp-sso/v1/balalce/getBanalces.json?");
        } else if (code == ADD_INTEGRAL_FOR_BUS) {
            url("integral-api/behavior/analyseBehavior").postForm();
        } else if (code == GET_USER_INTEGRAL_INFO) {
            // The path ends with an empty userIds parameter.
            url("integral-api/integral/user/level?userIds=");
        }
    }
}
