/*
 * Loads the topic square lists through the shared TopicProcessor: the pinned list with no params,
 * and the hot list with the caller's paging params.
 */
package com.welvaza.model.social.module.topic.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.topic.action.TopicActionType;
import com.welvaza.model.social.module.topic.logic.TopicProcessor;

import java.util.Map;

/**
 * 
 */
public class TopicListModelImp extends BaseModel {

    /** 置顶话题 */
    public void loadTopicTopList(Cancelable callback) {
        // Sends null params. The data parses as a bare ArrayList of TalkSquareItemInfo.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_TOP_LIST, null, callback);
    }

    /** 热门话题，分页 */
    public void loadTopicHotList(Map<String, String> params, Cancelable callback) {
        // Parsed as TalkSquareInfo, which carries pageNo and totalPage.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_HOT_LIST, params, callback);
    }
}
