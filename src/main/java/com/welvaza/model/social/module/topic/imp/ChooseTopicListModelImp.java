/*
 * Loads the joinable-topic list. It sends TOPIC_LIST with the caller's params to the shared
 * TopicProcessor through BaseModel.processNetAction.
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
public class ChooseTopicListModelImp extends BaseModel {

    /** 可参与的话题，分页 */
    public void loadTopicList(Map<String, String> params, Cancelable callback) {
        // Params pass through unchanged, so any paging keys come from the caller; TopicProcessor
        // parses the data as TalkSquareInfo.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_LIST, params, callback);
    }
}
