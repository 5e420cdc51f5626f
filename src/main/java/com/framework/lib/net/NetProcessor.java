/*
 * Takes one request per call and handles it by one of two paths; neither returns a result.
 */
package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;

/**
 * 请求处理器：processNet走网络，processLocal只在本地处理
 */
public interface NetProcessor {

    void processNet(IRequest request);

    void processLocal(IRequest request);
}
