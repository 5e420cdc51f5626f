/*
 * Turns raw JSON replies for the winning-record requests into model objects. bindRequestSetting
 * ties this processor to TaskWinningRecordRequest, and processBusiness is then called with each
 * finished request and response. The action id picks a parser, and each parser reads the "data"
 * object with Gson and stores the result back through setResultData. A reply with a non-zero
 * result code or no data object is left without result data.
 */
package com.welvaza.model.activities.record.task.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.welvaza.model.activities.record.task.action.TaskWinningRecordRequest;
import com.welvaza.model.activities.record.task.model.TaskIssueDetailInfo;
import com.welvaza.model.activities.record.task.model.TaskWinnerDetail;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordList;
import com.welvaza.model.common.BaseHttpProcessor;

import org.json.JSONObject;

/*******************************************************************************
 * Description: 抽奖获取http数据处理类
 *******************************************************************************/
public class TaskWinningRecordProcessor extends BaseHttpProcessor {

    /**
     * 单例对象获取
     */
    public synchronized static TaskWinningRecordProcessor getInstance() {
        // Delegates to the base class's per-class instance lookup; the method is synchronized on
        // this class, so concurrent first calls run one at a time.
        return (TaskWinningRecordProcessor) getInstance(TaskWinningRecordProcessor.class);
    }


    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return TaskWinningRecordRequest.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // Any other action id, including TASK_RECEIVE_PRIZE, falls through untouched.
        if (actionId == TaskWinningRecordRequest.TASK_WINNING_RECORD_LIST) {
            parsedWinningList(response);
        } else if (actionId == TaskWinningRecordRequest.TASK_WINNING_RECORD) {
            parsedWinningRecord(response);
        }
    }

    private void parsedWinningRecord(IResponse response) {

        if (response.getResultCode() == 0) {
            JSONObject object = (JSONObject) response.getNetOriginalData();
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject != null) {
                TaskWinningRecordInfo info = new Gson().fromJson(dataObject.toString(), TaskWinningRecordInfo.class);
                // issueDetail and winnerDetail arrive as JSON strings inside the record, so each
                // is parsed a second time into its own type. A null string gives a null object,
                // and malformed text makes Gson throw.
                TaskIssueDetailInfo taskIssueDetailInfo = new Gson().fromJson(info.issueDetail,TaskIssueDetailInfo.class);
                info.taskIssueDetailInfo = taskIssueDetailInfo;

                TaskWinnerDetail taskWinnerDetail = new Gson().fromJson(info.winnerDetail,TaskWinnerDetail.class);
                info.taskWinnerDetail = taskWinnerDetail;

                response.setResultData(info);

            }
        }
    }

    private void parsedWinningList(IResponse response) {
        if (response.getResultCode() == 0) {
            JSONObject object = (JSONObject) response.getNetOriginalData();
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject != null) {
                TaskWinningRecordList list = new Gson().fromJson(dataObject.toString(), TaskWinningRecordList.class);
                response.setResultData(list);
            }
        }
    }

}
