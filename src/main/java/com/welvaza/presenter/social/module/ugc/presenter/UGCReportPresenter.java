/*
 * Presents a report form for a post. loadReportTypes fetches the reasons into reasons, and the
 * view picks one through setReportType and supplies the reported content through setReportInfo.
 * submitReport then sends both as one JSON body. When the server answers with result code 0, the
 * content's type code and id are saved to the uninterested-content preferences and the view is
 * told the report is done. Loading is shown before each request and hidden in onBeforeResult,
 * ahead of the result handlers.
 */
package com.welvaza.presenter.social.module.ugc.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UgcUninterestedPreferences;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.social.module.ugc.imp.UGCReportModelImp;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;
import com.welvaza.presenter.social.module.ugc.contract.UGCReportViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报presenter
 */
public class UGCReportPresenter extends BasePresenter implements UGCReportViewContract.UGCReportPresenterApi {

    /**
     * Reasons only accumulate. Each successful loadReportTypes appends another copy of whatever
     * the server returns, and getReportTypes hands out this same list.
     */
    private ArrayList<ViewDataInfo> reasons = new ArrayList<>();
    /**
     * Null until setReportType is called; submitReport sends nothing without it.
     */
    private ViewDataInfo selectedReason;
    private SendReportInfo reportInfo;

    @Override
    protected BaseModel createModel() {
        return createReportModel();
    }

    public UGCReportPresenter(UGCReportViewContract.UGCReportDefaultView view) {
        super(view);
    }

    protected UGCReportModelImp createReportModel() {
        return new UGCReportModelImp();
    }

    /**
     * 加载举报原因
     */
    @Override
    public void loadReportTypes() {
        ((UGCReportViewContract.UGCReportDefaultView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        // The "type" value names which option list is requested, here the report reasons.
        params.put("type", "reportReasonType");
        ((UGCReportModelImp) mModel).loadReportList(params, new CollectionResultCallback<ArrayList<ViewDataInfo>>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((UGCReportViewContract.UGCReportDefaultView) mView).hideLoading();
            }

            @Override
            public void onDataResult(ArrayList<ViewDataInfo> data) {
                reasons.addAll(data);
                ((UGCReportViewContract.UGCReportDefaultView) mView).onReportTypesLoaded();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((UGCReportViewContract.UGCReportDefaultView) mView).showMessageDialog(errorMessage);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((UGCReportViewContract.UGCReportDefaultView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    @Override
    public ArrayList<ViewDataInfo> getReportTypes() {
        return reasons;
    }

    /**
     * 不感兴趣举报
     */
    @Override
    public void submitReport() {
        // Both the report info from setReportInfo and a reason from setReportType are required.
        // Without them the method returns with no view feedback.
        if (getReportInfo() == null || getSelectedReportType() == null) {
            return;
        }
        ((UGCReportViewContract.UGCReportDefaultView) mView).showLoading();
        // Fields are put as they stand. org.json's put with a null value removes the key instead
        // of failing, so missing fields are absent from the body.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("informantId", getReportInfo().informantId);
            params.put("informantNickname", getReportInfo().informantNickname);
            params.put("byReportedId", getReportInfo().byReportedId);
            params.put("byReportedNickname", getReportInfo().byReportedNickname);
            params.put("byReportedContId", getReportInfo().byReportedContId);
            params.put("byReportedContTypeCode", getReportInfo().byReportedContTypeCode);
            params.put("byReportedContDetails", getReportInfo().byReportedContDetails);
            params.put("byReportedContImages", getReportInfo().byReportedContImages);
            // The reason id and name both come from the one selected ViewDataInfo, so they always
            // describe the same choice.
            params.put("reportReasonCode", getSelectedReportType().id);
            params.put("reportReasonName", getSelectedReportType().name);
            ((UGCReportModelImp) mModel).submitReport(params, new CollectionResultCallback<Object>() {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UGCReportViewContract.UGCReportDefaultView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        // getReportInfo is read when the response arrives. If setReportInfo
                        // replaced it while the request was running, the newer item is the one
                        // stored.
                        UgcUninterestedPreferences.getInstance().saveUninterestedInfo(getReportInfo().byReportedContTypeCode,
                                getReportInfo().byReportedContId);
                        ((UGCReportViewContract.UGCReportDefaultView) mView).onReportSubmitted();
                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                // A result error is shown through showLoadingMessage, while a request failure uses
                // a dialog.
                @Override
                public void onResultError(int errorCode, String errorMessage) {
                    ((UGCReportViewContract.UGCReportDefaultView) mView).showLoadingMessage(errorMessage);
                }

                @Override
                public void onRequestFailed(int errorCode, String errorMessage) {
                    ((UGCReportViewContract.UGCReportDefaultView) mView).showMessageDialog(errorMessage);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setReportInfo(SendReportInfo sendReportInfo) {
        // This keeps the caller's object as given. Later changes the caller makes to it show up in
        // the next submitReport.
        this.reportInfo = sendReportInfo;
    }

    public SendReportInfo getReportInfo() {
        return reportInfo;
    }

    @Override
    public void setReportType(ViewDataInfo type) {
        // Replaces any earlier choice. Passing null makes submitReport return early until a reason
        // is set again.
        this.selectedReason = type;
    }

    @Override
    public ViewDataInfo getSelectedReportType() {
        return selectedReason;
    }
}
