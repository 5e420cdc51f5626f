package com.welvaza.model.must.lottery;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.WinningRecordProcessor;

/**
 * Model for the participation record. It passes the string argument and cancelable to
 * WinningRecordProcessor under UserActionType.WINNING_RECORD.
 */
public class WinningRecordImp extends BaseModel{
    //参与记录
    public void winningRecord(String s,Cancelable cancelable){
        processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_RECORD, s, cancelable);
    }

}
