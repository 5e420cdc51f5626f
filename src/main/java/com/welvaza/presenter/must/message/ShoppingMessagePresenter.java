/*
 * Loads the shopping messages for one group from the local store and keeps them in a list that the
 * view reads. The group id is read from the "extra_data1" intent extra when the presenter is
 * built. A successful load replaces the list contents and then calls onMessagesLoaded.
 */
package com.welvaza.presenter.must.message;

import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.message.request.ShoppingMessageRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：购物消息列表P
 *
 */

public class ShoppingMessagePresenter extends BasePresenter implements ShoppingMessageContract.ShoppingMessagePresenterApi {

    /**
     * Read from the "extra_data1" key, not from "groupId" as the other message presenters use. A
     * missing extra leaves this null.
     */
    private String groupId = "";

    private ArrayList<MessageInfo> messages = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public ShoppingMessagePresenter(ShoppingMessageContract.ShoppingMessageView view) {
        super(view);
        groupId = ((ShoppingMessageContract.ShoppingMessageView) mView).getActivity().getIntent().getStringExtra("extra_data1");
    }

    protected ShoppingMessageRequestModel createRequestModel() {
        return new ShoppingMessageRequestModel();
    }

    @Override
    public void loadMessages() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("groupId",groupId);
        ((ShoppingMessageRequestModel) mModel).loadShoppingMessageFromDb(paramsMap, new CollectionResultCallback<ArrayList<MessageInfo>>() {

            @Override
            public void onDataResult(ArrayList<MessageInfo> data) {
                // The list is cleared and refilled in place, so a reference obtained earlier from
                // getMessages shows the new contents.
                messages.clear();
                messages.addAll(data);
                ((ShoppingMessageContract.ShoppingMessageView) mView).onMessagesLoaded();
            }

            // None of the three failure callbacks notifies the view, so on a failure the list and
            // the screen stay as they were.
            @Override
            public void onResultError(int errorCode, String errorMsg) {
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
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
