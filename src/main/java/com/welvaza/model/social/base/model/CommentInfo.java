/*
 * One page of comments; pageNo, totalPage and totalSize describe where commentList sits in the
 * whole.
 */
package com.welvaza.model.social.base.model;

import com.welvaza.model.social.module.ugc.model.ParentComment;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class CommentInfo implements Serializable {
    public ArrayList<ParentComment> commentList;
    public int pageNo;
    public int totalPage;
    public int totalSize;
}
