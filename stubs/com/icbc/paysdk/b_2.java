// Stand-in for the ICBC e-pay SDK entry (com.icbc.paysdk, obfuscated name kept as the app imports it), which no
// registry serves. No payment is made and no result comes back.
package com.icbc.paysdk;

import android.app.Activity;

import com.icbc.paysdk.model.UnionPayReq;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity, UnionPayReq req) {
    }
}
