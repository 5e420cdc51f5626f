/*
 * Backs the praise-and-comment message list: it loads messages for one group from the local store,
 * then fetches the profiles of everyone who sent them. loadMessages fills the shared messages list
 * and builds a comma-separated list of distinct sender ids. loadUserInfo sends those ids to the
 * model, and bindUserInfo attaches each returned profile to the matching messages. Only after that
 * is showCommentList called on the view. Any failure at either stage calls onRefresh on the view
 * instead.
 */
package com.welvaza.presenter.must.message;

import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.MessageUserInfo;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.message.request.PraiseAndCommentMessageRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：评论点赞列表P
 *
 */

public class PraiseAndCommentPresenter  extends BasePresenter implements PraiseAndCommentContract.PraiseAndCommentPresenterApi{
    /**
     * Page title taken from the "extra_type" intent extra. If the extra is absent, getStringExtra
     * yields null, which replaces this empty default.
     */
    private String type = "";
    /**
     * Group whose messages are read; it comes from the "groupId" intent extra and is captured
     * once, in the constructor.
     */
    private String groupId = "";
    /**
     * The one list the view reads through getMessages. Each successful local load clears it and
     * refills it in place.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<>();
    private HashMap<String, MessageUserInfo> userInfoMap;

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public  PraiseAndCommentPresenter(PraiseAndCommentContract.PraiseAndCommentView view){
        super(view);
        // mView is cast and read right after super(view), so both extras are fixed for the
        // presenter's lifetime.
        type = ((PraiseAndCommentContract.PraiseAndCommentView) mView).getActivity().getIntent().getStringExtra("extra_type");
        groupId = ((PraiseAndCommentContract.PraiseAndCommentView) mView).getActivity().getIntent().getStringExtra("groupId");
    }

    protected PraiseAndCommentMessageRequestModel createRequestModel() {
        return new PraiseAndCommentMessageRequestModel();
    }

    @Override
    public void loadMessages() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("groupId",groupId);
        ((PraiseAndCommentMessageRequestModel) mModel).loadLocalPraiseAndCommentMessageFromDb(paramsMap, new CollectionResultCallback<ArrayList<MessageInfo>>() {

            @Override
            public void onDataResult(ArrayList<MessageInfo> data) {
                // The list is cleared before it is refilled, so a repeated load replaces the old
                // messages instead of appending to them.
                messages.clear();
                messages.addAll(data);
                StringBuffer ids = new StringBuffer();
                for(int i = 0; i < messages.size(); i++){
                    String senderId = messages.get(i).senderId;
                    // match whole ids only, each one is followed by a comma
                    if(("," + ids).indexOf("," + senderId + ",") == -1){
                        ids.append(senderId);
                        ids.append(",");
                    }
                }
                // When the buffer is not empty it always ends with the comma added by the loop, so
                // this trims it: "a,b,ab," becomes "a,b,ab". With no messages the buffer stays
                // empty and an empty id list is still requested.
                if(ids.length() > 0 && ids.lastIndexOf(",") == ids.length()-1){
                    ids.deleteCharAt(ids.length()-1);
                }
                // Messages are shown only after profiles arrive, because showCommentList is called
                // from the profile callback and not here.
                loadUserInfo(ids);
            }

            // These three failure callbacks behave the same way: each one asks the view to
            // refresh, and the comment list is not shown.
            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((PraiseAndCommentContract.PraiseAndCommentView) mView).onRefresh();
            }

            @Override
            public void onMessageResult(String message) {
                ((PraiseAndCommentContract.PraiseAndCommentView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((PraiseAndCommentContract.PraiseAndCommentView) mView).onRefresh();
            }
        });
    }

    /**
     * Sends the deduplicated sender ids under the "ids" key. A successful reply is keyed by sender
     * id.
     */
    private void loadUserInfo(StringBuffer userIds) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ids", userIds.toString());
        ((PraiseAndCommentMessageRequestModel) mModel).loadMessageUserInfo(paramsMap, new CollectionResultCallback<HashMap<String, MessageUserInfo>>() {

            @Override
            public void onDataResult(HashMap<String, MessageUserInfo> data) {
              bindUserInfo(data);
              ((PraiseAndCommentContract.PraiseAndCommentView)mView).showCommentList();
            }

            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((PraiseAndCommentContract.PraiseAndCommentView) mView).onRefresh();
            }

            @Override
            public void onMessageResult(String message) {
                ((PraiseAndCommentContract.PraiseAndCommentView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((PraiseAndCommentContract.PraiseAndCommentView) mView).onRefresh();
            }
        });
    }

    /**
     * Copies the profile from the map onto each message whose senderId is a key in it. Messages
     * whose sender has no entry keep whatever messageUserInfo they already had.
     */
    private void bindUserInfo(HashMap<String, MessageUserInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
        // A null map or an empty message list skips the loop, but the field above is still
        // overwritten.
        if(messages != null && messages.size() > 0 && userInfoMap != null){
            for(int i = 0; i < messages.size(); i++){
                String senderId = messages.get(i).senderId;
                if(userInfoMap.containsKey(senderId)){
                    messages.get(i).messageUserInfo = userInfoMap.get(senderId);
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return type;
    }

    /**
     * Returns the live field rather than a copy, so the view sees each later clear and refill.
     */
    @Override
    public List<MessageInfo> getMessages() {
        return messages;
    }
}
