/*
 * Audit status and person count for an offline activity registration.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 线下活动报名情况
 */
public class LineActInfo implements Serializable {
    public String applyAuditStatus;
    public int perCount;
}
