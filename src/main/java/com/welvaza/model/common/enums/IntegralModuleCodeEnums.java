/*
 * Names the app modules and screens that points requests are credited to. Each constant carries a
 * lowercase string code returned by value(), equal to the constant name in lowercase; for example,
 * CHATSQUARE gives chatsquare.
 */
package com.welvaza.model.common.enums;

/**
 * 积分模块编码
 */
public enum IntegralModuleCodeEnums {
    /** 主站 */
    MAINSTATION("mainstation"),
    /** 邻趣 */
    ENJOY("enjoy"),
    /** 邻里圈 */
    NEIGHBORHOODCIRCLE("neighborhoodcircle"),
    /** 话题广场 */
    CHATSQUARE("chatsquare"),
    /** 话题详情 */
    TOPICDETAIL("topicdetail"),
    /** 文章详情 */
    ARTICLEDETAIL("articledetail"),
    /** 活动广场 */
    ACTIVITYSQUARE("activitysquare"),
    /** 活动详情 */
    ACTIVITYDETAIL("activitydetail"),
    /** 邀请邻居 */
    INVITENEIGHBOR("inviteneighbor");

    private final String value;

    IntegralModuleCodeEnums(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
