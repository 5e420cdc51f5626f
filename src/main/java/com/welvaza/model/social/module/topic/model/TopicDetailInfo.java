/*
 * Wraps the topic detail in model; TOPIC_DETAIL parses into this class, so the content sits one
 * level down.
 */
package com.welvaza.model.social.module.topic.model;

import java.io.Serializable;

/**
 * 
 */
public class TopicDetailInfo implements Serializable {
    public TopicDetailModelInfo model;
}
