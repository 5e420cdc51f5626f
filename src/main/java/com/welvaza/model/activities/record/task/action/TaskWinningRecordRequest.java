/*
 * Maps the three winning-record action ids to server endpoints. The base request calls build with
 * the id the caller chose, and that id picks the path; the receive-prize action is also sent as a
 * form POST.
 */
package com.welvaza.model.activities.record.task.action;

import com.framework.lib.net.ApiRequest;

/**
 * 抽奖请求设置
 */

public class TaskWinningRecordRequest extends ApiRequest {

    public TaskWinningRecordRequest(int actionId, Object moudleId) {
        super(actionId, moudleId);
    }


    public static final int TASK_WINNING_RECORD_LIST = nextActionId();
    public static final int TASK_WINNING_RECORD = nextActionId();
    public static final int TASK_RECEIVE_PRIZE = nextActionId();

    @Override
    public void build(int action, Object moudleId){
        if (action == TASK_WINNING_RECORD_LIST) {
            url("cms-api/example/winningRecordList");
        }else if (action == TASK_WINNING_RECORD) {
            url("cms-api/example/winningRecordDetail");
        } else if (action == TASK_RECEIVE_PRIZE) {
            // Only this action calls postForm; the other two set just the url.
            url("cms-api/example/receivePrize").postForm();
        }
    }
}
