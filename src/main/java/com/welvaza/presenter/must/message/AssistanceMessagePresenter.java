/*
 * Reads locally stored assistance messages for one business type and group, and keeps them in a
 * list for the view. The constructor takes the business type and group id from the activity intent
 * extras. loadMessages passes both to the database request model. On data it refills the shared
 * list and asks the view to show it; every other outcome only calls the view's onRefresh.
 */
package com.welvaza.presenter.must.message;

import android.os.Bundle;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.message.request.AssistanceMessageRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Description : 消息详情列表页
 */
public class AssistanceMessagePresenter extends BasePresenter implements AssistanceMessageContract.AssistanceMessagePresenterApi {

    /** 标识 */
    private String groupId;
    /** 业务类型 */
    private String bussType;
    /** 协助消息列表 */
    private List<MessageInfo> messages = new ArrayList<>();

    public AssistanceMessagePresenter(AssistanceMessageContract.AssistanceMessageView view) {
        super(view);

        // Mind the order of the extras: extra_data1 holds the business type and extra_data2 the
        // group id. With no extras bundle, both stay null and go into the request map as null
        // values.
        Bundle bundle = ((AssistanceMessageContract.AssistanceMessageView)mView).getActivity().getIntent().getExtras();
        if(bundle!=null){
            bussType = bundle.getString("extra_data1");
            groupId = bundle.getString("extra_data2");
        }
    }

    @Override
    protected BaseModel createModel() {
        return (AssistanceMessageRequestModel)createRequestModel();
    }

    protected AssistanceMessageRequestModel createRequestModel(){
        return new AssistanceMessageRequestModel();
    }

    @Override
    public void loadMessages() {
        Map<String,String> datas = new HashMap<>();
        datas.put("bussType", bussType);
        datas.put("groupId", groupId);

        // 重新加载数据
        ((AssistanceMessageRequestModel)mModel).loadAssistanceMessageFromDb(datas, new CollectionResultCallback<List<MessageInfo>>() {
            @Override
            public void onDataResult(List<MessageInfo> messageInfos) {
                // Clearing before adding replaces the rows in place, so the list object returned
                // by getMessages stays the same across reloads.
                messages.clear();
                messages.addAll(messageInfos);
                ((AssistanceMessageContract.AssistanceMessageView)mView).showMessages();
            }

            @Override
            public void onMessageResult(String message) {
                ((AssistanceMessageContract.AssistanceMessageView)mView).onRefresh();
            }

            @Override
            public void onResultError(int errorCode, String error) {
                ((AssistanceMessageContract.AssistanceMessageView)mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                ((AssistanceMessageContract.AssistanceMessageView)mView).onRefresh();
            }
        });
    }

    @Override
    public List<MessageInfo> getMessages() {
        // Returns the live list rather than a copy; its contents change on every successful load.
        return messages;
    }
}
