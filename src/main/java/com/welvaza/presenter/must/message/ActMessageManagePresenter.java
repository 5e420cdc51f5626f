/*
 * Loads the locally stored messages of one group and mixes an advert row into them. The
 * constructor reads the group id and jump type from the activity intent. loadAdConfig picks the ad
 * slot from the type and stores its configuration. loadMessages reads messages through the
 * database model, refills the shared list and inserts an ad row at index 1 when the stored config
 * is open. loadAdConfig must have run before a load completes for the ad row to appear, because
 * insertAdItem uses the adConfig field as it stands at that moment.
 */
package com.welvaza.presenter.must.message;

import android.content.Intent;

import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.must.advert.model.TxAdListItemInfo;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.message.request.ActMessageManageRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Description : 详情管理
 *
 */
public class ActMessageManagePresenter extends BasePresenter implements ActMessageManageContract.ActMessageManagePresenterApi {

    /** 标识 */
    private String groupId;
    /** 跳转类型  ACTIVITYTAG 活动标识 */
    private String type;
    /** 消息列表 */
    private ArrayList<MessageInfo>messages = new ArrayList<>();
    /** 广告配置 */
    private TxAdConfigInfo adConfig;

    public ActMessageManagePresenter(ActMessageManageContract.ActMessageManageView view) {
        super(view);

        // If the intent is null both fields stay null, so loadMessages queries with a null groupId
        // and every type check falls to the recommendation slot.
        Intent intent = ((ActMessageManageContract.ActMessageManageView)mView).getActivity().getIntent();
        if(intent==null){
            return;
        }
        groupId = intent.getStringExtra("extra_data1");
        type = intent.getStringExtra("extra_data2");
    }

    @Override
    protected BaseModel createModel() {
        return (ActMessageManageRequestModel)createRequestModel();
    }

    protected ActMessageManageRequestModel createRequestModel(){
        return new ActMessageManageRequestModel();
    }

    @Override
    public void loadMessages() {
        Map<String,String> datas = new HashMap<>();
        datas.put("groupId", this.groupId);
        ((ActMessageManageRequestModel)mModel).loadLocalActMessageFromDb(datas, new CollectionResultCallback<ArrayList<MessageInfo>>() {
            @Override
            public void onDataResult(ArrayList<MessageInfo> messageInfos) {
                // The list instance is refilled rather than replaced, so a reference returned
                // earlier by getMessages sees the new rows.
                messages.clear();
                messages.addAll(messageInfos);
                insertAdItem(messages, adConfig);
                ((ActMessageManageContract.ActMessageManageView)mView).showMessageList();
            }

            @Override
            public void onMessageResult(String message) {
                ((ActMessageManageContract.ActMessageManageView)mView).onRefresh();
            }

            @Override
            public void onResultError(int errorCode, String error) {
                ((ActMessageManageContract.ActMessageManageView)mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                ((ActMessageManageContract.ActMessageManageView)mView).onRefresh();
            }
        });
    }

    @Override
    public void loadAdConfig() {
        TxAdvertConfig adConfigId = TxAdvertConfig.AD_ID_MESSAGE_ACT;
        // Any type other than ACTIVITYTAG, null included, uses the recommendation slot; type
        // "ACTIVITYTAG" keeps AD_ID_MESSAGE_ACT.
        if (!"ACTIVITYTAG".equals(type)) {
            adConfigId = TxAdvertConfig.AD_ID_MESSAGE_RECOMMENDATION;
        }
        adConfig = TxAdConfigManager.getInstance().getConfigByCode(adConfigId);
        // The view is told to show an ad only when a configuration exists and is not currently
        // closed.
        if (adConfig != null && !adConfig.isCurrentClosed()) {
            ((ActMessageManageContract.ActMessageManageView)mView).showAd();
        }
    }

    private void insertAdItem(List<MessageInfo> datas, TxAdConfigInfo adConfig){

        if (datas == null || datas.size() == 0 || adConfig == null) {
            return;
        }
        if (adConfig != null && !adConfig.isCurrentClosed()) {
            if (datas.size() > 0) {
                MessageInfo adItem = new MessageInfo();
                TxAdListItemInfo adInfo = new TxAdListItemInfo();
                adInfo.closedAd = false;
                if ("ACTIVITYTAG".equals(type)) {
                    adInfo.type = TxAdvertConfig.AD_ID_MESSAGE_ACT.getApiCode();
                } else {
                    adInfo.type = TxAdvertConfig.AD_ID_MESSAGE_RECOMMENDATION.getApiCode();
                }
                adItem.txInfo = adInfo;
                // The ad row goes at index 1, just after the first message: with messages A, B, C
                // the list becomes A, ad, B, C. An empty list gets no ad row, which keeps index 1
                // in range.
                datas.add(1, adItem);
            }
        }
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public List<MessageInfo> getMessages() {
        return messages;
    }
}
