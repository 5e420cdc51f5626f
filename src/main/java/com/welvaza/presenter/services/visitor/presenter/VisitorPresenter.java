/*
 * Drives the visitor screen. Each request method shows a loader on the view, builds its parameters
 * from the stored user info or its arguments, and passes them to the VisitorImp model with an
 * anonymous CollectionResultCallback. That callback routes each of four outcomes back to the
 * VisitorView. Data replies go to the matching show method. Result errors and request failures
 * open a message dialog, using a fixed fallback text when the server message is empty.
 * Message-only replies mostly just hide the loader. mModel and mView come from BasePresenter, and
 * every method casts them to VisitorImp and VisitorView.
 */
package com.welvaza.presenter.services.visitor.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.services.visitor.imp.VisitorImp;
import com.welvaza.model.services.visitor.model.VisitorAccessInfo;
import com.welvaza.model.services.visitor.model.VisitorHistoryInfo;
import com.welvaza.presenter.services.visitor.contract.VisitorContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each request first calls showLoading or showLoadingMessage, and every callback branch calls hideLoading
 * before it hands on its result. Keep that pairing in any new branch.
 */
public class VisitorPresenter extends BasePresenter implements VisitorContract.VisitorIPresenter{

    /**
     * Returns createVisitorModel's result, so overriding that factory changes the model. Each
     * request casts mModel to VisitorImp, so any replacement must still be a VisitorImp.
     */
    @Override
    protected BaseModel createModel() {
        return createVisitorModel();
    }

    public VisitorPresenter(VisitorContract.VisitorView mView) {
        super(mView);
    }

    protected VisitorImp createVisitorModel() {
        return new VisitorImp();
    }

    @Override
    public void loadDoorList() {
        ((VisitorContract.VisitorView)mView).showLoading();
        // The door list is scoped to the signed-in user's custId and communityId, read from
        // UserInfoPreferences at call time. Stored user info must therefore exist before this is
        // called.
        Map<String, String > map = new HashMap<>();
        map.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        map.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((VisitorImp)mModel).refreshDoorList(map, new CollectionResultCallback<ArrayList<ViewDataInfo>>() {
            @Override
            public void onDataResult(ArrayList<ViewDataInfo> viewDataInfoList) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showDoorList(viewDataInfoList);
            }

            // Both error paths show the server text if it is non-empty and the fixed fallback
            // otherwise. For example, a null or empty errorMsg yields the fallback.
            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }

            // A message-only reply is treated as an empty result: showDoorList receives null, so
            // the view's override must accept a null list.
            @Override
            public void onMessageResult(String message) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showDoorList(null);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }
        });
    }

    @Override
    public void loadNumList(){
        ((VisitorContract.VisitorView)mView).showLoading();
        ((VisitorImp)mModel).refreshNumList(new CollectionResultCallback<ArrayList<ViewDataInfo>>() {
            @Override
            public void onDataResult(ArrayList<ViewDataInfo> viewDataInfoList) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showNumList(viewDataInfoList);
            }

            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }

            // Unlike loadDoorList, a message-only reply here only hides the loader and never calls
            // showNumList, so the view keeps whatever list it already shows.
            @Override
            public void onMessageResult(String message) {
                ((VisitorContract.VisitorView)mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }
        });
    }

    /**
     * requestJson is forwarded to refreshCreateInfo unchanged. The loader uses the text variant,
     * and so does loadHistoryDetail with the same text.
     */
    @Override
    public void createAccess(String requestJson) {
        ((VisitorContract.VisitorView)mView).showLoadingMessage("正在生成中...");
        ((VisitorImp)mModel).refreshCreateInfo(requestJson, new CollectionResultCallback<VisitorAccessInfo>() {
            @Override
            public void onDataResult(VisitorAccessInfo visitorAccessInfo) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showAccessInfo(visitorAccessInfo);
            }

            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }

            // A message-only reply produces no access info. The view is told showStatus(0)
            // instead, so it can tell this case apart from a data reply.
            @Override
            public void onMessageResult(String message) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showStatus(0);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }
        });
    }

    @Override
    public void loadHistoryDetail(String visitLogId, String organId) {
        ((VisitorContract.VisitorView)mView).showLoadingMessage("正在生成中...");
        // The keys vistLogid and organId are passed verbatim to refreshHistoryDetail. A successful
        // reply goes to showHistoryDetail rather than showAccessInfo, although both carry a
        // VisitorAccessInfo.
        Map<String, String> mapQuery = new HashMap<>();
        mapQuery.put("vistLogid", visitLogId);
        mapQuery.put("organId", organId);
        ((VisitorImp)mModel).refreshHistoryDetail(mapQuery, new CollectionResultCallback<VisitorAccessInfo>() {
            @Override
            public void onDataResult(VisitorAccessInfo visitorAccessInfo) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showHistoryDetail(visitorAccessInfo);
            }

            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }

            @Override
            public void onMessageResult(String message) {
                ((VisitorContract.VisitorView)mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }
        });
    }

    @Override
    public void loadVisitorHistory(String pageNo) {
        ((VisitorContract.VisitorView)mView).showLoading();
        // The query pairs the user's userId with communityId sent under the key organId.
        // pageLength is fixed at "10", and pageNo is forwarded as given, so a caller passing "2"
        // sends pageNo "2" with pageLength "10".
        HashMap<String, String> map = new HashMap<>();
        UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
        map.put("userId", info.userId);
        map.put("organId", info.communityId);
        map.put("pageLength", String.valueOf(10));
        map.put("pageNo", pageNo);
        (((VisitorImp)mModel)).refreshVisitorHistoryDetail(map, new CollectionResultCallback<VisitorHistoryInfo>() {
            @Override
            public void onDataResult(VisitorHistoryInfo visitorHistoryInfo) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showVisitorHistory(visitorHistoryInfo);
            }

            // Only this method signals showStatus(1) on its error paths. It does so before the
            // dialog, in both the result-error and request-failed branches.
            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showStatus(1);
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }

            // A message-only reply hides the loader without calling showVisitorHistory, so the
            // displayed history stays as it was.
            @Override
            public void onMessageResult(String message) {
                ((VisitorContract.VisitorView)mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((VisitorContract.VisitorView)mView).hideLoading();
                ((VisitorContract.VisitorView)mView).showStatus(1);
                ((VisitorContract.VisitorView)mView).showMessageDialog(TextUtils.isEmpty(errorMsg) ? "请求失败" : errorMsg);
            }
        });
    }
}
