/*
 * Wraps one untyped result object, set once in the constructor and read back through
 * getResultData.
 */
package com.welvaza.model.common.pay;

/**
 * 支付请求：服务端下单返回的支付参数
 */
public class PayRequest {

    private Object resultData;

    public PayRequest(Object resultData) {
        this.resultData = resultData;
    }

    public Object getResultData() {
        return resultData;
    }
}
