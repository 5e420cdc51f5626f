/*
 * Wraps the SDK's "device_manager" for device tasks. getDeviceList turns the locally stored device
 * Bundles into SLKDeviceBean objects, while data sending, looking up the configure type for a QR
 * code and fetching the B2B list are passed straight to the manager with the caller's callback.
 * onSDKEventNotify receives SDK events and only logs the ones it recognizes; it changes no state.
 */
package com.branoro.msmartsdk.b2blibs.slk;

import android.os.Bundle;

import com.branoro.msmartsdk.b2blibs.common.EventFormatter;
import com.branoro.msmartsdk.b2blibs.common.Logger2;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartUserDeviceManager;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import java.util.ArrayList;
import java.util.List;

public class DeviceService extends BaseSdkService {

    private static final String TAG = DeviceService.class.getSimpleName();

    private MSmartUserDeviceManager deviceManager;

    public DeviceService() {
        initialize();
    }

    @Override
    public void initialize() {
        super.initialize();
        // Must run before any method below, since each of them dereferences deviceManager.
        deviceManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("device_manager");
    }

    public List<SLKDeviceBean> getDeviceList() {
        List<SLKDeviceBean> ret = new ArrayList<>();
        // A null list is logged as not logged in, and the method still returns the new list,
        // empty, so callers never get null.
        List<Bundle> devices = deviceManager.getAllDeviceListFromLocal();
        if (devices != null) {
            Logger2.info(TAG, "get device list from local : " + devices.toString());
            // One bean per Bundle, kept in the order the manager returned them.
            for (Bundle data: devices) ret.add(new SLKDeviceBean(data));
        } else {
            Logger2.error(TAG, "get device list failed : not login!");
        }
        return ret;
    }

    public void sendDeviceData(String serialNumber, byte[] cmd, MSmartDataCallback<byte[]> callback) {
        deviceManager.sendDeviceData(serialNumber, cmd, callback);
    }

    public int getConfigureType(String qrCode) {
        return deviceManager.getConfigureTypeByQRCode(qrCode);
    }

    public void fetchB2BDeviceList(String apSSID, MSmartDataCallback<List<Bundle>> callback) {
        deviceManager.getDeviceListB2B(apSSID, callback);
    }

    @Override
    public void onSDKEventNotify(MSmartEvent event) {
        // Event codes not listed below match no case, so nothing happens for them.
        switch (event.getEventCode()) {
            case 24577: // device reactivate
                Logger2.debug(TAG, String.format("report device reactivate : event = %s", EventFormatter.format(event)));
                break;
            case 4099: // device state changed
                Logger2.debug(TAG, String.format("report device status : event = %s ", EventFormatter.format(event)));
                break;
            case 24578: // device add
                Logger2.debug(TAG, String.format("report device add : event = %s", EventFormatter.format(event)));
                break;
            // 24581 is matched and then breaks without logging.
            case 24581:
                break;
            // 24580 has no body of its own and falls into the 4103 case, so it is logged as device
            // online.
            case 24580:
            case 4103: // device online
                Logger2.debug(TAG, String.format("report device online : event = %s", EventFormatter.format(event)));
                break;
            case 4102: // device user id update
                Logger2.debug(TAG, String.format("report device userId update : event = %s ", EventFormatter.format(event)));
                break;
            case 24609: // device owner delete
                Logger2.debug(TAG, String.format("report device owner delete : event = %s", EventFormatter.format(event)));
                break;
        }
    }
}
