/*
 * Drives the topic detail screen. Each method sends one TopicActionType request with the caller's
 * params to the shared TopicProcessor instance. Only detail and the join list have registered
 * result types, TopicDetailInfo and QuizListInfo; join, praise, cancel-praise and delete have
 * none.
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
public class TopicDetailModelImp extends BaseModel {

    /** 话题详情 */
    public void loadTopicDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_DETAIL, params, callback);
    }

    /** 话题的参与列表 */
    public void loadTopicJoinList(Map<String, String> params, Cancelable callback) {
        // Parsed as QuizListInfo from the common model package.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_JOIN_LIST, params, callback);
    }

    /** 参与话题 */
    public void joinTopic(Map params, Cancelable callback) {
        // Takes a raw Map, unlike its siblings, so maps with values of any type compile.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_JOIN, params, callback);
    }

    /** 点赞 */
    public void addPraise(Map<String, String> params, Cancelable callback) {
        // Sends TOPIC_PRAISE, which posts to the same bbs path as UGC_PRAISE.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_PRAISE, params, callback);
    }

    /** 取消点赞 */
    public void cancelPraise(Map<String, String> params, Cancelable callback) {
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_CANCEL_PRAISE, params, callback);
    }

    /** 删除自己的参与 */
    public void deleteSelfJoinInfo(Map<String, String> params, Cancelable callback) {
        // Posts the form to topic/deleteJoin.json.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_DELETE_JOIN, params, callback);
    }
}
