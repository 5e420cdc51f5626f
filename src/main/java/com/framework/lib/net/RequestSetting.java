/*
 * Adds nothing to ApiRequest; the constructor passes the request id and tag straight up.
 */
package com.framework.lib.net;

/**
 * 请求配置：ApiRequest的另一名称
 */
public abstract class RequestSetting extends ApiRequest {

    public RequestSetting(int requestId, Object tag) {
        super(requestId, tag);
    }
}
