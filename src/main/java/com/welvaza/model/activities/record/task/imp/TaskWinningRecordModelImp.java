/*
 * Presenters call this to fetch the winning-record list, fetch one record, or claim a prize. Each
 * method hands the caller's parameter map and callback to processNetAction, together with the
 * shared processor singleton and its own action id. The processor then uses that id to decide how
 * the reply is parsed.
 */
package com.welvaza.model.activities.record.task.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.activities.record.task.action.TaskWinningRecordRequest;
import com.welvaza.model.activities.record.task.logic.TaskWinningRecordProcessor;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordList;

import java.util.Map;

/*******************************************************************************
 * Description: 抽奖请求mode
 *******************************************************************************/
public class TaskWinningRecordModelImp extends BaseModel {


    public void getTaskWinningRecordList(Map<String, String> params, ResultCallback<TaskWinningRecordList> listener) {
        processNetAction(TaskWinningRecordProcessor.getInstance(), TaskWinningRecordRequest.TASK_WINNING_RECORD_LIST, params, listener);
    }


    public void getTaskWinningRecord(Map<String, String> params, ResultCallback<TaskWinningRecordInfo> listener) {
        processNetAction(TaskWinningRecordProcessor.getInstance(), TaskWinningRecordRequest.TASK_WINNING_RECORD, params, listener);
    }


    /**
     * The callback is left untyped because processBusiness has no branch for this action id, so
     * the processor stores no parsed result for it.
     */
    public void receivePrize(Map<String, String> params, ResultCallback listener) {
        processNetAction(TaskWinningRecordProcessor.getInstance(), TaskWinningRecordRequest.TASK_RECEIVE_PRIZE, params, listener);
    }


}
