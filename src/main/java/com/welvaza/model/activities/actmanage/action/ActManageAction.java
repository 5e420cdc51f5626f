/*
 * Maps each activity, comment, quiz and task action code to a server path and request encoding. A
 * caller constructs ActManageAction with one of the constants below and a parameter object, which
 * the constructor hands to ApiRequest. build then takes the branch whose constant equals the
 * action code. The Model classes in the imp package reach these branches by passing the same
 * constants to processNetAction with ActManageProcessor.
 */
package com.welvaza.model.activities.actmanage.action;

import com.framework.lib.net.ApiRequest;
import okhttp3.Headers;

/**
 * 活动管理
 *
 */
public class ActManageAction extends ApiRequest {
    /**
     * Action codes are taken from id() when the class loads. build compares the incoming action
     * against these fields with ==, so callers must pass the fields themselves rather than literal
     * numbers.
     */
    public static final int ACT_MANAGE_DETAIL = id();
    public static final int ACT_MANAGE_MINE_UPLOAD = id();
    public static final int ACT_MANAGE_LINE_NUM = id();
    public static final int ACT_MANAGE_LINE_JOIN = id();
    public static final int ACT_MANAGE_SIGN_INFO = id();
    public static final int ACT_MANAGE_SIGN = id();
    public static final int ACT_MANAGE_LIST_INFO = id();
    public static final int ACT_MANAGE_LOTTERY_INFO = id();
    public static final int ACT_MANAGE_LOTTERY = id();
    public static final int ACT_MANAGE_LINE_INVITATION = id();
    public static final int ACT_MANAGE_CHECK_UPLOAD = id();
    public static final int ACT_MANAGE_IS_SIGN = id();
    public static final int ACT_MANAGE_BROWSE = id();
    public static final int ACT_MANAGE_CHECK = id();
    public static final int QUIZ_ANSWER_LIST = id();
    public static final int LOAD_TASK_LIST_DATA = id();
    public static final int LOAD_TASK_DETAIL_DATA = id();
    public static final int RECEIVE_TASK = id();

    public ActManageAction(int action, Object param) {
        super(action, param);
    }

    @Override
    public void build(int action, Object param) {
        // The JSON Content-Type header is built on every call but attached only in the branches
        // that also call postJson.
        Headers.Builder builder = new Headers.Builder();
        builder.add("Content-Type", "application/json");
        //活动
        if (action == ACT_MANAGE_DETAIL) {
            url("act-api/activityInfo/queryActivityById").postJson().headers(builder);
        } else if (action == ACT_MANAGE_MINE_UPLOAD) {
            // Here, and for ACT_MANAGE_CHECK_UPLOAD and ACT_MANAGE_CHECK, the path ends in '?' or
            // 'actId=' and neither postJson nor headers is called, unlike the act-api JSON
            // branches.
            url("cms-api/comment/api/myComments?");
        } else if (action == ACT_MANAGE_BROWSE) {
            url("act-api/actvityBehavior/browseSharePraise").postJson().headers(builder);
        } else if (action == ACT_MANAGE_LINE_NUM) {
            url("act-api/activityInfo/queryOffLinePerCountById").postJson().headers(builder);
        } else if (action == ACT_MANAGE_LINE_JOIN) {
            url("act-api/actvityBehavior/offLineApply").postJson().headers(builder);
        } else if (action == ACT_MANAGE_SIGN_INFO) {
            url("act-api/activityInfo/querySignById").postJson().headers(builder);
        } else if (action == ACT_MANAGE_SIGN) {
            url("act-api/actvityBehavior/sign").postJson().headers(builder);
        } else if (action == ACT_MANAGE_LIST_INFO) {
            url("act-api/activityInfo/queryActivitys").postJson().headers(builder);
        } else if (action == ACT_MANAGE_LOTTERY_INFO) {
            url("act-api/activityInfo/queryLotteryById").postJson().headers(builder);
        } else if (action == ACT_MANAGE_LOTTERY) {
            url("act-api/actvityBehavior/userLottery").postJson().headers(builder);
        } else if (action == ACT_MANAGE_LINE_INVITATION) {
            url("act-api/activityInfo/queryInvitation").postJson().headers(builder);
        } else if (action == ACT_MANAGE_CHECK_UPLOAD) {
            url("cms-api/comment/api/check?");
        } else if (action == ACT_MANAGE_IS_SIGN) {
            url("act-api/activityInfo/isSignShow").postJson().headers(builder);
        } else if (action == ACT_MANAGE_CHECK) {
            url("act-api/activityInfo/check?actId=");
        } else if (action == QUIZ_ANSWER_LIST) {
            // QUIZ_ANSWER_LIST and RECEIVE_TASK are sent as form posts without the JSON header,
            // while the two task load actions below set only a path.
            url("cms-api/quiz/quizAnswList").postForm();
        } else if (action == LOAD_TASK_LIST_DATA) {//加载任务列表
            url("cms-api/task/queryTaskList");
        } else if (action == LOAD_TASK_DETAIL_DATA) {//加载任务详情页数据
            url("cms-api/task/queryTaskDetail");
        } else if (action == RECEIVE_TASK) {//领取任务
            // An action that matches no branch leaves build without setting any URL.
            url("cms-api/task/receiveTask").postForm();
        }
    }
}
