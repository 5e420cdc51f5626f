/*
 * Starts the SDK and keeps its managers. initSDK sets up the session and the local database, then
 * fills the manager map and marks the session initialized. getSDKManager returns these managers by
 * key; callers cast the returned Object themselves.
 */
package com.branoro.msmartsdk.openapi;

import android.content.Context;

import com.branoro.msmartsdk.MSmartConfig;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.family.FamilyDeviceManagerImpl;
import com.branoro.msmartsdk.family.FamilyManagerImpl;
import com.branoro.msmartsdk.family.MSmartUserManagerImpl;
import com.branoro.msmartsdk.family.UserDeviceManagerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the SDK: initSDK sets up the session, the local database and the managers, which
 * getSDKManager then hands out by name ("user_manager", "device_manager", "family_manager").
 */
public class MSmartSDK {

    private static final MSmartSDK INSTANCE = new MSmartSDK();

    /**
     * Keys are "user_manager", "family_manager" and "device_manager", filled only by initSDK.
     */
    private final Map<String, Object> managers = new HashMap<>();

    public static MSmartSDK getInstance() {
        return INSTANCE;
    }

    private MSmartSDK() {
    }

    /**
     * The device manager keeps devices per family in family mode, per user otherwise.
     */
    public synchronized void initSDK(Context context, String appId, String appKey, String source) {
        // Falls back to the given context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The client type "1" is sent as the client id of every request: an Android phone.
        SdkSession.getInstance().init(appContext, appId, appKey, source, "1");
        DatabaseManager.getInstance().init(appContext, "msmartsdk.db", 1);
        managers.put("user_manager", new MSmartUserManagerImpl());
        managers.put("family_manager", new FamilyManagerImpl());
        // MSmartConfig.familyMode is read once here, so changing it after initSDK does not swap
        // the device manager. A second initSDK call builds new managers and replaces the old ones.
        managers.put("device_manager", MSmartConfig.familyMode
                ? new FamilyDeviceManagerImpl(appContext) : new UserDeviceManagerImpl(appContext));
        // Set last, after the session, database and every manager are in place.
        SdkSession.getInstance().setInitialized(true);
    }

    /**
     * Gives null before initSDK has run or for a key that is not in the map.
     */
    public synchronized Object getSDKManager(String name) {
        return managers.get(name);
    }
}
