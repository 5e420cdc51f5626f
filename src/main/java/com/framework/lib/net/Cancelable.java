/*
 * Receives a finished request's outcome: success and failure each get the request and its
 * response.
 */
package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 请求结果回调：BaseNetProcessor在主线程上调用
 */
public interface Cancelable {

    void onProcessSuccessResult(IRequest request, IResponse response);

    void onProcessFailResult(IRequest request, IResponse response);
}
