/*
 * Reads the system messages for a group from the local store into a list that the view displays.
 * Unlike the other message presenters, it reads the group id from the intent each time
 * loadMessages runs. A successful load replaces the list contents and notifies onMessagesLoaded.
 * Each failure path asks the view to refresh.
 */
package com.welvaza.presenter.must.message;

import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.message.request.SystemMessageRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：系统消息列表P
 *
 */

public class SystemMessageListPresenter extends BasePresenter implements SystemMessageListContract.SystemMessageListPresenterApi {

    /**
     * Shared between the load callback, which fills it, and getMessages, which hands it to the
     * view.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public SystemMessageListPresenter(SystemMessageListContract.SystemMessageListView view) {
        super(view);
    }

    protected SystemMessageRequestModel createRequestModel() {
        return new SystemMessageRequestModel();
    }

    @Override
    public void loadMessages() {
        // The "groupId" extra is read on every load, so a changed intent is picked up on the next
        // call. A missing extra sends null as the group id.
        String groupId = ((SystemMessageListContract.SystemMessageListView)mView).getActivity().getIntent().getStringExtra("groupId");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("groupId", groupId);
        ((SystemMessageRequestModel) mModel).loadLocalSystemMessage(paramsMap, new CollectionResultCallback<ArrayList<MessageInfo>>() {

            @Override
            public void onDataResult(ArrayList<MessageInfo> data) {
                // Clearing first keeps repeated loads from duplicating entries.
                messages.clear();
                messages.addAll(data);
                ((SystemMessageListContract.SystemMessageListView) mView).onMessagesLoaded();
            }

            // All three failure callbacks only call onRefresh, and the previous list contents are
            // kept.
            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((SystemMessageListContract.SystemMessageListView) mView).onRefresh();
            }

            @Override
            public void onMessageResult(String message) {
                ((SystemMessageListContract.SystemMessageListView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((SystemMessageListContract.SystemMessageListView) mView).onRefresh();
            }
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<MessageInfo> getMessages() {
        return messages;
    }
}
