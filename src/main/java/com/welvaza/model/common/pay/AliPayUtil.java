/*
 * Payment channel that never pays: sendPay stores the listener and at once reports an error with
 * code -1.
 */
package com.welvaza.model.common.pay;

import android.app.Activity;

/**
 * 支付宝支付：本应用不带支付宝客户端接口，支付不会发生，回调为未支付
 */
@Deprecated
public class AliPayUtil extends AbstractPayUtil {

    @Override
    public void sendPay(Activity activity, PayRequest request, PayStatusInterface listener) {
        // The listener is stored before the null check, so passing null also clears any earlier
        // listener.
        setListener(listener);
        if (listener != null) {
            listener.onPayError("2", -1, "暂时不支持此支付方式");
        }
    }
}
