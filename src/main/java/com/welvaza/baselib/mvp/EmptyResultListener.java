/*
 * A Cancelable that ignores both success and failure, for requests whose outcome is not needed;
 * handed to BaseModel, it is still recorded for cancelRequest.
 */
package com.welvaza.baselib.mvp;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

public class EmptyResultListener implements Cancelable {
    @Override public void onProcessFailResult(IRequest request,
        IResponse response) {

    }

    @Override public void onProcessSuccessResult(IRequest request,
        IResponse response) {

    }
}
