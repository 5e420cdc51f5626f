/*
 * Registers the share-record submission request setting. processBusiness is empty, so this class
 * does not change any response.
 */
package com.welvaza.model.common.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.SubmitShareRecordRequestSetting;

/**
 * 提交分享记录
 */
public class SubmitShareRecordProcessor extends BaseHttpProcessor {
    /**
     * 单例
     */
    private static SubmitShareRecordProcessor sSingleton;

    /**
     * 获取单例对象
     *
     * @return SubmitShareRecordProcessor
     */
    public static synchronized SubmitShareRecordProcessor getInstance() {
        // Delegates to the base class lookup keyed by this class object.
        return (SubmitShareRecordProcessor) getInstance(SubmitShareRecordProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return SubmitShareRecordRequestSetting.class;
    }

    /**
     * Nothing is parsed here; the result code and data stay as they were before this call.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {

    }
}
