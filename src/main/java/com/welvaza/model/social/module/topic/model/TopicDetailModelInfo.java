/*
 * Content of one topic. picture is a list of strings that is null until set, and pgcType is an int
 * that starts at 0.
 */
package com.welvaza.model.social.module.topic.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题详情的内容
 */
public class TopicDetailModelInfo implements Serializable {
    public String objId;
    public String title;
    public String content;
    public int pgcType;
    public String quizTypeId;
    public ArrayList<String> picture;
}
