/*
 * Lists ad placements, each pairing an apiCode from "1" to "21" with an ad position id. Callers
 * read a placement's pair through the two getters. There is no lookup by apiCode, so finding a
 * placement from a code means scanning values().
 */
package com.welvaza.baselib.config;

/**
 * 广点通广告id类型
 */
public enum TxAdvertConfig {
    /**
     * 分享页广告1
     */
    AD_ID_SHARE("1","YOUR_AD_POS_ID_01"),
    /*
     *住户常用门禁
     */
    AD_ID_FREQUENTLY_DOOR("2","YOUR_AD_POS_ID_02"),
    /*
     *新门禁首页
     */
    AD_ID_DOOR_LIST("3","YOUR_AD_POS_ID_03"),

    /*
     *画报详情
     */
    AD_ID_PGC_DETAIL("4","YOUR_AD_POS_ID_04"),
    /*
     *画报详情推荐阅读
     */
    AD_ID_PGC_RECOMMEND("5","YOUR_AD_POS_ID_01"),
    /*
     *画报详情评论列表
     */
    AD_ID_PGC_COMMENT("6","YOUR_AD_POS_ID_05"),

    /*
     *话题墙,订阅话题，参与话题的内容列表
     */
    AD_ID_TOPIC_WORDS_JOIN("7","YOUR_AD_POS_ID_06"),
    /*
     *UGC评论下面的广告
     */
    AD_ID_UGC_LIST_COMMENT("8","YOUR_AD_POS_ID_07"),
    /*
     *新鲜事详情
     */
    AD_ID_UGC_DETAIL_COMMENT("9","YOUR_AD_POS_ID_08"),
    /*
     *活动评论分享广告列表广告
     */
    AD_ID_ACT_COMMENT_LIST_COMMENT("10","YOUR_AD_POS_ID_09"),
    /*
     *
     *活动评论分享广告详情广告
     */
    AD_ID_ACT_COMMENT_DETAIL_COMMENT("11","YOUR_AD_POS_ID_10"),


    /*
     *频道详情的广告
     */
    AD_ID_CHANNEL_DETAIL("12","YOUR_AD_POS_ID_11"),
    /*
     *首页弹窗
     */
    AD_ID_START_POP("13","YOUR_AD_POS_ID_12"),
    /*
     *产说页列列表(推荐页)
     */
    AD_ID_UGC_LIST("14","YOUR_AD_POS_ID_13"),
    /*
     *ugc发布
     */
    AD_ID_UGC_PUBLISH("15","YOUR_AD_POS_ID_14"),
    /*
     *活动详情
     */
    AD_ID_ACT_DETAIL("16","YOUR_AD_POS_ID_15"),
    /*
     *topic图集帖
     */
    AD_ID_IMAGE_TOPIC("17","YOUR_AD_POS_ID_16"),
    /*
     *消息中心
     */
    AD_ID_MESSAGE_CENTER("18","YOUR_AD_POS_ID_17"),
    /*
     *消息中心-推荐
     */
    AD_ID_MESSAGE_RECOMMENDATION("19","YOUR_AD_POS_ID_18"),
    /*
     *消息通知-互动反馈
     */
    AD_ID_MESSAGE_ACT("20","YOUR_AD_POS_ID_18"),
    /*
     *活动福利
     */
    AD_ID_ACT_WELFARE("21","YOUR_AD_POS_ID_19");


    /**
     * Set once by the constructor; a string, not an int, so it is compared as text.
     */
    String apiCode;
    /**
     * Not unique: AD_ID_SHARE and AD_ID_PGC_RECOMMEND hold the same id, as do
     * AD_ID_MESSAGE_RECOMMENDATION and AD_ID_MESSAGE_ACT.
     */
    String adIdValue;

    TxAdvertConfig(String apiCode, String adIdValue) {
        this.apiCode = apiCode;
        this.adIdValue = adIdValue;
    }

    public String getApiCode() {
        return apiCode;
    }

    public String getAdIdValue() {
        return adIdValue;
    }

}
