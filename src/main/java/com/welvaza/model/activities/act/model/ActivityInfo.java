/*
 * One activity, as parsed from the server by Gson and as stored in and read back from the act
 * table; marked Serializable.
 */
package com.welvaza.model.activities.act.model;

import java.io.Serializable;

/**
 * 小区兴趣活动
 */
public class ActivityInfo implements Serializable {
    /**
     * Key of the local table; save, deletion and the sync all match rows on it.
     */
    public int serviceId;
    public String name;
    public String startDate;
    public String endDate;
    public String description;
    /** 活动地点 */
    public String playTime;
    public String image;
    /** 4 已取消 */
    public int status;
    /** 0 未参加 */
    public int isAttend;
    /** 2 推荐 */
    public int isTop;
    /** 发起人用户id */
    public String issuePerson;
    /** 发起人名称 */
    public String contact;
    public String contactImg;
    /** 已报名人数 */
    public int activityNum;
    /** 人数上限，0 为不限 */
    public int personNum;
    public String activityGroup;
    /**
     * Sent together with serviceId by queryIdVersions for the sync request.
     */
    public int version;
}
