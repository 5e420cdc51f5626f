/*
 * One type serves as both a wheel slot and a draw result; RotatePan picks the slot whose
 * String.valueOf(prizeId) equals the id passed to startRotate.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 奖品，也是一次抽奖的结果
 */
public class LotteryPrizeInfo implements Serializable {
    public long prizeId;
    public String prizeName;
    public String prizePic;
    public long winnerId;
    public int freeLotterys;
    public int lotteryTimes;
    public String notLotteryMsg;
    public String notLotteryPic;
}
