/*
 * Holds one page of appraising activities and its paginator, which Gson fills from the list
 * reply's data object.
 */
package com.welvaza.model.services.appraising.model;

import com.welvaza.model.common.model.PaginatorInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评优活动一页
 */
public class AppraisingData implements Serializable {
    public ArrayList<AppraisingActivityInfo> activityList;
    public PaginatorInfo paginator;
}
