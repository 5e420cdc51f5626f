/*
 * Opens the superclass result dialog for the prize, always with the type "3" and false as its last
 * argument.
 */
package com.welvaza.activities.module.actmanage.view;

import android.content.Context;

import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;

/**
 * 拆红包的抽奖结果弹窗：红包类型（"3"）的结果框，不能再抽一次
 */
public class LotteryWinDialog extends LotteryResultDialog {

    public LotteryWinDialog(Context context, LotteryPrizeInfo prize) {
        super(context, prize, "3", false);
    }
}
