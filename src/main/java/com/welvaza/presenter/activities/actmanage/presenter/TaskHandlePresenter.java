/*
 * Presenter for a task popup. It parses a task message from JSON, fetches task details by example
 * id, and fetches sign-in activity data for the user's location, keeping each result in a field.
 * loadTaskDetail pushes the detail, its main topic and a formatted end-date tip to the view, and
 * shows request errors in a message dialog. loadSignInfo reports nothing to the view and only
 * fills signInfo. handleAction reads that field when the task message has no positive lottery id,
 * so it needs setTaskMessage first and, for the sign-in branch, a completed loadSignInfo.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.model.activities.actmanage.imp.TaskDetailPopListModelImp;
import com.welvaza.model.activities.actmanage.model.IsSignInfo;
import com.welvaza.model.activities.actmanage.model.TaskDetailInfo;
import com.welvaza.model.base.notice.model.TaskMessageInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.activities.actmanage.contract.TaskHandlePopWindowContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务弹窗处理 逻辑层
 *
 */
public class TaskHandlePresenter extends BasePresenter implements TaskHandlePopWindowContract.TaskHandlePopWindowPresenter {

    /**
     * Set from the JSON passed to setTaskMessage; handleAction reads its lottery id to decide whether
     * to close the popup.
     */
    private TaskMessageInfo taskMessage;        // 任务消息详细
    /**
     * Replaced only when loadTaskDetail receives non-null data, so a later empty response keeps
     * the previous detail.
     */
    private TaskDetailInfo taskDetail;          // 任务详细信息
    /**
     * Filled asynchronously by loadSignInfo. It stays null until that request returns data, and
     * later null results keep the previous value.
     */
    private IsSignInfo signInfo;                // 签到模块数据

    @Override
    protected BaseModel createModel() {
        // loadTaskDetail and loadSignInfo cast mModel to TaskDetailPopListModelImp, so this must
        // return that type.
        return createDetailModel() ;
    }

    public TaskHandlePresenter(TaskHandlePopWindowContract.TaskHandlePopWindowView view) {
        super(view);
    }

    /**
     * 创建 任务详情数据模型
     */
    protected TaskDetailPopListModelImp createDetailModel(){
        // createModel delegates here, so a subclass can override this to supply a different
        // TaskDetailPopListModelImp.
        return new TaskDetailPopListModelImp() ;
    }

    @Override
    public void setTaskMessage(String messageinfo) {
        // Null or empty input leaves any earlier taskMessage in place. Malformed JSON is not
        // caught here, so the Gson parse exception reaches the caller.
        if (!TextUtils.isEmpty(messageinfo)) {
            
            taskMessage = new Gson().fromJson(messageinfo , TaskMessageInfo.class) ;
            
        }
    }
    @Override
    public TaskMessageInfo getTaskMessage() {
        // Null until setTaskMessage has parsed a non-empty string.
        return taskMessage ;
    }

    @Override
    public void loadTaskDetail(String exampleId) {
        // An empty or null id sends no request and leaves the view untouched.
        if (!TextUtils.isEmpty(exampleId)){
            Map<String,String> map = new HashMap<>() ;
            map.put("exampleId",exampleId) ;

            ((TaskDetailPopListModelImp)mModel).loadTaskDetailListData(map , new ResultCallback<TaskDetailInfo>() {
                
                @Override
                public void onDataResult(TaskDetailInfo data , String stateCode) {
                    
                    // Null data with a success callback is ignored: the view gets no update and
                    // taskDetail keeps its old value.
                    if (data != null) {
                        taskDetail = data ;
                        ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showTaskDetail(taskDetail);

                        ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showPopMessage(taskDetail.getMainTaskTopic());

                        // The end-date tip goes out through the view's showPopError call, and only
                        // when an end time is present.
                        if (taskDetail.getEndTime() != null) {
                            // 结束时间以秒为单位，转换为毫秒后格式化
                            String endTime = DateUtils2.formatWithPattern(taskDetail.getEndTime().longValue() * 1000L, "yyyy-MM-dd") ;
                            // The resource string is a format pattern that receives the date. For
                            // example, an end time of 1700000000 seconds becomes 1700000000000 ms
                            // before being formatted as yyyy-MM-dd.
                            String endTimeTip = String.format(((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).getActivity().getResources().getString(ResourceIds.StringIds.task_end_time_tips), endTime) ;
                            ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showPopError(endTimeTip);
                        }

                    }

                }

                // Server-side errors show the stateCode text, while failed requests below show the
                // msg text.
                @Override
                public void onResultError(int i , String stateCode) {

                    ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showMessageDialog(stateCode);
                }

                @Override
                public void onRequestFailed(int errorCode, String msg) {
                    ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showMessageDialog(msg);
                }


            });

        }

    }


    @Override
    public void handleAction() {

        // Without a parsed task message the call does nothing.
        if(taskMessage != null) {
            // A positive lottery id closes the popup. Otherwise the sign-in status is shown, but
            // only if loadSignInfo has already delivered data.
            int lotteryId = 0;
            // A missing or non-numeric id such as "abc" ends up as 0 and takes the sign-in branch.
            // "12" parses to 12 and dismisses the popup.
            try {
                if (taskMessage.getLotteryId() != null) {
                    lotteryId = Integer.parseInt(taskMessage.getLotteryId());
                }
            } catch (NumberFormatException e) {
                lotteryId = 0;
            }
            if (lotteryId > 0) {
                ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).dismissPopWindow();
            }else{
                if(signInfo != null){
                    ((TaskHandlePopWindowContract.TaskHandlePopWindowView) mView).showSignStatus(signInfo);
                }
            }
        }
    }

    /**
     * 加载签到活动信息
     */
    @Override
    public void loadSignInfo() {
        try {
            // The location fields are read from the stored user profile at the time of each call.
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("communityId", userInfo.communityId);
            jsonObject.put("provinceId", userInfo.provinceId);
            jsonObject.put("cityId", userInfo.cityId);
            jsonObject.put("region", userInfo.regionId);

            ((TaskDetailPopListModelImp)mModel).getSignActId(jsonObject , new ResultCallback<IsSignInfo>() {
                @Override
                public void onDataResult(IsSignInfo data , String stateCode) {
                    if(data != null){
                        signInfo = data;
                    }
                }

                // Errors and failed requests are dropped without informing the view, so signInfo
                // stays as it was.
                @Override
                public void onResultError(int i , String stateCode) {

                }

                @Override
                public void onRequestFailed(int errorCode, String msg) {

                }
            });
        } catch (JSONException e) {
            // Reached only if building the request body throws, in which case no request is sent.
            e.printStackTrace();
        }
    }
}
