/*
 * One recommended topic: topicId is an int, onlineTime a long and relevanceNum a String, alongside
 * the topic and holiday names.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 
 */
public class UgcRecommend implements Serializable {
    public String holidayName;
    public long onlineTime;
    public String relevanceNum;
    public int topicId;
    public String topicName;
}
