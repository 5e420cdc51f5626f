/*
 * One reply: its ParentCommentInfo, which can nest further replies, plus the users reviewUser and
 * user.
 */
package com.welvaza.model.social.module.ugc.model;

import com.welvaza.model.common.model.UserInfo;
import java.io.Serializable;

/**
 * 
 */
public class ChildComment implements Serializable {
    public ParentCommentInfo comment;
    public UserInfo reviewUser;
    public UserInfo user;
}
