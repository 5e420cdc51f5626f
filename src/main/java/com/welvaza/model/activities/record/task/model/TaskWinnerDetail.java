package com.welvaza.model.activities.record.task.model;

/**
 * 中奖时填写的个人信息
 */

public class TaskWinnerDetail {

    /**
     * 联系方式
     */
    public String tel;

    /**
     * 收件人
     */
    public String addressee;

    /**
     * 收件地址
     */
    public String address;

}
