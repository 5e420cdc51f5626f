/*
 * Base class for payment channels. sendPay starts a payment and reports through a
 * PayStatusInterface, which is kept in one field until onDestroy clears it. onResume does nothing
 * here and is left for subclasses to override.
 */
package com.welvaza.model.common.pay;

import android.app.Activity;

/**
 * 各支付方式的发起与结果回调
 */
public abstract class AbstractPayUtil {

    private PayStatusInterface listener;

    public abstract void sendPay(Activity activity, PayRequest request, PayStatusInterface listener);

    public void setListener(PayStatusInterface listener) {
        this.listener = listener;
    }

    public PayStatusInterface getListener() {
        return listener;
    }

    /**
     * 回到支付页面
     */
    public void onResume() {
    }

    public void onDestroy() {
        listener = null;
    }
}
