/*
 * One reward tier for consecutive sign-in, with its name and value.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 连续签到奖励
 */
public class SignAwardInfo implements Serializable {
    public String award;
    public int awardValue;
}
