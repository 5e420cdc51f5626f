/*
 * Splits a request outcome after onBeforeResult runs. Result code 0 passes the data, even if null,
 * and the description to onDataResult. Any other code goes to onResultError, and a failed request
 * goes to onRequestFailed with the action id.
 */
package com.welvaza.baselib.mvp;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.callback.NetCallback;

public abstract class ResultCallback<T> implements Cancelable, NetCallback {

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        onBeforeResult(request, response);
        if(response.getResultCode()==0){
            // Unlike CollectionResultCallback, null or empty data is not diverted to a message;
            // the cast to T is unchecked.
            onDataResult((T) response.getResultData(),response.getResultDesc());
        }else {
            onResultError(response.getResultCode(), response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        onBeforeResult(request,response);
        onRequestFailed(request.getActionId(), response.getResultDesc());
    }
    public void onBeforeResult(IRequest request, IResponse response) {

    }
    public abstract void onResultError(int errCode, String errMsg);

    public abstract void onDataResult(T data, String msg);

    public abstract void onRequestFailed(int actionId, String transactionId);

}
