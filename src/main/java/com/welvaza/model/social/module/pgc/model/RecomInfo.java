/*
 * Wrapper for a list of MoreViewBean. PictorialProcessor parses PICTORIAL_RECOMMEND straight into
 * the list, not into this wrapper.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 画报详情页下方的“更多推荐”
 */
public class RecomInfo implements Serializable {
    public ArrayList<MoreViewBean> list;

    /**
     * 一条推荐内容
     */
    public static class MoreViewBean implements Serializable {
        public String pictorialId;
        public String title;
        public String channelName;
        /**
         * pic is a single string here, while RecommendBean keeps a list of pictures.
         */
        public String pic;
        public int likeItTotal;
        /**
         * likeItTotal and commentTotal start at 0 until set.
         */
        public int commentTotal;
    }
}
