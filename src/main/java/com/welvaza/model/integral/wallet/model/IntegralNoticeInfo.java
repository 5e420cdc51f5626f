package com.welvaza.model.integral.wallet.model;

/**
 * 积分通知
 */

public class IntegralNoticeInfo {

    public String alert;//提示
    /**
     * Set to "0" when the notice has no time.
     */
    public String time;//时间
    public String icon;//图片
    public String userId;
}
