/*
 * Callbacks for a payment's start, error, completion and result. Only onPayError has a default, an
 * empty body, so implementers may leave it out.
 */
package com.welvaza.model.common.pay;

/**
 * 支付状态回调
 */
public interface PayStatusInterface {

    void onPayStart(String info);

    /**
     * 支付失败
     */
    default void onPayError(String info, int errorCode, String errorMsg) {
    }

    void onPayCompleted(String info, int errorCode, Object data);

    void onPayResult(String resultCode, String resultInfo);
}
