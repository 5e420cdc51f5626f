/*
 * Base Application that, on termination, calls terminateApp on the most recently constructed
 * AppInitializer, so one must exist by then.
 */
package com.framework.lib.application;

import androidx.multidex.MultiDexApplication;

/**
 * <pre>
 *     desc  : 基础Application
 * </pre>
 */
public abstract class BaseApplication extends MultiDexApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        //退出app
        AppInitializer.getInternalGetInstance().terminateApp();
    }

}
