/*
 * Given a request and its response, returns whether the business outcome counts as success.
 */
package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 判断一次HTTP成功的请求在业务上是否成功
 */
public interface RequestSuccessCondition {

    boolean isSuccess(IRequest request, IResponse response);
}
