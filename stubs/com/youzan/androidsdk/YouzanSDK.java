// Stand-in for the Youzan shop SDK entry point (com.youzan.androidsdk), which no registry serves. There is no
// shop service: it keeps the client id and the token the app hands it, and logging out drops the token.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {

    private static String clientId;
    private static YouzanBasicSDKAdapter adapter;
    private static YouzanToken token;

    public static void init(Context context, String id, YouzanBasicSDKAdapter sdkAdapter) {
        clientId = id;
        adapter = sdkAdapter;
    }

    public static void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
    }

    public static void userLogout(Context context) {
        token = null;
    }

    public static YouzanToken getToken() {
        return token;
    }
}
