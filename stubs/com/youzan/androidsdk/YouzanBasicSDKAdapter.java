// Stand-in for the Youzan shop SDK's adapter base (com.youzan.androidsdk), which no registry serves: it names
// the web core the shop pages run on.
package com.youzan.androidsdk;

public abstract class YouzanBasicSDKAdapter {

    public abstract String getCoreName();
}
