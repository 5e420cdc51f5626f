/*
 * Fetches one page of recommended themes. UGCProcessor parses the result into
 * UgcRecommendListInfo, which carries the page number, totals and the UgcRecommend entries.
 */
package com.welvaza.model.social.module.ugc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;

/**
 * 
 */
public class UgcRecommendThemeRequestModel extends BaseModel {

    /** 推荐主题，分页 */
    public void loadRecommendThemeData(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_RECOMMEND_THEME_LIST, params, callback);
    }
}
