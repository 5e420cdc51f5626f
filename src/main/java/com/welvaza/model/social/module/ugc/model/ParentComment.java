/*
 * Pairs a comment's ParentCommentInfo with one UserInfo; unlike ChildComment it has no reviewUser.
 */
package com.welvaza.model.social.module.ugc.model;

import com.welvaza.model.common.model.UserInfo;
import java.io.Serializable;

/**
 * 
 */
public class ParentComment implements Serializable {
    public ParentCommentInfo comment;
    public UserInfo user;
}
