/*
 * Wraps the share-page response. data holds a DataBean with the channel info, the recommend items
 * and the paging numbers. NewPgcProcessor parses straight into DataBean, not into this wrapper.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分享页（新版画报）接口返回
 */
public class PGCV2Model implements Serializable {
    /**
     * Has a getter but no setter, so only code that fills the field directly can set it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 推荐列表的一页；频道详情时带频道信息
     */
    public static class DataBean implements Serializable {
        private ChannelDetail channelDetail;
        /**
         * May be null when no items came back; NewPgcProcessor then wraps that null as the only
         * element of its list.
         */
        private List<RecommendBean> recommend;
        /**
         * pageNo and totalPage start at 0. For example, pageNo 2 with totalPage 5 leaves pages 3
         * to 5 still to load.
         */
        private int pageNo;
        private int totalPage;

        public ChannelDetail getChannelDetail() {
            return channelDetail;
        }

        public void setChannelDetail(ChannelDetail channelDetail) {
            this.channelDetail = channelDetail;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }
}
