// Stand-in for the Tencent X5 web core SDK (com.tencent.smtt), which no registry serves: there is no X5 core,
// so initialisation reports that the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static final Map<String, Object> SETTINGS = new HashMap<String, Object>();

    /**
     * Both callbacks run before this returns, while the real SDK loads its core in the background.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) {
            SETTINGS.putAll(settings);
        }
    }
}
