/*
 * Serializable holder for one reply in a Q&A thread: ids, text, author nick and community, praise
 * state and count, creation time and icon.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 问答的回复
 */
public class AnswerInfo implements Serializable {
    public long answId;
    public String answContent;
    public String answNick;
    public String answCommunityName;
    public String byReviewNick;
    /** 毫秒 */
    public String createTime;
    public String iconUrl;
    public int isPraise;
    public int praiseTotal;
    public String userId;
}
