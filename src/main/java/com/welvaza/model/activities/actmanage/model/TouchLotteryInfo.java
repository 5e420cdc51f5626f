/*
 * Serializable holder of a lottery-trigger message's string fields, so the whole object can travel
 * as one Intent extra.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 触发抽奖的消息
 */
public class TouchLotteryInfo implements Serializable {
    public String actId;
    public String lotteryId;
    public String lotteryType;
    public String msgType;
    public String triggerEventId;
    public String userId;
}
