/*
 * Drives the express screens by forwarding each view request to an ExpressImp model and mapping
 * the model's asynchronous callbacks back onto ExpressView. Each load runs showLoading, makes one
 * model call, then gets a callback that hides the indicator and either shows data or reports
 * failure. The three list loads also call showListStatus on failure, while the two detail loads
 * never call it. Model and view are reached through casts of mModel and mView, so
 * createExpressModel must return an ExpressImp and the constructor takes an ExpressView.
 */
package com.welvaza.presenter.services.express.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.IdListResultInfo;
import com.welvaza.model.services.express.imp.ExpressImp;
import com.welvaza.model.services.express.model.ExpressInfo;
import com.welvaza.presenter.services.express.contract.ExpressContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressPresenter extends BasePresenter implements ExpressContract.ExpressIPresenter {
    public ExpressPresenter(ExpressContract.ExpressView mView) {
        super(mView);
    }

    @Override
    protected BaseModel createModel() {
        return createExpressModel();
    }

    /**
     * Overridable factory; the ExpressImp return type keeps the casts on mModel valid for any
     * override.
     */
    protected ExpressImp createExpressModel() {
        return new ExpressImp();
    }


    /**
     * Each load calls showLoading before the request, and every callback calls hideLoading first.
     * Keep that pairing on any new path.
     */
    @Override
    public void loadExpressList() {
        ((ExpressContract.ExpressView) mView).showLoading();
        ((ExpressImp) mModel).refreshDBListData(new CollectionResultCallback<List<ExpressInfo>>() {
            // This callback is typed, so the list reaches showExpressList without an instanceof
            // check, and a null list is passed through as is.
            @Override
            public void onDataResult(List<ExpressInfo> infos) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showExpressList(infos);
            }

            // Failure paths set list status 0. Error and request failure also open a dialog, using
            // the fixed default text when message is null or empty, while onMessageResult shows
            // none.
            @Override
            public void onResultError(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(0);
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            @Override
            public void onMessageResult(String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(0);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(0);
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    @Override
    public void loadIdList() {
        ((ExpressContract.ExpressView) mView).showLoading();
        ((ExpressImp) mModel).refreshIDSData(new CollectionResultCallback() {
            // The raw callback delivers Object, so only an IdListResultInfo reaches showIdList;
            // null or any other type is dropped silently once loading is hidden.
            @Override
            public void onDataResult(Object data) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                if (data instanceof IdListResultInfo) {
                    ((ExpressContract.ExpressView) mView).showIdList((IdListResultInfo) data);
                }
            }

            @Override
            public void onResultError(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(0);
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // Unlike the other list loads, a message result here sets list status 1 rather than 0;
            // the error paths still use 0.
            @Override
            public void onMessageResult(String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(1);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(0);
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    @Override
    public void loadReceiveList(String ids) {
        ((ExpressContract.ExpressView) mView).showLoading();
        // The ids string is put into the map as the single "ids" parameter without being split or
        // checked, so an empty or null value goes in as it is.
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        ((ExpressImp) mModel).refreshReceiveListData(params, new CollectionResultCallback() {
            // The result reaches showReceiveList unchecked, whatever its type, including null.
            @Override
            public void onDataResult(Object data) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showReceiveList(data);
            }

            @Override
            public void onResultError(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(0);
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            @Override
            public void onMessageResult(String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(0);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showListStatus(0);
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    /**
     * The express argument goes to refreshReceiveDetailData unchanged; its type is not checked
     * here.
     */
    @Override
    public void loadReceiveDetail(Object express) {
        ((ExpressContract.ExpressView) mView).showLoading();
        ((ExpressImp) mModel).refreshReceiveDetailData(express, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                // Only an ExpressInfo result is shown; anything else ends the load with the
                // indicator hidden and nothing displayed.
                if (data instanceof ExpressInfo) {
                    ((ExpressContract.ExpressView) mView).showReceiveDetail((ExpressInfo) data);
                }
            }

            @Override
            public void onResultError(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // A message result only hides the loading indicator, with no dialog and no list
            // status.
            @Override
            public void onMessageResult(String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    /**
     * Mirrors loadReceiveDetail step for step, differing only in calling refreshSendDetailData and
     * showSendDetail.
     */
    @Override
    public void loadSendDetail(Object express) {
        ((ExpressContract.ExpressView) mView).showLoading();
        ((ExpressImp) mModel).refreshSendDetailData(express, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                if (data instanceof ExpressInfo) {
                    ((ExpressContract.ExpressView) mView).showSendDetail((ExpressInfo) data);
                }
            }

            @Override
            public void onResultError(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            @Override
            public void onMessageResult(String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
            }

            // As in the other loads, the dialog falls back to the fixed default text when message
            // is null or empty.
            @Override
            public void onRequestFailed(int code, String message) {
                ((ExpressContract.ExpressView) mView).hideLoading();
                ((ExpressContract.ExpressView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }
}
