// Stand-in for the UnionPay pay SDK (com.unionpay.UPPayAssistEx), which no registry serves. No payment is made:
// startPay returns that the pay plug-in is missing, and no SE card is ever bound.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        return PLUGIN_NOT_FOUND;
    }

    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (callback != null) {
            callback.onError("", "", "01", "未绑定 SE 卡");
        }
        return PLUGIN_NOT_FOUND;
    }
}
