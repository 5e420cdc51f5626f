/*
 * Holds one appraised employee. Gson fills it from the detail reply and from each activity's
 * employee list.
 */
package com.welvaza.model.services.appraising.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 评优员工
 */
public class EmployeeDetailInfo implements Serializable {
    public long excellentEmpeeId;
    public String empeeName;
    public String empeeJob;
    public String empeePhoto;
    public int likeNum;
    /** 0 未赞, 1 已赞 */
    public int likeStatus;
    public String prizeName;
    public String prizeDesc;
    /** 评优状态名到值，按顺序 */
    public LinkedHashMap<String, String> appraisingStatus;
}
