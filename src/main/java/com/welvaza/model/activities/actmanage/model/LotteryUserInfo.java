/*
 * Serializable nick, phone and prize name of one winner, as listed in LotteryInfo.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 中奖用户
 */
public class LotteryUserInfo implements Serializable {
    public String nickName;
    public String tel;
    public String prizeName;
}
