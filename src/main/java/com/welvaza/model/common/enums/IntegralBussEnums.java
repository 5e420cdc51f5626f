/*
 * Pairs each points-earning business action with the lowercase string code that value() returns;
 * callers use that string, not the enum name. Each code is the constant name in lowercase, except
 * CANCELCOOLECT, whose code is spelled cancelcollect.
 */
package com.welvaza.model.common.enums;

/**
 * 积分业务编码
 */
public enum IntegralBussEnums {
    /** 登录 */
    LOGIN("login"),
    /** 签到 */
    SIGNUP("signup"),
    /** 认证 */
    AUTH("auth"),
    /** 浏览 */
    BROWSE("browse"),
    /** 点赞 */
    LIKE("like"),
    /** 被点赞 */
    BELIKE("belike"),
    /** 取消点赞 */
    CANCELLIKE("cancellike"),
    /** 收藏 */
    ADDTOFAVORITES("addtofavorites"),
    /** 取消收藏 */
    CANCELCOOLECT("cancelcollect"),
    /** 评论 */
    REPLY("reply"),
    /** 评论被删除 */
    REPLYISDELETED("replyisdeleted"),
    /** 帖子被删除 */
    FORNUMISDELETED("fornumisdeleted"),
    /** 闲置 */
    IDLE("idle"),
    /** 文章 */
    PGC("pgc"),
    /** 话题 */
    TOPIC("topic"),
    /** 求助 */
    POSTFORHELP("postforhelp"),
    /** 参加活动 */
    PARTICIPATEACTIVITY("participateactivity"),
    /** 分享 */
    SHARE("share"),
    /** 开门 */
    OPENDOOR("opendoor"),
    /** 访客通行 */
    VISITOR("visitor"),
    /** 更新版本 */
    UPDATEPRODUCT("updateproduct");

    /**
     * Fixed for each constant at declaration; value() is the only way to read it.
     */
    private final String value;

    IntegralBussEnums(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
