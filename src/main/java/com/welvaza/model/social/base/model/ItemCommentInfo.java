/*
 * A comment's text with the UserInfo of its author.
 */
package com.welvaza.model.social.base.model;

import com.welvaza.model.common.model.UserInfo;
import java.io.Serializable;

/**
 * 
 */
public class ItemCommentInfo implements Serializable {
    public String content;
    public UserInfo user;
}
