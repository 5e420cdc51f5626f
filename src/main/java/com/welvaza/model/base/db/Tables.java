package com.welvaza.model.base.db;

/*******************************************************************************
 * Description: 所有表
 *******************************************************************************/
public interface Tables {

    /**
     * 共享推荐缓存表
     */
    String SHARE_RECOMMEND_CACHE = "share_recommend_cache";

    /**
     * 更多事务(常用活动)
     */
    String MENU = "menu";

    /**
     * 常用事务
     */
    String SERVICE = "service";

    /**
     * 消息数据库
     */
    String MESSAGE = "message";

    /**
     * 成员列表数据库(通用)
     */
    String CONTACT = "contact";

    /**
     * 物流数据表
     */
    String EXPRESS = "express";

    /**
     * 便民信息数据表
     */
    String PAGES = "pages";

    /**
     * 活动信息数据表
     */
    String ACT = "act";

    /**
     * 门禁数据表
     */
    String ACCESS = "access";

    /**
     * 我的消息数据表
     */
    String NEWS = "news";

    /**
     * 预约视图信息数据表
     */
    String APPOINTVIEW  = "appoint_view";

    /**
     * 物业投诉、商家投诉列表信息数据表
     */
    String APPOINTLIST = "appoint_list";

    /**
     * 社区满意度调查数据表
     */
    String SURVEY = "survey";
}
