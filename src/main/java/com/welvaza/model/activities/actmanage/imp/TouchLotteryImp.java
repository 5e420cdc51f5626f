/*
 * Loads a lottery activity's starting data and submits a draw, both sent as JSON POSTs through
 * ActManageProcessor.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;

/**
 * Description: 抽奖 网络请求
 */
public class TouchLotteryImp extends BaseModel {
    /**
     * 抽奖活动初始值
     */
    public void actManageLotteryInfo(String body, Cancelable cancelable) {
        // Uses the same actions as ActManageDetailImp's lottery methods, but these take the body
        // already as a String.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LOTTERY_INFO, body.toString(), cancelable);
    }

    /**
     * 抽奖活动抽奖，加入
     */
    public void actManageLottery(String body, Cancelable cancelable) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LOTTERY, body.toString(), cancelable);
    }
}
