/*
 * Connects the host app to the device SDK through one eagerly built instance. initSDK must run
 * first: it starts MSmartSDK, then takes the context that SdkSession now holds for the account and
 * gateway managers. The page and push calls read that same session context, so they depend on
 * initSDK having run.
 */
package com.branoro.msmartsdk.h5;

import android.content.Context;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.cloud.message.BaseMessage;
import com.branoro.msmartsdk.b2blibs.manager.AccountManager;
import com.branoro.msmartsdk.b2blibs.manager.GatewayManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicepool.PushMsgHandler;
import com.branoro.msmartsdk.openapi.MSmartSDK;

/**
 * The app's way into the device SDK: one instance, initSDK() initialises the SDK with the app's id
 * and key, openDeviceList(account) opens the account's device list, handle(deviceId, account, 1) opens one
 * device's card page and handle(extras, account, 0) takes a device push and tells whether the SDK
 * handled it.
 */
public class MSmartEntry {

    /**
     * Created when the class loads, so every getInstance call returns this same object.
     */
    private static final MSmartEntry INSTANCE = new MSmartEntry();

    public static MSmartEntry getInstance() {
        return INSTANCE;
    }

    private MSmartEntry() {
    }

    /** Sets up the SDK, then the account and gateway layers that the device pages use. */
    public void initSDK(Context context, String appId, String appKey, String source) {
        MSmartSDK.getInstance().initSDK(context, appId, appKey, source);
        // The session context is read after MSmartSDK.initSDK has stored it, which is the
        // application context when one exists; swapping these lines would read the context before
        // it is set.
        Context appContext = SdkSession.getInstance().getContext();
        AccountManager.getInstance().init(appContext);
        GatewayManager.getInstance().init(appContext);
    }

    public void openDeviceList(String accountName) {
        // A null device id is what separates the list page from the single-device card page that
        // handle(value, account, 1) opens.
        H5Activity.start(SdkSession.getInstance().getContext(), accountName, null);
    }

    /**
     * Mode 1: value is a device id whose card page opens; mode 0: value is the extras of a
     * device push, which is parsed and dispatched. Returns false for a push that is not a
     * device message or any other mode.
     */
    public boolean handle(String value, String accountName, int mode) {
        if (mode == 1) {
            H5Activity.start(SdkSession.getInstance().getContext(), accountName, value);
            return true;
        }
        if (mode == 0) {
            BaseMessage message = new PushMsgHandler().parsePushMessage(value);
            // The result is whether parsePushMessage produced a message; a null parse gives false.
            LogUtils.info("MSmartEntry", "push for " + accountName + " handled: " + (message != null));
            return message != null;
        }
        return false;
    }
}
