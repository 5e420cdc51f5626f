/*
 * Application entry that runs UHomeInitializer in every process of the app but loads WidgetConfig
 * only in the main process. The main process is found by comparing the package name with the name
 * of the process whose pid is the current one.
 */
package com.welvaza.common.app;

import android.app.ActivityManager;
import android.content.Context;

import com.framework.lib.application.BaseApplication;
import com.welvaza.common.utils.WidgetConfig;
import com.welvaza.model.common.UHomeInitializer;

import java.util.Iterator;
import java.util.List;

public class UHomeApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        UHomeInitializer.getInstance().init(this);
        // If no process name is found, getProcessName returns null and equals is false, so the
        // widget setup is skipped.
        if (getPackageName().equals(getProcessName(this, android.os.Process.myPid()))) {

            //init other function
            WidgetConfig.getInstance().load(this);
        }
    }

    @Override
    public void onTerminate() {
        // BaseApplication.onTerminate already ends the initializer (UHomeInitializer), once.
        super.onTerminate();
    }

    /**
     * Scans the running processes for the given pid and returns its name. It returns null when the
     * activity service is unavailable, when the list is null or empty, or when no entry matches.
     */
    public String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
        if (l == null || l.isEmpty()) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
