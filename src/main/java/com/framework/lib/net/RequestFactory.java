/*
 * Builds IRequest objects from a tag, action id, params and extra, and can hand them straight to a
 * NetProcessor for network or local handling. The creating methods funnel into createRequest,
 * which derives a missing id and picks processNet or processLocal. The new* methods only
 * construct, and cancelRequest forwards an id to BaseNetProcessor.
 */
package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;

/**
 * 请求工程
 */
public class RequestFactory {

    public static IRequest createNetRequest(String id, Object tag, NetProcessor netProcessor,
                                            int actionId, Object params, Object extra) {
        return createRequest(id, tag, netProcessor, actionId, params, extra, true);
    }

    public static IRequest createNetRequestDefaultTag(Object tag, NetProcessor netProcessor,
                                                      int actionId, Object params, Object extra) {
        return createNetRequest(null, tag, netProcessor, actionId, params, extra);
    }

    public static IRequest createNetRequestSimple(Object tag, NetProcessor netProcessor,
                                                  int actionId, Object params) {
        return createNetRequest(null, tag, netProcessor, actionId, params, null);
    }

    public static IRequest processNetRequest(NetProcessor netProcessor, IRequest request) {
        // Sends an already-built request through processNet and returns the same object for
        // chaining.
        netProcessor.processNet(request);
        return request;
    }

    public static IRequest createLocalRequestSimple(Object tag, NetProcessor netProcessor,
                                                    int actionId, Object params) {
        return createRequest(null, tag, netProcessor, actionId, params, null, false);
    }

    public static IRequest createLocalRequest(Object tag, NetProcessor netProcessor,
                                              int actionId, Object params, Object extra) {
        return createRequest(null, tag, netProcessor, actionId, params, extra, false);
    }

    private static IRequest createRequest(String id, Object tag, NetProcessor processor, int actionId,
                                          Object params, Object extra, boolean isNet) {
        // A null id is replaced by the tag's hashCode as a decimal string, e.g. hashCode 42 gives
        // "42". The tag must then be non-null, and requests that share a tag share an id.
        IRequest request = newRequest(id == null ? Integer.toString(tag.hashCode()) : id,
                tag, actionId, params, extra);
        if (isNet) {
            processor.processNet(request);
        } else {
            processor.processLocal(request);
        }
        return request;
    }

    public static IRequest newRequest(String id, Object tag, int actionId, Object params, Object extra) {
        // The tag is cast to Cancelable, so a non-null tag of any other type throws
        // ClassCastException here.
        return new IRequest(id, actionId, params, extra, (Cancelable) tag);
    }

    public static IRequest newRequestDefaultTag(Object tag, int actionId, Object params, Object extra) {
        // Unlike createRequest, this accepts a null tag and simply gives a null id.
        return newRequest(tag == null ? null : Integer.toString(tag.hashCode()), tag, actionId, params, extra);
    }

    public static IRequest newRequestSimple(Object tag, int actionId, Object params) {
        return newRequestDefaultTag(tag, actionId, params, null);
    }

    public static void cancelRequest(String requestId) {
        BaseNetProcessor.cancel(requestId);
    }
}
