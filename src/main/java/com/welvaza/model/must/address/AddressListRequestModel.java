/*
 * Issues address-list and prize-address requests, each a single processNetAction call that pairs a
 * processor instance with an action id and forwards the caller's callback. Most calls go to
 * OwnerProcessor. Winning-record saves go to WinningRecordProcessor, and task-center prize claims
 * go to TaskWinningRecordProcessor with a plain ResultCallback instead of a
 * CollectionResultCallback.
 */
package com.welvaza.model.must.address;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.activities.record.task.action.TaskWinningRecordRequest;
import com.welvaza.model.activities.record.task.logic.TaskWinningRecordProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.logic.WinningRecordProcessor;

import java.util.HashMap;

import org.json.JSONObject;

public class AddressListRequestModel extends BaseModel {

    /**
     * 加载地址列表信息
     * @param callback
     */
    public void loadAddressList(CollectionResultCallback callback) {
        // Passes null as the parameters, so the list request carries no arguments from the caller.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_ADDRESS, null, callback);
    }

    /**
     * 获奖记录编辑地址保存
     * @param message
     * @param callback
     */
    public void saveWinngRecordAddress(JSONObject message,CollectionResultCallback callback){
        // The JSON is sent as its string form, so message must be non-null or toString throws a
        // NullPointerException.
        processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_RECORD_SAVE_PRIZE_ADDRESS, message.toString(), callback);
    }

    //region 实物礼品领取在任务中心的领取

    /**
     * 实物礼品领取在任务中心的领取
     * @param params
     * @param callback
     */
    public void saveTaskWinningRecordAddress(HashMap<String,String> params,ResultCallback callback) {
        processNetAction(TaskWinningRecordProcessor.getInstance(), TaskWinningRecordRequest.TASK_RECEIVE_PRIZE, params, callback);
    }

    //endregion

    //region 删除地址请求
    /**
     * 删除地址请求
     * @param params
     * @param callback
     */
    public void deleteAddress(HashMap<String, String> params, CollectionResultCallback callback){
        // Uses the same processor and DELETE_ADDRESS action as
        // AddAddressRequestModel.deleteAddress.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.DELETE_ADDRESS, params, callback);
    }
    //endregion

    //region 设置默认地址

    public void setDefaultAddress(HashMap<String, String> params, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.DEFAULT_ADDRESS, params, callback);
    }

}
