/*
 * Runs one device configuration as a singleton. start stores the parameters, derives a random code
 * and its hex form, and asks ConfigRequester to send the router credentials. Once that request
 * succeeds, a LAN scan and a WAN lookup run in parallel on a cached thread pool, each limited to
 * 120000 ms, and the first to find a device stops the other. Every new device is registered
 * through an Add Device event before the callback receives a Bundle. Progress goes out through
 * onStepChanged, and errors are forwarded only while configuring and before any device is found.
 */
package com.branoro.msmartsdk.devicesetup;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.local.LocalConfigStore;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.devicepool.EventDispatcher;
import com.branoro.msmartsdk.wifi.connect.DeviceScanTask;
import com.branoro.msmartsdk.wifi.connect.WanDeviceFinder;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceConfigurator2 {


    private static final String TAG = DeviceConfigurator2.class.getSimpleName();
    /**
     * single instance for this class
     */
    private static DeviceConfigurator2 instance;
    /**
     * Scan limit in milliseconds (120000 = 2 minutes) handed to DeviceScanTask; startWanScan
     * declares its own local constant with the same value.
     */
    private final int timeout = 120000;
    private String routerSsid;//home router's ssid
    private String routerBssid;   //home router's bssid
    private String routerPassword;     //home router's password
    private String deviceSsid;   //device's ssid
    private int configureType; //configure type, e.g. 6102 or 6117
    /**
     * Gate for notifyComplete and notifyError: it is set true at the end of start and false by
     * stop, so results arriving after stop are dropped.
     */
    private boolean configuring = false;
    private int[] randomCodeArray;
    private MSmartStepDataCallback<Bundle> callback;
    /**
     * Hex form of randomCodeArray, 32 characters for its 16 values. LAN scan results are compared
     * with it, and the WAN finder receives it.
     */
    private String randomCodeStr = "";
    private DeviceScanTask lanScanTask;
    private WanDeviceFinder wanScanTask;
    private ConfigRequester requester = new ConfigRequester();
    /**
     * use to execute scan task
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private DeviceScanResult scanResult;
    private Device device;
    /**
     * Serial numbers already handled, shared by the LAN and WAN callbacks so that a device found
     * by both is registered and reported once. A non-empty list also makes notifyError silent.
     */
    private volatile List<String> foundSns = new CopyOnWriteArrayList<>();

    private DeviceConfigurator2() {
    }

    public static synchronized DeviceConfigurator2 getInstance() {
        if (null == instance) {
            instance = new DeviceConfigurator2();
        }
        return instance;
    }

    /**
     * start scan device
     */
    public void start(ConfigParams params, MSmartStepDataCallback<Bundle> callback) {
        routerSsid = params.getDeviceSsid();
        routerBssid = params.getRouterBssid();
        routerPassword = params.getRouterPassword();
        deviceSsid = params.getRouterSsid();
        configureType = params.getConfigureType();
        // A fresh code is drawn for every run. Its first two values are random, so repeated runs
        // against the same router differ, and the generator refuses a code already used within two
        // minutes.
        randomCodeArray = RandomCodeGenerator.getInstance().generateRandomCode(routerBssid, routerPassword);
        randomCodeStr = RandomCodeGenerator.getInstance().toHexString(randomCodeArray);
        LocalConfigStore.getInstance().saveWifiCredentials(routerSsid, routerPassword);
        this.callback = callback;
        // Cleared before the request so that serials from an earlier run neither block
        // re-registration nor silence errors.
        foundSns.clear();
        startRequest();
        // This is set only after startRequest returns, so a result delivered synchronously inside
        // startRequest would still see configuring false and would not be forwarded.
        configuring = true;
        LogUtils.debug(TAG, "start scan mlc device : " + params.toString() + " mRandomCodeStr:" + randomCodeStr);
    }

    /**
     * Always returns false; nothing is resumed.
     */
    public boolean resumeConfigure() {
        LogUtils.debug(TAG, "resumeConfigureDevice");
        return false;
    }

    private void startRequest() {
        notifyStep(1);
        // Only a successful request starts the LAN and WAN searches. A failed request ends the run
        // through notifyError without any scan.
        requester.start(routerSsid, routerPassword, randomCodeArray, new MSmartDataCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                LogUtils.debug(TAG, "onComplete");
                startLanScan();
                startWanScan();
            }

            @Override
            public void onError(MSmartErrorMessage message) {
                LogUtils.debug(TAG, "onError " + message.getErrorCode());
                notifyError(message);
            }
        });

    }

    /**
     * stop configure device
     */
    public void stop() {
        // Stops the request and whichever searches exist. After configuring is cleared, no
        // complete or error reaches the callback, although notifyStep still does.
        if (null != requester) {
            requester.stop();
        }
        if (null != lanScanTask) {
            lanScanTask.stop();
        }
        if (null != wanScanTask) {
            wanScanTask.stop();
        }
        configuring = false;
    }

    /**
     * Maps the device field rather than the parameter. Both callers assign that field just before
     * calling, so the two hold the same object.
     */
    private void notifyComplete(Device device) {
        if (null != callback && configuring) {
            Bundle data = DeviceBundleMapper.toBundle(this.device, true, false);
            callback.onComplete(data);
        }
    }

    private void notifyError(MSmartErrorMessage message) {
        // 有配置成功的设备后就不报错了
        if (null != callback && foundSns.isEmpty() && configuring) {
            callback.onError(message);
        }
    }

    private void notifyStep(int step) {
        // The outer step is always 3. The argument is the inner step: 1 when the request is sent,
        // 2 when the LAN scan starts, and 3 when a device is being added.
        final int SCAN_DEVICE_STEP = 3;
        if (null != callback) {
            callback.onStepChanged(SCAN_DEVICE_STEP, step, null);
        }
    }

    /**
     * Called when one search fails: that task is stopped and cleared. An error is reported only
     * once both task fields are null, so a LAN timeout alone does not fail the run while the WAN
     * lookup is still going.
     */
    private void stopScanTask(boolean isLan, MSmartErrorMessage message) {
        if (isLan) {
            if (lanScanTask != null) {
                lanScanTask.stop();
                lanScanTask = null;
            }
        } else {
            if (wanScanTask != null) {
                wanScanTask.stop();
                wanScanTask = null;
            }
        }
        if (lanScanTask == null && wanScanTask == null) {
            LogUtils.verbose("findRandomResult notifyConfigFailed");
            notifyError(message);
        }
    }

    private void startLanScan() {
        notifyStep(2);
        lanScanTask = new DeviceScanTask(new DeviceScanTask.DeviceFilter() {
            @Override
            public boolean matches(DeviceScanResult scanResult) {
                LogUtils.debug("findLanDeviceTask deviceSSID:" + deviceSsid + "　configureType:" + configureType);
                boolean accepted = false;
                // Type 6102 matches on the SSID alone, ignoring case, and never matches when
                // deviceSsid is empty. Type 6117 also needs the random code: UDP version 2
                // compares all 32 hex characters, while version 1 compares only the first 4, which
                // are the two random prefix bytes. Other UDP versions and other configure types
                // end with accepted still false.
                switch (configureType) {
                    case 6102:
                        LogUtils.debug("findLanDevice one mDeviceSSID:" + deviceSsid + " scanResult ssid:" + scanResult.getDeviceSSID());
                        if (!TextUtils.isEmpty(deviceSsid)) {
                            return deviceSsid.equalsIgnoreCase(scanResult.getDeviceSSID());
                        }
                        return false;
                    case 6117: {
                        switch (scanResult.getUdpVersion()) {
                            case 2:
                                LogUtils.debug("findLanDevice third mRandomCodeStr:" + randomCodeStr + " getRandomCode:" + scanResult.getRandomCode() + " ssid:" + scanResult.getDeviceSSID());
                                return isSameDevice(deviceSsid, scanResult.getDeviceSSID()) && randomCodeStr.equals(scanResult.getRandomCode());
                            case 1:
                                LogUtils.debug("findLanDevice two mRandomCodeStr:" + randomCodeStr + " getRandomCode:" + scanResult.getRandomCode() + " ssid:" + scanResult.getDeviceSSID());
                                // Example: a randomCodeStr starting 3fa1 matches a version 1
                                // result whose code starts with 3fa1, whatever follows.
                                // getRandomCode must return at least 4 characters, or substring
                                // throws.
                                accepted = isSameDevice(deviceSsid, scanResult.getDeviceSSID()) && randomCodeStr.substring(0, 4).equals(scanResult.getRandomCode().substring(0, 4));
                                break;
                            default:
                                LogUtils.error(TAG,"should not be here!" +scanResult.getUdpVersion());
                                break;
                        }
                        break;
                    }
                }
                return accepted;
            }
        }, timeout, false);
        lanScanTask.setCallback(new MSmartDataCallback<DeviceScanResult>() {
            @Override
            public void onComplete(DeviceScanResult scanResult) {
                LogUtils.verbose("find device success by lan! : " + scanResult.toString());
                // A LAN find stops the WAN lookup so that only one path goes on to register the
                // device.
                if (wanScanTask != null) {
                    wanScanTask.stop();
                    lanScanTask = null;
                }

                // Duplicate serials are skipped, so repeated LAN replies, or a device the WAN path
                // already added, are registered only once.
                if (!foundSns.contains(scanResult.getDeviceSN())) {
                    foundSns.add(scanResult.getDeviceSN());
                    DeviceConfigurator2.this.scanResult = scanResult;
                    // Every device field comes from the scan result; the subtype is converted
                    // through toTypeValue and then back into a type string.
                    device = new Device(scanResult.getDeviceSN(), scanResult.getDeviceID(), DeviceNameUtils.buildDeviceNameFromScan(DeviceConfigurator2.this.scanResult),
                            scanResult.getDeviceSSID(), ByteConverter.toTypeString(scanResult.getDeviceType()), ByteConverter.toTypeString(ByteConverter.toTypeValue(scanResult.getDeviceSubType())), scanResult.getProtocolVersion());
                    MSmartErrorMessage message = addDeviceToDb();
                    // A null message or an error code of 0 counts as success.
                    if (null != message && message.getErrorCode() != 0) {
                        notifyError(message);
                    } else {
                        notifyComplete(device);
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage message) {
                LogUtils.info("Find device in lan failed");
                stopScanTask(true, message);
            }
        });
        executor.execute(lanScanTask);
    }

    /**
     * Routes event 4100 with the device and scanResult in a Bundle; scanResult is assigned only on
     * the LAN path. The caller uses the returned message to choose between notifyError and
     * notifyComplete.
     */
    private MSmartErrorMessage addDeviceToDb() {
        final int ADD_DEVICE_TO_DB_STEP = 3;
        notifyStep(ADD_DEVICE_TO_DB_STEP);
        MSmartEvent addDeviceEvent = new MSmartEvent(4100, "Add Device");
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putSerializable("deviceScanResult", scanResult);
        addDeviceEvent.setExtraData(bundle);
        MSmartErrorMessage message = EventDispatcher.getInstance().routeEvent(addDeviceEvent);
        LogUtils.verbose("Add device into db ! " + message);
        return message;
    }

    private void startWanScan() {
        final int timeout = 120000;
        // The serial filter accepts everything; matching rests on randomCodeStr, which is passed
        // to the finder.
        wanScanTask = new WanDeviceFinder(new WanDeviceFinder.SnFilter() {
            @Override
            public boolean accept(String mRandomCodeStr) {
                LogUtils.verbose("Find device in by  random code accept!!!mRandomCodeStr:" + mRandomCodeStr + " scanResult.mRandomCode:");
                return true;
            }
        }, null, randomCodeStr, timeout);
        wanScanTask.setCallback(new MSmartDataCallback<String>() {
            @Override
            public void onComplete(String data) {
                LogUtils.debug(TAG, "find device success by wan :" + data);
                if (lanScanTask != null) {
                    lanScanTask.stop();
                    lanScanTask = null;
                }
                // data is "<sn>#<info>"
                if (data.indexOf("#") != -1) {
                    String sn = data.split("#")[0];
                    if (!foundSns.contains(sn)) {
                        foundSns.add(sn);
                        String snInfo = data.split("#")[1];
                        // Worked parse of "SN#INFO": type is "0x" plus INFO characters 12–13,
                        // subtype is characters 16–17, and protoVer is the four characters ending
                        // four before the end of SN. For a 22-character SN that is characters
                        // 14–17. INFO needs at least 18 characters and SN at least 8, or substring
                        // throws.
                        String type = "0x" + snInfo.substring(12, 14);
                        String subtype = snInfo.substring(16, 18);
                        String protoVer = sn.substring(sn.length() - 8, sn.length() - 4);
                        // The SSID joins a fixed prefix, the two type digits and protoVer, and
                        // buildDeviceId derives the device id from that SSID and the SN.
                        String ssid = "midea_" + snInfo.substring(12, 14) + "_" + protoVer;
                        device = new Device(sn, ByteConverter.buildDeviceId(ssid, sn), DeviceNameUtils.buildDeviceTypeName(type, sn), ssid, type, subtype, "");
                        MSmartErrorMessage message = addDeviceToDb();
                        if (null != message && message.getErrorCode() != 0) {
                            notifyError(message);
                        } else {
                            notifyComplete(device);
                        }
                    }
                } else {
                    // Data without # is logged and ignored; the lookup is not treated as failed
                    // and no error is reported.
                    LogUtils.warn(TAG, "sn data no contians [#] " + data);
                }
            }

            @Override
            public void onError(MSmartErrorMessage message) {
                LogUtils.warn(TAG, "find wan device failed !: " + message.toString());
                stopScanTask(false, message);
            }
        });
        executor.execute(wanScanTask);
    }

    /**
     * When the expected SSID ends with xxxx, only the types from parseSsidType must agree, so any
     * device of that type is accepted. An empty expected SSID never matches. Any other SSID must
     * be equal, ignoring case.
     */
    private boolean isSameDevice(String deviceSSID1, String deviceSSID2) {
        if (TextUtils.isEmpty(deviceSSID1) || deviceSSID1.endsWith("xxxx")) {
            return !TextUtils.isEmpty(deviceSSID1) && ByteConverter.parseSsidType(deviceSSID1) == ByteConverter.parseSsidType(deviceSSID2);
        }
        return deviceSSID1.equalsIgnoreCase(deviceSSID2);
    }

}
