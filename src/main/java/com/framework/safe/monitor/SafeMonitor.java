/*
 * Tracks foreground and background by counting started activities in one lifecycle callback per
 * Application, kept in MONITORS. init replaces any earlier monitor of the same application, and
 * destroy unregisters it; both are synchronized on the class. The count and the background time
 * live inside each callback object, so a new init starts from zero.
 */
package com.framework.safe.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 前后台切换监听：应用的最后一个界面不可见时回调 onBack，再回到前台时回调 onFront（带离开的毫秒数）
 */
public class SafeMonitor {

    public interface ActivityCallback {
        void onBack(Activity activity);

        void onFront(Activity activity, long backgroundMillis);
    }

    /**
     * Holds at most one callback per Application, so init and destroy can find and remove the
     * previous one.
     */
    private static final Map<Application, Application.ActivityLifecycleCallbacks> MONITORS = new HashMap<>();

    /**
     * @param enabled false 时不监听
     */
    public static synchronized void init(Application application, final ActivityCallback callback, boolean enabled) {
        // Unregisters first so repeated init calls never stack callbacks. A disabled monitor or a
        // null callback leaves none registered.
        destroy(application);
        if (!enabled || callback == null) {
            return;
        }
        Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
            private int started;
            private long backTime;

            @Override
            public void onActivityStarted(Activity activity) {
                // Reports only the change from 0 to 1 started activities, and only after a
                // recorded background time, so the first launch is not reported. Stopped at 1000
                // ms and started again at 6000 ms gives onFront with 5000.
                if (started++ == 0 && backTime > 0) {
                    callback.onFront(activity, System.currentTimeMillis() - backTime);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count at zero for stops of activities started before
                // registration. Reaching zero records the time and calls onBack.
                if (started > 0 && --started == 0) {
                    backTime = System.currentTimeMillis();
                    callback.onBack(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycle);
        MONITORS.put(application, lifecycle);
    }

    public static synchronized void destroy(Application application) {
        Application.ActivityLifecycleCallbacks lifecycle = MONITORS.remove(application);
        if (lifecycle != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycle);
        }
    }
}
