/*
 * Supports the task pop-up: one call loads task detail data and the other looks up the home
 * sign-in activity id, both through ActManageProcessor.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 任务弹窗数据model层
 */
public class TaskDetailPopListModelImp extends BaseModel {

    /**
     * 加载任务详情页数据
     */
    public void loadTaskDetailListData(Map<String, String> body, ResultCallback cancelable) {
        // LOAD_TASK_DETAIL_DATA sets only the queryTaskDetail path, with no post encoding chosen
        // in ActManageAction.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.LOAD_TASK_DETAIL_DATA, body, cancelable);
    }

    /**
     * 获取首页签到活动id
     */
    public void getSignActId(JSONObject body, ResultCallback cancelable) {
        // Identical to ActManageDetailImp.getHomeSignActId.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_IS_SIGN, body.toString(), cancelable);
    }
}
