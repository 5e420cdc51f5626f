/*
 * Gson model for an activity-management detail; actObj carries the id of the linked offline
 * activity, lottery or sign-in.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 */
public class ActManageDetailInfo implements Serializable {
    public int actId;
    public String actName;
    /** 活动对象id：线下活动、抽奖、签到的id */
    public String actObj;
    public List<String> actPic;
    /** 1 未开始, 2 进行中, 3 已结束 */
    public String actStatus;
    public String actType;
    /**
     * eventValue and triggerEvent are kept as raw strings, as the server sends them.
     */
    public String eventValue;
    public String triggerEvent;
    /** 1 已赞, 2 未赞 */
    public String isLikeed;
    public String isReview;
    public int joinCount;
    /**
     * joinList is held as plain strings, separate from the joinCount total.
     */
    public List<String> joinList;
    public String joinObj;
    public int praiseCount;
    public String rulesDesc;
    public String shareTitle;
    public String shareDigest;
    public String sharePic;
    public String signPic;
}
