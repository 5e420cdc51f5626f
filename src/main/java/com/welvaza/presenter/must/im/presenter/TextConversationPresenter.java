/*
 * Runs a text chat: it parses a conversation id into the other party and an optional service,
 * loads and orders messages, and sends new ones. Loading first makes a remote request with the
 * user's province and city, and it reads the stored messages for the conversation only when that
 * request returns result code 0. Loading and sending both fill the same messageList, and each
 * inserts a time marker entry before any message that comes more than ten minutes after the entry
 * before it. setConversationId should run before loading or sending, since both read the fields it
 * sets.
 */
package com.welvaza.presenter.must.im.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.config.MessageTypeEnum;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.im.imp.TextConversationModelImp;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.presenter.must.im.contract.TextConversationViewContract;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TextConversationPresenter extends BasePresenter implements TextConversationViewContract.ConversationPresenterApi {

    /**
     * Minute-resolution pattern used to parse every updateTime, so gaps are measured in whole
     * minutes.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Shared list handed out by getMessageList; it is cleared and refilled in place, so a caller
     * holding the reference sees each update.
     */
    private ArrayList<MessageInfo> messageList = new ArrayList<>();
    private String conversationId;
    private String otherUserId;
    private String serviceId;
    private String serviceType;
    /**
     * Read once from preferences in the constructor and used by every request.
     */
    private UserInfo userInfo;

    public TextConversationPresenter(TextConversationViewContract.TextConversationView view) {
        super(view);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    @Override
    protected BaseModel createModel() {
        return createConversationModel();
    }

    protected TextConversationModelImp createConversationModel() {
        return new TextConversationModelImp();
    }

    @Override
    public void loadMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("provinceId", userInfo.provinceId);
        params.put("cityId", userInfo.cityId);
        ((TextConversationModelImp) mModel).loadMessageList(params, new CollectionResultCallback() {

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // Stored messages are read only when this response reports result code 0;
                // onDataResult ignores the remote data.
                if (response.getResultCode() == 0) {
                    loadLocalMessages();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((TextConversationViewContract.TextConversationView) mView).showMessageDialog(errorMessage);
            }

            @Override
            public void onRequestFailed(int errorCode, String failedMessage) {
                ((TextConversationViewContract.TextConversationView) mView).showMessageDialog(failedMessage);
            }
        });
    }

    public void loadLocalMessages() {
        // Without a conversation id nothing is loaded and the view is not notified.
        if (TextUtils.isEmpty(getConversationId())) {
            return;
        }
        ((TextConversationModelImp) mModel).loadLocalMessageList(getConversationId(), new CollectionResultCallback<List<MessageInfo>>() {
            @Override
            public void onDataResult(List<MessageInfo> data) {
                // The list is rebuilt from scratch, starting with a time marker before the first
                // message.
                messageList.clear();
                addTimeMessage(data.get(0));
                messageList.add(data.get(0));
                if (data.size() > 1) {
                    for (int i = 1; i < data.size(); i++) {
                        try {
                            Date beforeTime = dateFormat.parse(data.get(i - 1).updateTime);
                            Date afterTime = dateFormat.parse(data.get(i).updateTime);
                            // Gap in whole minutes, truncated by integer division: 10:00 to 10:11
                            // gives 11 and adds a marker, while 10:00 to 10:10 gives 10 and adds
                            // none.
                            long time = (afterTime.getTime() - beforeTime.getTime()) / (1000 * 60);
                            if (time > 10) {
                                addTimeMessage(data.get(i));
                            }
                            messageList.add(data.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                ((TextConversationViewContract.TextConversationView) mView).onMessagesLoaded();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {

            }

            @Override
            public void onRequestFailed(int errorCode, String failedMessage) {

            }
        });
    }

    /**
     * Builds a marker entry that shows a time instead of text. It copies the message's times and
     * sets contentType -1, isMine 1 and the time type, then appends the entry, so it must be
     * called just before the message itself is added.
     */
    private void addTimeMessage(MessageInfo data) {
        MessageInfo timeMessage = new MessageInfo();
        timeMessage.updateTime = data.updateTime;
        timeMessage.formatTime = data.formatTime;
        timeMessage.contentType = -1;
        timeMessage.isMine = 1;
        timeMessage.typeEnum = MessageTypeEnum.MESSAGETYPE_TIME;
        messageList.add(timeMessage);
    }


    @Override
    public void sendMessage(String message) {
        ((TextConversationViewContract.TextConversationView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        // Besides the fixed codes, the text goes in both description and content, the group is the
        // conversation id and the title is the sender's nickname.
        params.put("msgType", "0");
        params.put("userId", getOtherUserId());
        params.put("description", message);
        params.put("type", getServiceType());
        // A missing service id is sent as "0", and getServiceType supplies a default type when
        // none was parsed.
        params.put("serviceId", TextUtils.isEmpty(getServiceId())?"0":getServiceId());
        params.put("from", "2");
        params.put("contentType", String.valueOf(1));
        params.put("content", message);
        params.put("groupId", conversationId);
        params.put("userType", "1");
        params.put("title", userInfo.nickName);
        JSONObject jsonObject = new JSONObject(params);
        ((TextConversationModelImp) mModel).sendMessage(jsonObject, new CollectionResultCallback<MessageInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((TextConversationViewContract.TextConversationView) mView).hideLoading();
            }

            @Override
            public void onDataResult(MessageInfo data) {
                try {
                    Date beforeTime;
                    // The new message's time is compared with the last entry in the list, which
                    // may be a time marker carrying its message's time.
                    if (messageList.size() > 0) {
                        beforeTime = dateFormat.parse(messageList.get(messageList.size() - 1).updateTime);
                    } else {
                        // With an empty list a marker is added at once and the device clock
                        // becomes the previous time, so a second marker follows only if the
                        // message's time is more than ten minutes ahead of now.
                        beforeTime = new Date();
                        addTimeMessage(data);
                    }
                    Date afterTime = dateFormat.parse(data.updateTime);
                    if (afterTime == null || beforeTime == null) {
                        return;
                    }
                    long deventTime = (afterTime.getTime() - beforeTime.getTime()) / (1000 * 60);
                    // Same ten-minute rule as loading: 11 or more whole minutes after the previous
                    // entry adds a marker before the message.
                    if (deventTime > 10) {
                        addTimeMessage(data);
                    }
                    messageList.add(data);
                    ((TextConversationViewContract.TextConversationView) mView).onMessagesLoaded();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((TextConversationViewContract.TextConversationView) mView).showMessageDialog(errorMessage);
            }

            @Override
            public void onRequestFailed(int errorCode, String failedMessage) {
                ((TextConversationViewContract.TextConversationView) mView).showMessageDialog(failedMessage);
            }
        });
    }


    @Override
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
        // Parts are split on '|', and the first part that is neither the current user's id nor "1"
        // becomes the other user. For "7|42|3-15" with user 7, the other user is 42, the type 3
        // and the service 15.
        String[] ids = conversationId.split("\\|");
        for (String id : ids) {
            if (!id.equals(userInfo.userId) && !id.equals("1")) {
                otherUserId = id;
                break;
            }
        }
        // The service is set only when the id has three parts, the third part is not "1", and that
        // part splits into exactly two pieces on '-'. Otherwise the earlier type and id are kept,
        // and an earlier other user is also kept when no part qualifies.
        if (ids.length == 3 && !"1".equals(ids[2])) {
            String[] typeId = ids[2].split("-");
            if (typeId.length == 2) {
                serviceType = typeId[0];
                serviceId = typeId[1];
            }
        }
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceType() {
        // Falls back to the fixed type 101800 when no type was parsed.
        return TextUtils.isEmpty(serviceType)?String.valueOf(101800):serviceType;
    }


    @Override
    public String getConversationId() {
        return conversationId;
    }


    @Override
    public ArrayList<MessageInfo> getMessageList() {
        return messageList;
    }
}
