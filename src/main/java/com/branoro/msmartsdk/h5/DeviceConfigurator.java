/*
 * Runs one device network-setup attempt through the SDK device manager and reports progress,
 * success or failure to an H5Activity.ConfigCallback. setConfigParams must come before
 * startConfig, because startConfig uses the stored values and callback directly. startConfig
 * reports steps 1 and 2 at once, then starts setup with the stored router, device and family
 * values and the current gateway session token. On completion, config types 6102 and 6117 also
 * activate the device by serial number before success is reported; other types report success
 * straight from the result Bundle.
 */
package com.branoro.msmartsdk.h5;

import android.os.Bundle;

import com.branoro.msmartsdk.access.B2bDeviceApi;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.b2blibs.manager.GatewayManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.openapi.MSmartDeviceManager;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;

public class DeviceConfigurator {
    private String routerSsid;
    private String routerPassword;
    private String capability;
    private int configType;
    private String deviceSsid;
    private String gatewayId;
    private String familyId;
    MSmartDeviceManager deviceManager;
    private H5Activity.ConfigCallback callback;
    /**
     * The last step number from onStepChanged; errors log it to show how far setup got.
     */
    private  int stepIndex;


    public DeviceConfigurator() {
        // Looked up once from the SDK singleton under "device_manager"; start and stop both go
        // through this instance.
        deviceManager = (MSmartDeviceManager) MSmartSDK.getInstance().getSDKManager("device_manager");
    }

    public void setConfigParams(String routerSsid,String routerPassword,String capability,int configType,
                                String deviceSsid,String gatewayId,String familyId,H5Activity.ConfigCallback callback) {
        // The password is masked in the log; the other values are written as given.
        LogUtils.debug("init routerSSID:" + routerSsid + " pwd:***" + " capabi:" + capability + " configType:" +
                configType + " deviceSSID:" + deviceSsid + " gatewayID:" + gatewayId);


        this.routerSsid = routerSsid;
        this.routerPassword = routerPassword;
        this.capability = capability;
        this.configType = configType;
        this.deviceSsid = deviceSsid;
        this.gatewayId = gatewayId;
        this.familyId = familyId;
        this.callback = callback;
    }


    public void startConfig() {
        callback.onStep(1);  //配置第一步
        callback.onStep(2);  //配置第二步
        // The session token is read now, when the attempt starts.
        deviceManager.startConfigureDeviceB2BNew(routerSsid, routerPassword, capability, configType, deviceSsid, familyId, GatewayManager.getInstance().getSessionToken(), new MSmartStepDataCallback() {
                    @Override
                    public void onComplete(Object result) {
                        handleComplete((Bundle) result);
                    }

                    @Override
                    public void onStepChanged(int total, int step, Bundle bundle) {
                        // A null Bundle leaves the description null; the step is stored either
                        // way.
                        String description = bundle == null ? null : (String) bundle.get("description");
                        stepIndex = step;

                        LogUtils.debug("onStepChanged total:" + total + " step:" + step + " description" + description);
                    }

                    @Override
                    public void onError(MSmartErrorMessage errorMessage) {
                        int errorCode = errorMessage.getErrorCode();
                        LogUtils.error("配网示例设备失败：" + errorCode + "->" + errorMessage.getErrorMessage() + "  slkStepCount=" + stepIndex + " mConfigType=" + configType);


                        if (errorCode == 4874) {
                            int step = stepIndex;
                        }

                        if (configType != 6102) {
                            int type = configType;
                        }

                        // Every error from the setup attempt reaches the callback after logging.
                        callback.onFailure(errorMessage);

                    }

                    public void handleComplete(Bundle result) {
                        LogUtils.debug("onComplete mConfigType:" + configType);

                        // For 6102 and 6117 the device is activated by serial, name, type and
                        // subtype with the gateway id and a fresh session token. The id returned
                        // under "applianceid" replaces the one from the Bundle and is stored in
                        // the device pool by serial; only then is success reported. An activation
                        // error goes to onFailure instead.
                        if (configType == 6102 || configType == 6117) {
                            final Device device = buildDevice(result);
                            B2bDeviceApi.activeDeviceBySnB2B(device.getDeviceSN(),
                                    device.getDeviceName(), device.getDeviceType(), device.getDeviceSubtype(), "",
                                    gatewayId, GatewayManager.getInstance().getSessionToken(), new MSmartDataCallback() {
                                        @Override
                                        public void onComplete(Object result) {
                                            device.setDeviceID(((Bundle) result).getString("applianceid"));
                                            DevicePoolManager.getInstance().updateDeviceId(device.getDeviceSN(), device.getDeviceID());
                                            callback.onSuccess(device,null);
                                        }

                                        @Override
                                        public void onError(MSmartErrorMessage error) {
                                            callback.onFailure(error);
                                        }
                                    });
                        } else {
                            callback.onSuccess(buildDevice(result),null);
                        }

                    }
                }
        );

    }

    public void stopConfig() {
        // Asks the device manager to stop the running setup; the callback is not notified here.
        deviceManager.stopConfigureDevice();
    }

    /**
     * Copies the result Bundle's keys into a new Device; absent keys leave their fields null.
     */
    private Device buildDevice(Bundle bundle) {
        Device device = new Device();
        device.setDeviceName(bundle.getString("deviceName"));
        device.setDeviceSSID(bundle.getString("deviceSSID"));
        device.setDeviceSN(bundle.getString("SN"));
        device.setDeviceType(bundle.getString("deviceType"));
        device.setDeviceSubtype(bundle.getString("deviceSubType"));
        device.setDeviceSSID(bundle.getString("deviceSSID"));
        device.setDeviceID(bundle.getString("deviceID"));
        LogUtils.log("initBroadcastDevice finish: " + device.toString());
        return device;
    }
}
