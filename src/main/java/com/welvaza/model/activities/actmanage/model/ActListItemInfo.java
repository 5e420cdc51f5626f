/*
 * Gson model for one entry of an activity list page; status and recommend flag arrive as strings.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表项
 */
public class ActListItemInfo implements Serializable {
    public int actId;
    public String actName;
    public List<String> actPic;
    /** 1 未开始, 2 进行中, 3 已结束 */
    public String actStatus;
    public String actType;
    /** 秒 */
    public long startTime;
    /** 秒 */
    public long endTime;
    /** 2 推荐 */
    public String isRecommend;
    public int joinCount;
    public int readCount;
}
