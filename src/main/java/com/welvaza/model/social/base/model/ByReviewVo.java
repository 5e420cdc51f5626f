/*
 * Serializable holder for the comment a reply answers, with its author's nick and user id and the
 * source comment id.
 */
package com.welvaza.model.social.base.model;

import java.io.Serializable;

/**
 * 
 */
public class ByReviewVo implements Serializable {
    public String byReviewContent;
    public String byReviewId;
    public String byReviewNick;
    public String byReviewUserId;
    public String sourceCommentId;
}
