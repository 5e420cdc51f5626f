/*
 * Flat bean for one pictorial. PICTORIAL_DETAIL parses into it, and PictorialListInfo and
 * PgcItemVo use it as their list element.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;

/**
 * 
 */
public class PictorialInfo implements Serializable {
    /**
     * Counters and flags such as browseTotal, isCollect and praiseTotal are ints that start at 0;
     * the other fields are strings that start null.
     */
    public int browseTotal;
    public String channelIcon;
    public String channelId;
    public String channelName;
    public String createTime;
    public String img;
    public int isCollect;
    public String lab;
    public String labDesc;
    public int likeItTotal;
    public String lineTime;
    public String linkDetail;
    public String linkMode;
    public String linkModules;
    public String pictorialDesc;
    public String pictorialId;
    /**
     * pictorialStyle is an int, the same as RecommendBean's field of that name.
     */
    public int pictorialStyle;
    public String pictorialTitle;
    public int praiseTotal;
    public String quizTypeId;
    public String status;
    public String type;
    public String url;
}
