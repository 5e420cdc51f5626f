/*
 * Maps the two report action ids to POST JSON endpoints under a static base URL that
 * AnalysisCore.startPeriodicUpload sets.
 */
package com.raltero.analysis.upload;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;

public class LogReporter extends ApiRequest {
    public final static int eventActionId = id();
    public final static int errorActionId = id();
    public static String baseUrl;

    public LogReporter(int reqResultActionId, Object params) {
        super(reqResultActionId, params);
    }

    @Override
    public void build(int requestId, Object params) {

        // With no base URL set, build configures no URL or method.
        if (!TextUtils.isEmpty(baseUrl)) {
            // action id
            if (LogReporter.eventActionId == requestId) {
                // The path is concatenated directly, so baseUrl must end with a slash, for example
                // a base ending in "/" followed by analysis-api/logs/logEvt.
                final String allUrl = baseUrl + "analysis-api/logs/logEvt";
                urlWithoutBaseDomain(allUrl).postJson();
            } else if (LogReporter.errorActionId == requestId) {
                final String allUrl = baseUrl + "analysis-api/logs/logErr";
                urlWithoutBaseDomain(allUrl).postJson();
            }
        }
    }
}
