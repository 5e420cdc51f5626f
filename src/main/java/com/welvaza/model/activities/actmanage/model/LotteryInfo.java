/*
 * Serializable state of a lottery activity: draw counters, winners in two lists, and prizes of the
 * same LotteryPrizeInfo type that RotatePan draws as slots.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖活动
 */
public class LotteryInfo implements Serializable {
    public int freeLotterys;
    public int lotteryTimes;
    public String lotteryType;
    public int lotteryUserNum;
    public List<LotteryUserInfo> lotteryUsers;
    public List<LotteryUserInfo> lotteryUsersSort;
    public String notLotteryPic;
    public String price;
    public List<LotteryPrizeInfo> prizes;
}
