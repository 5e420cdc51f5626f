/*
 * Gson model for one page of the activity list, with its page number and page count.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表一页
 */
public class ActListInfo implements Serializable {
    public int pageNo;
    public int totalPage;
    public List<ActListItemInfo> actInfoList;
}
