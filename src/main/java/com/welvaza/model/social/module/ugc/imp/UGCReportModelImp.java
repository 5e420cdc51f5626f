/*
 * Loads report categories and submits a report through UGCProcessor; the category list parses into
 * an ArrayList of ViewDataInfo.
 */
package com.welvaza.model.social.module.ugc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;
import org.json.JSONObject;

/**
 * 
 */
public class UGCReportModelImp extends BaseModel {

    /** 举报类型 */
    public void loadReportList(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_REPORT_TYPES, params, callback);
    }

    /** 提交举报 */
    public void submitReport(JSONObject params, Cancelable callback) {
        // The report body travels as the JSONObject's string form rather than a map. UGC_REPORT
        // has no type entry, so the result is the raw data.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_REPORT, params.toString(), callback);
    }
}
