/*
 * Turns a request outcome into one of four callbacks, always after onBeforeResult. A result code
 * of 0 with non-empty data goes to onDataResult. A code of 0 with null data, or with an empty
 * List, Map or Set, goes to onMessageResult with the description. A non-zero code goes to
 * onResultError, and a failed request goes to onRequestFailed.
 */
package com.welvaza.baselib.mvp;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CollectionResultCallback<T> implements Cancelable, ModelCallback {

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Runs first on every path, success or failure, so a subclass can do common work such as
        // hiding a loader in one place.
        onBeforeResult(request, response);
        if(response.getResultCode()==0){
            if(response.getResultData()!=null)
            {
                // empty collections are reported as a message instead of data
                if( (response.getResultData() instanceof  List)){
                    // Example: code 0 with an empty ArrayList calls onMessageResult(resultDesc);
                    // with one element it calls onDataResult.
                    if(  ((List) response.getResultData()).size()>0) {
                        // The cast to T is unchecked and erased, so a type mismatch surfaces only
                        // where the subclass uses the data.
                        onDataResult((T) response.getResultData());
                    }else{
                        onMessageResult(response.getResultDesc());
                    }
                }else if( (response.getResultData() instanceof  Map)) {
                    if( ((Map) response.getResultData()).size()>0) {
                        onDataResult((T) response.getResultData());
                    }else{
                        onMessageResult(response.getResultDesc());
                    }
                }else if( (response.getResultData() instanceof  Set)) {
                    if( ((Set) response.getResultData()).size()>0) {
                        onDataResult((T) response.getResultData());
                    }else{
                        onMessageResult(response.getResultDesc());
                    }
                } else {
                    // Any other type counts as data even if empty, such as an empty array or empty
                    // string.
                    onDataResult((T) response.getResultData());
                }
            }else{
                onMessageResult(response.getResultDesc());
            }
        }else {
            onResultError(response.getResultCode(), response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        onBeforeResult(request,response);
        // The second argument passed is the response's resultDesc.
        onRequestFailed(request.getActionId(), response.getResultDesc());
    }

    public void onBeforeResult(IRequest request, IResponse response) {

    }

    public abstract void onDataResult( T data);

    public abstract void onMessageResult( String msg);

    public abstract void onResultError(int  errCode, String errMsg);

    public abstract void onRequestFailed(int actionId, String transactionId);

}
