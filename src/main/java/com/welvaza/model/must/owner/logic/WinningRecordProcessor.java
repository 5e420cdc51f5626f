/*
 * Registers under UserActionType's request settings through the shared processor base but adds no
 * parsing of its own. Responses therefore leave this class exactly as they arrived.
 */
package com.welvaza.model.must.owner.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.owner.action.UserActionType;

/**
 * 中奖通知与中奖记录：data 按 UserActionType 给出的类型解析，此处不再处理
 */
public class WinningRecordProcessor extends BaseHttpProcessor {

    public static WinningRecordProcessor getInstance() {
        return (WinningRecordProcessor) getInstance(WinningRecordProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return UserActionType.class;
    }

    /**
     * Empty on purpose for this class: no branch sets result data or changes the result code.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
    }
}
