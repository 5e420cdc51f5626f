/*
 * One topic entry, used as the pinned-list element and inside TalkSquareInfo. select is a writable
 * boolean that starts false.
 */
package com.welvaza.model.social.module.topic.model;

import java.io.Serializable;

/**
 * 
 */
public class TalkSquareItemInfo implements Serializable {
    public String banner;
    public String label;
    public String objId;
    public String objType;
    public int pgcType;
    public String quizTypeId;
    public boolean select;
    public String title;
}
