/*
 * Content and state of one comment. isOpen and isPraise are strings and praiseCount is an int.
 * childComment nests replies that each hold another ParentCommentInfo, so threads can go deeper.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class ParentCommentInfo implements Serializable {
    public String communityName;
    public String content;
    public String id;
    public String byReviewId;
    public String time;
    public String isOpen;
    public String isPraise;
    public String objType;
    public int praiseCount;
    public ArrayList<ChildComment> childComment;
}
