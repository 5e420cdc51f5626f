package com.welvaza.baselib.config;

/**
 * 分享渠道
 */

public enum  ShareChanel {
    //分享渠道，如短信、微信、朋友圈、QQUGC发布、删除、不感兴趣、上下架、下架和编辑、举报、小程序
    /**
     * 0:短信、1:微信、2:朋友圈、3:QQ、4 UGC发布、5删除、6不感兴趣、7上下架、8下架、9编辑 ,10:举报、11:小程序
     */
    /**
     * 短信
     */
    SHARE_CHANEL_SMS,
    /**
     * 微信
     */
    SHARE_CHANEL_WEICHAT,
    /**
     * 朋友圈
     */
    SHARE_CHANEL_PYQ,
    /**
     * QQ
     */
    SHARE_CHANEL_QQ,
    /**
     * UGC发布
     */
    SHARE_CHANEL_UGC,
    /**
     * 删除
     */
    SHARE_CHANEL_DELETE,
    /**
     * 不感兴趣
     */
    SHARE_CHANEL_UNINTERESTED,
    /**
     * 上下架
     */
    SHARE_CHANEL_SHELVES,
    /**
     * 下架
     */
    SHARE_CHANEL_SELLOUT,
    /**
     * 编辑
     */
    SHARE_CHANEL_EDIT,
    /**
     * 举报
     */
    SHARE_CHANEL_REPORT,
    /**
     * 小程序
     */
    SHARE_MINI_PROGRAM
}
