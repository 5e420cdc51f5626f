/*
 * Loads a channel's detail and its paged recommendations through NewPgcProcessor, passing the
 * caller's map as query parameters.
 */
package com.welvaza.model.social.module.pgc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.pgc.action.NewPgcActionType;
import com.welvaza.model.social.module.pgc.logic.NewPgcProcessor;

import java.util.Map;

/**
 * 
 */
public class ChannelDetailModelImp extends BaseModel {

    /** 频道详情与其推荐列表，分页 */
    public void loadChannelDetailList(Map<String, String> params, Cancelable callback) {
        // Paging values travel in params; this method adds none.
        processNetAction(NewPgcProcessor.getInstance(), NewPgcActionType.GET_CHANNEL_DETAIL, params, callback);
    }
}
