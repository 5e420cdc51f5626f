// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no registry serves: it keeps the settings it
// is given; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        init(context, "", "");
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        init(context, key, channelName);
    }

    public static boolean isInit() {
        return appKey != null;
    }
}
