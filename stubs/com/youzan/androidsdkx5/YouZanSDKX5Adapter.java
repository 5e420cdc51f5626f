// Stand-in for the Youzan shop SDK's X5 adapter (com.youzan.androidsdkx5), which no registry serves.
package com.youzan.androidsdkx5;

import com.youzan.androidsdk.YouzanBasicSDKAdapter;

public class YouZanSDKX5Adapter extends YouzanBasicSDKAdapter {

    @Override
    public String getCoreName() {
        return "x5";
    }
}
