// Stand-in for the China UMS unified pay SDK (com.chinaums.pppay.unify), which no registry serves. No payment
// is ever made: every request is answered at once as not paid ("1000", cancelled by the user). Only a test's
// own call to setNextResult may give another answer.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {

    public static final String RESULT_NOT_PAID = "1000";

    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();
    private static String nextCode;
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    /** For tests only: the answer to the next request. */
    public static void setNextResult(String code) {
        nextCode = code;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once on the calling thread, while the real plugin first hands the request to the
     * payment app.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        String code = nextCode == null ? RESULT_NOT_PAID : nextCode;
        nextCode = null;
        if (listener != null) {
            listener.onResult(code, "{\"resultMsg\":\"" + ("0000".equals(code) ? "支付成功" : "支付未完成") + "\"}");
        }
    }
}
