/*
 * Drives the appraising screen by turning view requests into parameter maps, passing them to an
 * AppraisingImp model and routing each asynchronous callback back to the AppraisingView. The model
 * comes from createModel, which delegates to the overridable createAppraisingModel. Every use of
 * mModel and mView casts to these concrete types, so they must stay AppraisingImp and
 * AppraisingView or the casts throw. The list load brackets its request with showLoading and
 * hideLoading, while the employee load shows no loading indicator.
 */
package com.welvaza.presenter.services.appraising.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.services.appraising.imp.AppraisingImp;
import com.welvaza.model.services.appraising.model.AppraisingData;
import com.welvaza.presenter.services.appraising.contract.AppraisingContract;

import java.util.HashMap;
import java.util.Map;

public class AppraisingPresenter extends BasePresenter implements AppraisingContract.AppraisingIPresenter {

    public AppraisingPresenter(AppraisingContract.AppraisingView mView) {
        super(mView);
    }

    @Override
    protected BaseModel createModel() {
        return createAppraisingModel();
    }

    /**
     * Returns the narrower AppraisingImp type, so an override can substitute another
     * implementation while the casts on mModel still hold.
     */
    protected AppraisingImp createAppraisingModel() {
        return new AppraisingImp();
    }

    /**
     * Every callback calls hideLoading before anything else, matching the showLoading issued
     * before the request. Keep that pairing when adding a path.
     */
    @Override
    public void loadAppraisingList(String pageNo) {
        ((AppraisingContract.AppraisingView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        // The request always asks for pages of 10 and forwards pageNo as given:
        // loadAppraisingList("3") sends pageNo=3 and pageLimit=10, and a null pageNo is stored as
        // a null map value.
        params.put("pageNo", pageNo);
        params.put("pageLimit", "10");
        ((AppraisingImp) mModel).refreshData(params, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                ((AppraisingContract.AppraisingView) mView).hideLoading();
                // A null or non-AppraisingData result is dropped once the loading indicator is
                // hidden, with no failure shown.
                if (data instanceof AppraisingData) {
                    ((AppraisingContract.AppraisingView) mView).showAppraisingData((AppraisingData) data);
                }
            }

            // Marks the load failed and opens a dialog; TextUtils.isEmpty covers both null and "",
            // so either falls back to the fixed default text.
            @Override
            public void onResultError(int code, String message) {
                ((AppraisingContract.AppraisingView) mView).hideLoading();
                ((AppraisingContract.AppraisingView) mView).showLoadFailed();
                ((AppraisingContract.AppraisingView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // A message result is treated as a failure, but its text is not shown.
            @Override
            public void onMessageResult(String message) {
                ((AppraisingContract.AppraisingView) mView).hideLoading();
                ((AppraisingContract.AppraisingView) mView).showLoadFailed();
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((AppraisingContract.AppraisingView) mView).hideLoading();
                ((AppraisingContract.AppraisingView) mView).showLoadFailed();
                ((AppraisingContract.AppraisingView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    @Override
    public void loadEmployeeData(String excellentEmpeeId) {
        // Sends only the employee id; with no showLoading before the request, none of these
        // callbacks calls hideLoading.
        Map<String, String> params = new HashMap<>();
        params.put("excellentEmpeeId", excellentEmpeeId);
        ((AppraisingImp) mModel).refreshEmployeeData(params, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {

            }

            // The error and request-failure paths show only a dialog, without showLoadFailed.
            @Override
            public void onResultError(int code, String message) {
                ((AppraisingContract.AppraisingView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // This is the only path in this load that calls showLoadFailed, and it opens no
            // dialog.
            @Override
            public void onMessageResult(String message) {
                ((AppraisingContract.AppraisingView) mView).showLoadFailed();
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((AppraisingContract.AppraisingView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }
}
