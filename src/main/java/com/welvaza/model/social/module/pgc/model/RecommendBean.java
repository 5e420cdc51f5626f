/*
 * One item of DataBean.recommend. It has private fields, each with a getter and setter that store
 * and return values unchanged, and a public closedAd flag that starts false. Nested CommentBean
 * holds only the text of one comment. List fields keep whatever list they are given.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分享页推荐列表的一条内容（画报、说说、活动等），也可是列表中插入的广告位或分隔条。
 */
public class RecommendBean implements Serializable {
    /** 广告位已被用户关闭 */
    public boolean closedAd;
    /**
     * pgcId and the other strings start null until set.
     */
    private String pgcId;
    /**
     * objType is a String, so compare it with equals, not ==.
     */
    private String objType;
    private String title;
    private String channelName;
    /**
     * A list of pictures per item, unlike the single pic string in MoreViewBean.
     */
    private List<String> pic;
    private int pictorialStyle;
    private int likeItTotal;
    private int commentTotal;
    /**
     * Null until set, which also covers an item with no comments.
     */
    private List<CommentBean> comment;
    /**
     * linkMode, linkModules and linkDetail are strings with the same names as in PictorialInfo.
     */
    private String linkMode;
    private String linkModules;
    private String linkDetail;
    /**
     * adPosition is an int that starts at 0.
     */
    private int adPosition;

    public String getPgcId() {
        return pgcId;
    }

    public void setPgcId(String pgcId) {
        this.pgcId = pgcId;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<String> getPic() {
        return pic;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getPic.
     */
    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public int getPictorialStyle() {
        return pictorialStyle;
    }

    public void setPictorialStyle(int pictorialStyle) {
        this.pictorialStyle = pictorialStyle;
    }

    public int getLikeItTotal() {
        return likeItTotal;
    }

    public void setLikeItTotal(int likeItTotal) {
        this.likeItTotal = likeItTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        // Keeps the given list reference as it is, including null.
        this.comment = comment;
    }

    public String getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(String linkMode) {
        this.linkMode = linkMode;
    }

    public String getLinkModules() {
        return linkModules;
    }

    public void setLinkModules(String linkModules) {
        this.linkModules = linkModules;
    }

    public String getLinkDetail() {
        return linkDetail;
    }

    public void setLinkDetail(String linkDetail) {
        this.linkDetail = linkDetail;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    /**
     * 内容下的一条评论
     */
    public static class CommentBean implements Serializable {
        /**
         * The only field; it starts null.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
