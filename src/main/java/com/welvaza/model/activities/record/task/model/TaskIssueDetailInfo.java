package com.welvaza.model.activities.record.task.model;

/**
 * 兑奖详情
 */

public class TaskIssueDetailInfo {

    /**
     * 物流公司
     */
    public String courierCompany;

    /**
     * 物流单号
     */
    public String shipmentNumber;

    /**
     * 联系方式
     */
    public String tel;

    /**
     * 领取码
     */
    public String password;

    /**
     * 兑换码
     */
    public String redemptionCode;

    /**
     * 卡号
     */
    public String cardNumber;

}
