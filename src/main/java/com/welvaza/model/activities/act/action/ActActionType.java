/*
 * Maps each activity action id to a server path for the networking base class. build compares the
 * id and sets the URL, adding postForm for actions that send form data. The local-table ids
 * (ACT_DB_LIST through ACT_OTHER_DB_LIST) share the same id space but have no branch, so build
 * sets no URL for them and MyActProcessor answers them from its own table.
 */
package com.welvaza.model.activities.act.action;

import com.framework.lib.net.ApiRequest;

/**
 * 兴趣活动请求设置
 */
public class ActActionType extends ApiRequest {
    /** 与本地id/版本比对，取需更新与已删除的活动id */
    public static final int ACT_IDS = id();
    /** 按id取活动并存入本地 */
    public static final int ACT_LIST_BY_IDS = id();
    /** 活动详情 */
    public static final int ACT_DETAIL = id();
    /** 参加、退出、取消我的活动 */
    public static final int ACT_UPDATE_MY = id();
    /** 活动成员 */
    public static final int ACT_USER_GROUP = id();
    /** 报名人数检查 */
    public static final int ACT_CHECK_PERSON_NUM = id();
    /** 报名 */
    public static final int ACT_SIGN_UP = id();
    /** 发起活动 */
    public static final int ACT_CREATE = id();
    /** 修改活动 */
    public static final int ACT_UPDATE = id();
    /** 我的活动 */
    public static final int ACT_MY_LIST = id();
    /** 其他活动 */
    public static final int ACT_OTHER_LIST = id();
    /** 本地活动列表，可按推荐标识筛选 */
    public static final int ACT_DB_LIST = id();
    /** 本地活动详情，按id或名称 */
    public static final int ACT_DB_DETAIL = id();
    /** 本地我的活动 */
    public static final int ACT_MY_DB_LIST = id();
    /** 本地其他活动 */
    public static final int ACT_OTHER_DB_LIST = id();

    /**
     * Hands the action id and its tag on to ApiRequest unchanged; the tag is whatever request data
     * the caller supplied.
     */
    public ActActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // Branches compare the int constants with ==, so each constant must hold a distinct value
        // for the right path to be chosen. The constants are initialised in declaration order,
        // each from its own call to id(). An id with no branch gets no URL.
        if (actionId == ACT_IDS) {
            url("uhomecp-app/activity/findActivityIds.json").postForm();
        } else if (actionId == ACT_LIST_BY_IDS) {
            url("uhomecp-app/activity/findActivityByIds.json").postForm();
        } else if (actionId == ACT_DETAIL) {
            // Paths ending in "?" get no postForm call, so these read actions (detail, user group,
            // my list, other list) keep whatever request form ApiRequest uses by default.
            url("uhomecp-app/activity/activityDetail.json?");
        } else if (actionId == ACT_UPDATE_MY) {
            url("uhomecp-app/activity/updateMyActivity.json").postForm();
        } else if (actionId == ACT_USER_GROUP) {
            url("uhomecp-app/activity/activityUsers.json?");
        } else if (actionId == ACT_CHECK_PERSON_NUM) {
            url("uhomecp-app/activity/checkPersonNum.json").postForm();
        } else if (actionId == ACT_SIGN_UP) {
            url("uhomecp-app/activity/signUp.json").postForm();
        } else if (actionId == ACT_CREATE) {
            url("uhomecp-app/activity/saveActivity.json").postForm();
        } else if (actionId == ACT_UPDATE) {
            url("uhomecp-app/activity/updateActivity.json").postForm();
        } else if (actionId == ACT_MY_LIST) {
            url("uhomecp-app/activity/myActivityList.json?");
        } else if (actionId == ACT_OTHER_LIST) {
            url("uhomecp-app/activity/otherActivityList.json?");
        }
    }
}
