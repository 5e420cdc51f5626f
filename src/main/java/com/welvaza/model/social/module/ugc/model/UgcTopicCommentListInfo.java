/*
 * UGC_RECOMMEND_COMMENT_LIST page: UgcTopicComment entries with pageNo, totalCount and totalPages.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class UgcTopicCommentListInfo implements Serializable {
    public int pageNo;
    public int totalCount;
    public int totalPages;
    public ArrayList<UgcTopicComment> ugcTopicCommentArrayList;
}
