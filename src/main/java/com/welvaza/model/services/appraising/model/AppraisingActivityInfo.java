/*
 * Holds one appraising activity and its employees, as Gson fills it from the activity list reply.
 */
package com.welvaza.model.services.appraising.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评优活动
 */
public class AppraisingActivityInfo implements Serializable {
    public String activityName;
    public ArrayList<EmployeeDetailInfo> empeeList;
}
