/*
 * Serializable flags for a sign-in activity shown on the home page, keyed by actId.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 首页签到活动
 */
public class IsSignInfo implements Serializable {
    public int actId;
    public String isHome;
    /** 2 今日未签到 */
    public String isSign;
}
