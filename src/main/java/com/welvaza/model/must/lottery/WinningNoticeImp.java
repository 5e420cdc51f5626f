package com.welvaza.model.must.lottery;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.WinningRecordProcessor;

import java.util.Map;

/**
 * Model that sends the winning-notice request: the caller's parameter map goes to
 * WinningRecordProcessor under UserActionType.WINNING_NOTICE_INFO, and the cancelable allows the
 * call to be aborted.
 */
public class WinningNoticeImp extends BaseModel {
    public void winningNoticeInfo(Map<String,String> stringStringMap, Cancelable cancelable){
        processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_NOTICE_INFO, stringStringMap, cancelable);
    }
}
