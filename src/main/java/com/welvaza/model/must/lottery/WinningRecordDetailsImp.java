package com.welvaza.model.must.lottery;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.WinningRecordProcessor;

/**
 * Model for the award-record detail screen. Each method forwards its string argument and
 * cancelable to WinningRecordProcessor through processNetAction. One method uses the details
 * action and the other uses the charge-phone submission action.
 */
public class WinningRecordDetailsImp extends BaseModel{

    //获奖详情
    public void winningRecordDetails(String s, Cancelable cancelable){
        processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_RECORD_DETAILS, s, cancelable);
    }

    //获奖纪录提交手机号
    public void winningRecordSubmitChargePhone(String s, Cancelable cancelable){
        processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_RECORD_SUBMIT_CHARGE_PHONE, s, cancelable);
    }

}
