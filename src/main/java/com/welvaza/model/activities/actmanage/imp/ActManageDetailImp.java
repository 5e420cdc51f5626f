/*
 * Groups the network calls for the activity detail page. Detail, browse, offline sign-up, lottery,
 * upload checks and the sign-in lookup go through ActManageProcessor with ActManageAction codes.
 * Picture quiz lists, posting and praise go through CommonQuizProcessor or PraiseProcessor with
 * BBSRequstSetting codes. Each method only forwards its arguments and the callback object it
 * receives to processNetAction, and the class keeps no fields between calls.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;
import com.welvaza.model.common.action.BBSRequstSetting;
import com.welvaza.model.common.logic.CommonQuizProcessor;
import com.welvaza.model.common.logic.PraiseProcessor;

import java.util.Map;

import org.json.JSONObject;

/**
 * 活动管理
 *
 */
public class ActManageDetailImp extends BaseModel {

    /**
     * 活动详情
     */
    public void actManageDetail(String body, Cancelable cancelable) {
        // body must be the JSON text of the request; a null body throws NullPointerException on
        // toString, before processNetAction is called.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_DETAIL, body.toString(), cancelable);
    }

    /**
     * 晒图问答列表
     */
    public void pictorialQuizList(Map<String, String> params, Cancelable cancelable) {
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.PICTORIAL_QUIZ_LIST, params, cancelable);
    }

    /**
     * 点赞
     */
    public void addPraise(Map<String, String> params, Cancelable cancelable) {
        // addPraise and cancelPraise differ only in the BBSRequstSetting code sent to
        // PraiseProcessor, and the params map is passed as is.
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_PRAISE, params, cancelable);
    }

    /**
     * 取消点赞
     */
    public void cancelPraise(Map<String, String> params, Cancelable cancelable) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_PRAISE, params, cancelable);
    }

    /**
     * 晒图 发布
     */
    public void actManageSave(Map<String, String> params, Cancelable cancelable) {
        // Posting a picture uses the same CommonQuizProcessor action as
        // UploadImp.refreshActManage.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ACT_MANAGE_SAVE, params, cancelable);
    }
    /**
     * 点赞
     */
    public void actManageParise(JSONObject body, Cancelable cancelable) {
        // Unlike addPraise, this praise goes through CommonQuizProcessor, with the JSONObject
        // serialized to a string.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ACT_MANAGE_PARISE, body.toString(),cancelable);
    }
    /**
     * 浏览
     */
    public void actManageBrowse(JSONObject body, Cancelable cancelable) {
        // The JSONObject methods from here on serialize the body with toString, matching the
        // ActManageAction branches that post JSON with a Content-Type header.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_BROWSE, body.toString(),cancelable);
    }
    /**
     * 线下活动申请，人数查询
     */
    public void actManageLineNum(JSONObject body, Cancelable cancelable) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LINE_NUM, body.toString(),cancelable);
    }
    /**
     * 线下活动申请，加入
     */
    public void actManageLineJoin(JSONObject body, Cancelable cancelable) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LINE_JOIN, body.toString(),cancelable);
    }
    /**
     * 抽奖活动初始值
     */
    public void actManageLotteryInfo(JSONObject body, Cancelable cancelable) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LOTTERY_INFO, body.toString(),cancelable);
    }
    /**
     * 抽奖活动抽奖，加入
     */
    public void actManageLottery(JSONObject body, Cancelable cancelable) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LOTTERY, body.toString(),cancelable);
    }
    /**
     * 上传内容检查
     */
    public void actManageCheckUpload(Map<String, String> params, Cancelable cancelable) {
        // Takes a params map rather than JSON, because ActManageAction gives
        // ACT_MANAGE_CHECK_UPLOAD a path ending in '?' and no JSON encoding.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_CHECK_UPLOAD, params,cancelable);
    }
    /**
     * 活动检查
     */
    public void actManageCheck(String body, Cancelable cancelable) {
        // body is forwarded without conversion for ACT_MANAGE_CHECK, whose path in ActManageAction
        // ends with 'actId='.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_CHECK, body,cancelable);
    }
    /**
     * 获取首页签到活动id
     */
    public void getHomeSignActId(JSONObject body, ResultCallback cancelable) {
        // Makes the same request as TaskDetailPopListModelImp.getSignActId; the parameter named
        // cancelable is a ResultCallback here.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_IS_SIGN, body.toString(),cancelable);
    }
}
