/*
 * Turns activity-management answers into model objects. An answer is used only with result code 0,
 * a JSON object body and a non-null "data". For the check-upload action the data comes back as a
 * string; for the other actions Gson deserialises it into the class that dataType picks for the
 * action id. Nothing is stored locally.
 */
package com.welvaza.model.activities.actmanage.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.model.ActListInfo;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.AnswerListInfo;
import com.welvaza.model.activities.actmanage.model.IsSignInfo;
import com.welvaza.model.activities.actmanage.model.LineActInfo;
import com.welvaza.model.activities.actmanage.model.LineInvitationInfo;
import com.welvaza.model.activities.actmanage.model.LotteryInfo;
import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;
import com.welvaza.model.activities.actmanage.model.MineUploadListInfo;
import com.welvaza.model.activities.actmanage.model.SignInfo;
import com.welvaza.model.activities.actmanage.model.TaskDetailInfo;
import com.welvaza.model.activities.actmanage.model.TaskListInfo;
import com.welvaza.model.common.BaseHttpProcessor;

import org.json.JSONObject;

/**
 * 活动管理网络数据处理类
 */
public class ActManageProcessor extends BaseHttpProcessor {

    public static ActManageProcessor getInstance() {
        return (ActManageProcessor) getInstance(ActManageProcessor.class);
    }

    /**
     * ActManageAction supplies the request settings for the action ids tested below.
     */
    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return ActManageAction.class;
    }

    /**
     * Only result code 0 with a "data" value is parsed. The actions without a branch (browse,
     * offline join, sign, check, receive task) carry no result data.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) response.getNetOriginalData();
        // isNull is true both for a missing key and for a JSON null, so either case leaves no
        // result data.
        if (json.isNull("data")) {
            return;
        }
        int action = request.getActionId();
        if (action == ActManageAction.ACT_MANAGE_CHECK_UPLOAD) {
            // 晒图分享地址
            response.setResultData(json.optString("data"));
            return;
        }
        Class<?> type = dataType(action);
        // A data value that is an array or a plain value gives null here, so no result is set even
        // for a mapped action.
        JSONObject data = json.optJSONObject("data");
        if (type != null && data != null) {
            // Gson fills only the fields whose names match JSON keys; other keys are ignored and
            // unmatched fields keep their defaults.
            response.setResultData(new Gson().fromJson(data.toString(), type));
        }
    }

    /**
     * Table from action to model class; e.g. ACT_MANAGE_LOTTERY yields LotteryPrizeInfo, and an
     * unlisted id yields null, so processBusiness sets nothing.
     */
    private static Class<?> dataType(int action) {
        if (action == ActManageAction.ACT_MANAGE_DETAIL) {
            return ActManageDetailInfo.class;
        } else if (action == ActManageAction.ACT_MANAGE_LIST_INFO) {
            return ActListInfo.class;
        } else if (action == ActManageAction.ACT_MANAGE_LINE_NUM) {
            return LineActInfo.class;
        } else if (action == ActManageAction.ACT_MANAGE_LOTTERY_INFO) {
            return LotteryInfo.class;
        } else if (action == ActManageAction.ACT_MANAGE_LOTTERY) {
            return LotteryPrizeInfo.class;
        } else if (action == ActManageAction.ACT_MANAGE_LINE_INVITATION) {
            return LineInvitationInfo.class;
        } else if (action == ActManageAction.ACT_MANAGE_SIGN_INFO) {
            return SignInfo.class;
        } else if (action == ActManageAction.ACT_MANAGE_IS_SIGN) {
            return IsSignInfo.class;
        } else if (action == ActManageAction.ACT_MANAGE_MINE_UPLOAD) {
            return MineUploadListInfo.class;
        } else if (action == ActManageAction.QUIZ_ANSWER_LIST) {
            return AnswerListInfo.class;
        } else if (action == ActManageAction.LOAD_TASK_LIST_DATA) {
            return TaskListInfo.class;
        } else if (action == ActManageAction.LOAD_TASK_DETAIL_DATA) {
            return TaskDetailInfo.class;
        }
        return null;
    }
}
