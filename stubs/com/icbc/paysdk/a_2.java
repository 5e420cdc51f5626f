// Stand-in for the ICBC pay SDK's Alipay-channel entry (com.icbc.paysdk, obfuscated name kept as the app imports
// it), which no registry serves. No payment is made: every request answers "4000" (not paid).
package com.icbc.paysdk;

import android.app.Activity;

import com.icbc.paysdk.model.UnionPayReq;

public class a_2 {

    public interface b_2 {
        void onResp(String resultStatus);
    }

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity, UnionPayReq req, b_2 callback) {
        if (callback != null) {
            callback.onResp("4000");
        }
    }
}
