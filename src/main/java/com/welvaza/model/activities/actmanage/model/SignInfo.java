/*
 * Sign-in state: the consecutive day count, today's flag and the list of consecutive-sign rewards.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 签到信息
 */
public class SignInfo implements Serializable {
    public int continuousDays;
    /** 1 今日已签到 */
    public String hadSign;
    public List<SignAwardInfo> signAwards;
}
