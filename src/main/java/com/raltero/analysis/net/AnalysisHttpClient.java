/*
 * Sets up the shared network processor used for analytics uploads. It binds LogReporter as the
 * request setting, sends a JSON Content-Type header on every call, and leaves the business hook
 * empty while the HTTP success and failure hooks both return false.
 */
package com.raltero.analysis.net;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.BaseNetProcessor;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.upload.LogReporter;

import java.util.HashMap;
import java.util.Map;

public class AnalysisHttpClient extends BaseNetProcessor {

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return LogReporter.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {

    }

    @Override
    protected boolean processHttpFail(IRequest request, IResponse response) {
        return false;
    }

    @Override
    protected boolean processHttpSuccess(IRequest request, IResponse response) {
        return false;
    }

    @Override
    public Map<String, String> getGlobalHeaders(int api, Object request) {
        // A new map is built on every call, so changing it does not affect other requests.
        Map<String, String> head = new HashMap<>();
        head.put("Content-Type","application/json");
        return head;
    }

    /**
     * Delegates to the base class's getInstance, which takes the class, and casts the result.
     */
    public static synchronized AnalysisHttpClient sharedInstance() {
        return (AnalysisHttpClient) getInstance(AnalysisHttpClient.class);
    }
}
