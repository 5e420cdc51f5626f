/*
 * Request settings for idle items: second hand, rent, gift and small business. Each action id is
 * bound to a path under uhomecp-app/idle, and only the submitting actions are posted as forms.
 */
package com.welvaza.model.social.module.idle.action;

import com.framework.lib.net.ApiRequest;

/**
 * 闲置（二手、出租、赠送、小生意）请求设置
 */
public class IdleActionType extends ApiRequest {
    /** 闲置分类 */
    public static final int IDLE_TYPE_LIST = id();
    /** 闲置列表，按分类和范围分页 */
    public static final int IDLE_LIST = id();
    /** 发布入口的类型 */
    public static final int IDLE_ADD_TYPE_LIST = id();
    /** 更新闲置的交易状态；reason 不为空时一并提交 */
    public static final int IDLE_UPDATE_STATUS = id();
    /** 商品分类 */
    public static final int IDLE_GOODS_TYPE_LIST = id();
    /** 出租的计价单位 */
    public static final int IDLE_RENT_UNIT = id();
    /** 发布或修改闲置 */
    public static final int IDLE_ADD = id();
    /** 闲置详情 */
    public static final int IDLE_DETAIL = id();
    /** 评论闲置 */
    public static final int IDLE_ADD_COMMENT = id();

    /**
     * Passes the action id and tag to ApiRequest, which drives build.
     */
    public IdleActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // Query actions end their path with "?" and make no post call, while IDLE_UPDATE_STATUS,
        // IDLE_ADD and IDLE_ADD_COMMENT add postForm(). An id with no branch gets no URL.
        if (actionId == IDLE_TYPE_LIST) {
            url("uhomecp-app/idle/marketTypeList.json?");
        } else if (actionId == IDLE_LIST) {
            url("uhomecp-app/idle/list.json?");
        } else if (actionId == IDLE_ADD_TYPE_LIST) {
            url("uhomecp-app/idle/addTypeList.json?");
        } else if (actionId == IDLE_UPDATE_STATUS) {
            url("uhomecp-app/idle/updateStatus.json").postForm();
        } else if (actionId == IDLE_GOODS_TYPE_LIST) {
            url("uhomecp-app/idle/goodsTypeList.json?");
        } else if (actionId == IDLE_RENT_UNIT) {
            url("uhomecp-app/idle/rentUnitList.json?");
        } else if (actionId == IDLE_ADD) {
            url("uhomecp-app/idle/save.json").postForm();
        } else if (actionId == IDLE_DETAIL) {
            url("uhomecp-app/idle/detail.json?");
        } else if (actionId == IDLE_ADD_COMMENT) {
            url("uhomecp-app/idle/addComment.json").postForm();
        }
    }
}
