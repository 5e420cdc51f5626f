/*
 * Request settings for channel and home recommendations. Each action id is bound to a path under
 * uhomecp-app/pgc, and every one is a query ending in "?".
 */
package com.welvaza.model.social.module.pgc.action;

import com.framework.lib.net.ApiRequest;

/**
 * 分享页推荐请求设置
 */
public class NewPgcActionType extends ApiRequest {
    /** 频道详情与其推荐列表，分页 */
    public static final int GET_CHANNEL_DETAIL = id();
    /** 首页推荐 */
    public static final int GET_HOME_RECOMMOND = id();
    /** 首页推荐（本地缓存） */
    public static final int GET_HOME_RECOMMOND_LOCAL = id();
    /** 可追加的推荐 id */
    public static final int GET_HOME_RECOMMOND_ADD_IDS = id();
    /** 按 id 取推荐 */
    public static final int GET_HOME_RECOMMOND_ADD_LIST = id();

    public NewPgcActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // GET_HOME_RECOMMOND_LOCAL has no branch here, so build sets no URL for it.
        if (actionId == GET_CHANNEL_DETAIL) {
            url("uhomecp-app/pgc/channelDetail.json?");
        } else if (actionId == GET_HOME_RECOMMOND) {
            url("uhomecp-app/pgc/homeRecommend.json?");
        } else if (actionId == GET_HOME_RECOMMOND_ADD_IDS) {
            url("uhomecp-app/pgc/recommendIds.json?");
        } else if (actionId == GET_HOME_RECOMMOND_ADD_LIST) {
            url("uhomecp-app/pgc/recommendByIds.json?");
        }
    }
}
