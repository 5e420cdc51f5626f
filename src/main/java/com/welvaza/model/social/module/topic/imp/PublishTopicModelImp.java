/*
 * Covers both steps of publishing a topic. publishTopicPic sends the picture list to
 * FileHttpProcessor as MULTIPART_UPLOAD, and publishTopic posts the TOPIC_PUBLISH form to
 * TopicProcessor. Nothing here orders the two calls; the caller chains them.
 */
package com.welvaza.model.social.module.topic.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.social.module.topic.action.TopicActionType;
import com.welvaza.model.social.module.topic.logic.TopicProcessor;

import java.util.List;
import java.util.Map;

/**
 * 
 */
public class PublishTopicModelImp extends BaseModel {

    /** 发布话题 */
    public void publishTopic(Map<String, String> params, Cancelable callback) {
        // TOPIC_PUBLISH has no type in TopicProcessor's table.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_PUBLISH, params, callback);
    }

    /** 上传话题图片，结果为图片地址（逗号分隔） */
    public void publishTopicPic(List<String> pics, Cancelable callback) {
        // The request object here is the list of picture strings itself, not a parameter map.
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, pics, callback);
    }
}
