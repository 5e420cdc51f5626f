/*
 * Copies one action id from OrderRequest, so home-screen code and ServiceApi compare the same
 * value.
 */
package com.welvaza.service.module.service.action;

import com.welvaza.service.module.service.order.api.OrderRequest;

/**
 * Action ids of the service home screen; they are OrderRequest's, which ServiceApi builds.
 */
public final class ServiceActionType {
    /** 服务大类 */
    public static final int QUERY_SERVICE_LIST = OrderRequest.QUERY_SERVICE_LIST;

    /**
     * Private, so this constants-only class is never instantiated.
     */
    private ServiceActionType() {
    }
}
