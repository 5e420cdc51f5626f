package com.branoro.msmartsdk.devicesetup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.branoro.msmartsdk.access.B2bDeviceApi;
import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.common.PacketFrame;
import com.branoro.msmartsdk.access.common.transport.ResponseCallback;
import com.branoro.msmartsdk.access.common.transport.TransportExecutor;
import com.branoro.msmartsdk.access.common.transport.TransportRequest;
import com.branoro.msmartsdk.access.common.transport.TransportResult;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.local.DeviceChannel;
import com.branoro.msmartsdk.access.local.LocalConfigStore;
import com.branoro.msmartsdk.access.local.request.BasicInfoRequest;
import com.branoro.msmartsdk.access.local.request.SwitchStaRequest;
import com.branoro.msmartsdk.access.local.request.WifiConfigRequest;
import com.branoro.msmartsdk.access.local.request.WifiSecurityRequest;
import com.branoro.msmartsdk.access.local.request.WriteDeviceIdRequest;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.access.local.response.StringResponse;
import com.branoro.msmartsdk.access.local.response.TypeValueResponse;
import com.branoro.msmartsdk.access.local.response.TypedResponseTransport;
import com.branoro.msmartsdk.common.network.network.NetworkMonitor;
import com.branoro.msmartsdk.common.network.network.WifiMonitor;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.devicepool.EventDispatcher;
import com.branoro.msmartsdk.wifi.connect.DeviceScanTask;
import com.branoro.msmartsdk.wifi.connect.WanDeviceFinder;
import com.branoro.msmartsdk.wifi.connect.WifiConnector;
import com.branoro.msmartsdk.wifi.connect.WifiEnableWaiter;
import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton that runs one provisioning run at a time, since startConfigure refuses to
 * start while running is true. All step state lives in instance fields shared between the
 * main-thread handler and the callbacks of tasks started on executors, and each run overwrites the
 * values left by the previous one.
 */
public class DeviceConfigurator {

    private static final String TAG = DeviceConfigurator.class.getSimpleName();
    /**
     * Shared by every run; only the V1 search for the device on the router is executed here, so
     * such searches queue one after another instead of overlapping. All other Wi-Fi and scan tasks
     * go to AsyncTask.THREAD_POOL_EXECUTOR.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static DeviceConfigurator instance;
    /**
     * Sends TransportRequests over the local device channel and hands each reply, parsed by the
     * given response transport or left unparsed when null is passed, to a ResponseCallback.
     */
    private final TransportExecutor transportManager = new TransportExecutor();
    /**
     * Bound to the main looper, so every step case runs on the main thread. MainMessageHandler
     * returns true for every message, so the Handler's own handleMessage is not used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new MainMessageHandler());
    /**
     * Application context taken from the caller's context in startConfigure and passed to each
     * WifiEnableWaiter and WifiConnector.
     */
    private Context appContext;
    /**
     * Highest step index reported so far. notifyStep ignores any index not above it, so retried or
     * repeated steps are announced once; startConfigure resets it to 0.
     */
    private int currentStep;
    /**
     * Total reported with each step: 12 at start and for the V1 flow, 11 once a device reporting
     * UDP version 2 selects the V2 flow in the access-point scan.
     */
    private int stepTotal;
    /**
     * SSID of the device's access point; joined in MSG_CONNECT_AP, matched by the SSID scans and
     * also given to ByteConverter.toInt to decide isGateway.
     */
    private String deviceSsid;
    private String devicePassword;
    /**
     * Router the phone joins first and rejoins later; its password goes to WifiConnector inside a
     * Bundle under "password" and into the V1 and V2 Wi-Fi requests sent to the device.
     */
    private String routerSsid;
    private String routerPassword;
    /**
     * Passed unchanged into the V2 WifiConfigRequest only.
     */
    private String wifiExtra;
    /**
     * Parsed by WifiMonitor into the security type used to join the device access point in
     * MSG_CONNECT_AP; startConfigure replaces an empty value with "WPA".
     */
    private String routerSecurity;
    /**
     * Parsed by WifiMonitor into the security type for joining and rejoining the router, and in V1
     * also mapped to the security byte written to the device.
     */
    private String routerSecuritySsid;
    /**
     * Passed unchanged into the V2 WifiConfigRequest only.
     */
    private byte[] wifiKeyBytes;
    private MSmartStepDataCallback<Bundle> stepCallback;
    /**
     * Latest scan hit for the device: the access-point scan sets it and the router-side or LAN
     * search replaces it. It supplies IP and port to MSG_CONNECT_DEVICE, the device type to the V1
     * basic-info request, and is put into the bind event.
     */
    private DeviceScanResult scanResult;
    /**
     * Compared with each LAN scan result's random code in the V2 search and handed to the WAN
     * finder; startConfigure overwrites the empty default with the value from the params.
     */
    private String randomCode = "";
    /**
     * The two V2 searches of MSG_FIND_DEVICE_IN_WAN_LAN. A non-null field means that side has not
     * yet reported, which is how onFindResult tells when both have failed.
     */
    private DeviceScanTask lanTask;
    private WanDeviceFinder wanTask;
    // device object
    private Device device;
    private String serverToken;
    /**
     * Both bind ids are passed to B2bDeviceApi.bindDevice in MSG_ACTIVE_DEVICE.
     */
    private String bindUserId;
    private String bindHomeId;
    // connection for operation device
    private DeviceChannel connection;
    /**
     * True while steps may run. MainMessageHandler drops any message that arrives while it is
     * false, so callbacks that complete after a stop or a failure post messages that do nothing.
     */
    private volatile boolean running;
    /**
     * Set only by notifyError for failures left to the user; together with a saved currentStepMsg
     * it lets resumeConfigure repost the failed step.
     */
    private volatile boolean paused;
    /**
     * Copy of the step being handled. Callbacks read arg1 to compute the next step index and arg2
     * to decide whether a retry is left, and retryStep decrements arg2 in place.
     */
    private Message currentStepMsg;
    /**
     * Taken from the access-point scan: 2 selects ConfigV2StepHandler, every other value
     * ConfigV1StepHandler.
     */
    private int udpVersion;
    /**
     * Computed from the device SSID at start; in V2 it skips the channel connect call, switches
     * the LAN match to the SSID and skips binding.
     */
    private boolean isGateway = false;

    /**
     * Private so getInstance is the only source of an instance.
     */
    private DeviceConfigurator() {
    }

    /**
     * Lazily creates the single instance; synchronized on the class so two concurrent first calls
     * cannot each create one.
     */
    public static synchronized DeviceConfigurator getInstance() {
        if (null == instance) {
            instance = new DeviceConfigurator();
        }
        return instance;
    }

    /**
     * Copies the params into fields, resets progress and posts step 1, returning false without
     * touching anything when a run is already active. A paused run is stopped first, which clears
     * paused and removes its pending step message. A true result only means the run was queued;
     * progress and outcome arrive later through stepCallback on the main thread.
     */
    public synchronized boolean startConfigure(Context context,
                                               ApConfigParams configParams,
                                               MSmartStepDataCallback<Bundle> stepCallback) {
        if (running) {
            return false;
        }

        if (paused) {
            stopConfigure();
        }
        // context must be non-null; only its application context is kept.
        appContext = context.getApplicationContext();
        this.stepCallback = stepCallback;
        this.deviceSsid = configParams.getDeviceSsid();
        this.devicePassword = configParams.getDevicePassword();

        this.routerSecurity = configParams.getRouterSecurity();
        // An empty or null security falls back to "WPA" before WifiMonitor parses it for the
        // device access point.
        if (TextUtils.isEmpty(routerSecurity)) {
            routerSecurity = "WPA";
        }

        this.routerSsid = configParams.getRouterSsid();
        this.wifiExtra = configParams.getWifiExtra();
        this.routerPassword = configParams.getRouterPassword();
        this.routerSecuritySsid = configParams.getRouterSecuritySsid();
        this.wifiKeyBytes = configParams.getWifiKeyBytes();

        this.randomCode = configParams.getRandomCode();

        this.serverToken = configParams.getServerToken();
        this.bindUserId = configParams.getBindUserId();
        this.bindHomeId = configParams.getBindHomeId();

        this.device = new Device();
        this.device.setDeviceSSID(deviceSsid);

        // Router credentials are persisted in LocalConfigStore before any step runs, so they are
        // stored even if the run later fails.
        LocalConfigStore.getInstance().saveWifiCredentials(this.routerSsid, this.routerPassword);
        // Must be computed after deviceSsid is set, since the V2 connect, LAN match and bind steps
        // read it.
        this.isGateway = isGatewaySsid(deviceSsid);

        // reset running status
        running = true;
        // currentStep 0 lets step 1 be reported; stepTotal starts at 12 and may drop to 11 once
        // the device's UDP version is known.
        currentStep = 0;
        stepTotal = 12;

        // Clears V2 search tasks left by an earlier run, so onFindResult does not count them as
        // still pending.
        lanTask = null;
        wanTask = null;

        LogUtils.debug(TAG, "start configure device : params = " + configParams.toString() + " mIsGateway:" + isGateway);
        // Step 1 with arg2 0, so enabling Wi-Fi is tried once; each later step sets its own retry
        // budget in arg2 when it is posted.
        handler.sendMessage(obtainStepMessage(MSG_ENABLE_DEVICE_WIFI, 1, 0));
        return true;
    }

    /**
     * The SSID is converted with ByteConverter.toInt and the result compared with 22; only that
     * value marks a gateway.
     */
    private boolean isGatewaySsid(String deviceName) {
        return ByteConverter.toInt(deviceName) == 22;
    }

    /**
     * Restarts a run paused by a user-operate failure by reposting a copy of the saved step with
     * its saved what, arg1 and arg2; returns false when not paused or when nothing is saved, as
     * after finishConfigure. Every pause the code produces happens with arg2 at 0, so the resumed
     * step gets a single try.
     */
    public synchronized boolean resumeConfigure() {
        if (null != currentStepMsg) {
            LogUtils.debug(TAG, "resumeConfigureDevice what:" + currentStepMsg.what + " arg1:" + currentStepMsg.arg1);
        }

        if (paused && null != currentStepMsg) {
            // change run status
            this.paused = false;
            this.running = true;
            //send message
            Message msg = handler.obtainMessage();
            msg.copyFrom(currentStepMsg);
            handler.sendMessage(msg);
            return true;
        }
        return false;
    }

    /**
     * Ends a running or paused run: both flags go false and queued messages with the saved step's
     * what are removed. Messages that callbacks still in flight post afterwards are dropped by
     * MainMessageHandler because running is false. currentStepMsg is kept, but resumeConfigure
     * needs paused, so it returns false after this.
     */
    public synchronized void stopConfigure() {
        if (running || paused) {
            // reset running status
            running = false;
            paused = false;

            // clear messages
            if (null != currentStepMsg) {
                handler.removeMessages(currentStepMsg.what);
            }
        }
        LogUtils.error(TAG, "stop confiugre");
    }

    /**
     * Handles MSG_FINISH: while running and with a callback set, it stops the run and reports the
     * device through DeviceBundleMapper in onComplete; it then clears paused and the saved step,
     * so resumeConfigure returns false afterwards.
     */
    private void finishConfigure() {
        if (running) {
            if (stepCallback != null) {
                running = false;
                stepCallback.onComplete(DeviceBundleMapper.toBundle(device, true, true));
            }
        }

        paused = false;
        currentStepMsg = null;
    }

    /**
     * Reports a failure and decides whether the run can continue. With userOperate false the run
     * is stopped; with true the error is flagged as user-operate and the run is paused, so
     * resumeConfigure can repeat the saved step. onError fires only while running, so a failure
     * reported after a stop reaches no caller.
     */
    private void notifyError(MSmartErrorMessage errorMessage, boolean userOperate) {
        if (userOperate) {
            errorMessage.setUserOperate(true);
        }
        if (running) {
            if (stepCallback != null) {
                stepCallback.onError(errorMessage);
            }
        }

        if (!userOperate) {
            stopConfigure();
        } else {
            running = false;
            paused = true;
        }
    }

    /**
     * Joins the two V2 searches. The first success copies name, serial, type, subtype and id into
     * this.device, stops both finders and posts MSG_ACTIVE_DEVICE. A failure stops only the finder
     * that reported it, and the error goes out only when both fields are null. Example: LAN fails
     * first, lanTask becomes null but wanTask is still set, so nothing is reported until the WAN
     * finder fails too, and its errorMessage is the one passed on.
     */
    private void onFindResult(boolean findSuccess, boolean isLocalFind, Device device, MSmartErrorMessage errorMessage) {
        LogUtils.info("findRandomResult success:" + findSuccess + " isLan：" + isLocalFind + " device:" + device + " errorMessage:" + errorMessage);
        if (findSuccess) {
            if (device != null) {
                this.device.setDeviceName(device.getDeviceName());
                this.device.setDeviceSN(device.getDeviceSN());
                this.device.setDeviceType(device.getDeviceType());
                this.device.setDeviceSubtype(device.getDeviceSubtype());
                this.device.setDeviceID(device.getDeviceID());
            }

            if (lanTask != null) {
                lanTask.stop();
                lanTask = null;
            }

            if (wanTask != null) {
                wanTask.stop();
                wanTask = null;
            }

            // The bind step is posted with the fixed index 11, matching the V2 total of 11, and
            // with no retries.
            LogUtils.info("findRandomResult sendMessage MSG_ACTIVE_DEVICE");
            // sent message
            handler.sendMessage(obtainStepMessage(MSG_ACTIVE_DEVICE, 11, 0));
        } else {
            // Only the side that failed is cleared; whether the other side is still searching is
            // checked next.
            if (isLocalFind && lanTask != null) {
                lanTask.stop();
                lanTask = null;
            }

            if (!isLocalFind && wanTask != null) {
                wanTask.stop();
                wanTask = null;
            }

            if (lanTask == null && wanTask == null) {
                LogUtils.info("findRandomResult notifyConfigFailed");
                notifyError(errorMessage, false);
            }
        }
    }

    /**
     * Reports progress only when stepIndex exceeds currentStep, so a retried or reconnected step
     * is announced once and a smaller index is ignored. The Bundle carries the ordinal of
     * stepDescription under "step_name". Every caller passes this.stepTotal, so the total changes
     * only when onDeviceFound updates that field.
     */
    private void notifyStep(int stepIndex, MSmartDeviceConfigStep stepDescription, int stepTotal) {
        LogUtils.info("Step:" + stepIndex + "  des: " + stepDescription.toString() + "-- " + stepDescription.ordinal());

        if (stepIndex <= currentStep) {
            return;
        }

        currentStep = stepIndex;
        this.stepTotal = stepTotal;

        if (stepCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("step_name", stepDescription.ordinal());
            stepCallback.onStepChanged(this.stepTotal, currentStep, bundle);
        }
    }

    /**
     * Spends one retry: decrements arg2 of currentStepMsg and reposts the same what and arg1 with
     * the new count. Example: MSG_FIND_DEVICE_IN_AP arrives with arg2 5; five failures repost it
     * with 4, 3, 2, 1 and 0, and the sixth failure sees 0 and reports the error. Callers check
     * arg2 > 0 first, since this method does not.
     */
    private void retryStep() {
        LogUtils.verbose(TAG, "retryStep");
        currentStepMsg.arg2 = currentStepMsg.arg2 - 1;

        Message msg = obtainStepMessage(
                currentStepMsg.what,
                currentStepMsg.arg1,
                currentStepMsg.arg2);

        // A zero delay queues the retry behind messages already waiting, the same as sendMessage.
        handler.sendMessageDelayed(msg, 0);
    }

    /**
     * Takes a pooled Message targeted at handler, with the step code in what, the step index in
     * arg1 and the retry budget in arg2.
     */
    protected Message obtainStepMessage(int what, int stepIndex, int remainSteps) {
        return handler.obtainMessage(what, stepIndex, remainSteps);
    }

    /**
     * Copies the fields into a Message this class owns, because the looper recycles the dispatched
     * message after handleMessage returns and its fields are then reused. The same object is
     * overwritten for each step, so it always holds the latest step handled.
     */
    private void saveStepMessage(Message msg) {
        if (null == currentStepMsg) {
            currentStepMsg = new Message();
        }
        currentStepMsg.what = msg.what;
        currentStepMsg.arg1 = msg.arg1;
        currentStepMsg.arg2 = msg.arg2;
        currentStepMsg.obj = msg.obj;
    }

    /**
     * Stores a status for the serial in LocalConfigStore; V1 stores 0 at the device-id step and 1
     * at the router-rejoin step.
     */
    private void setSstStatus(String deviceSN, int status) {
        LogUtils.warn(TAG, "start setSSTStatus: " + status);
        LocalConfigStore.getInstance().saveSstStatus(deviceSN, status);
    }

    /**************************
     * Internal message handler defination
     **************************/
    private final static int MSG_ENABLE_DEVICE_WIFI = 1;
    /**
     * Values carried in Message.what. They only select a case; the step index shown to the caller
     * travels separately in arg1 or is fixed inside each case.
     */
    private final static int MSG_CONNECT_ROUTER = 2;
    private final static int MSG_CONNECT_AP = 3;
    private final static int MSG_FIND_DEVICE_IN_AP = 4;
    private final static int MSG_CONNECT_DEVICE = 5;
    private final static int MSG_WRITE_DEVICE_ID = 6;
    private final static int MSG_GET_BASIC_INFO = 7;
    private final static int MSG_WRITE_WIFI_CONFIG = 8;
    private final static int MSG_SWITCH_AP_TO_STA = 9;
    private final static int MSG_RECONNECT_ROUTER = 10;
    private final static int MSG_FIND_DEVICE_IN_ROUTER = 11;
    private final static int MSG_FIND_DEVICE_IN_WAN_LAN = 13;
    private final static int MSG_ACTIVE_DEVICE = 14;
    private final static int MSG_FINISH = 15;

    /**
     * Callback of handler. While running it saves each message, runs the four common steps itself,
     * then forwards the same message to delegate once one is chosen. Messages arriving while not
     * running are dropped.
     */
    class MainMessageHandler implements Handler.Callback {

        /**
         * Null until the access-point scan reports a UDP version; set back to null on
         * MSG_ENABLE_DEVICE_WIFI so a new run does not forward its first steps to the handler
         * chosen in the previous run.
         */
        private Handler.Callback delegate;

        @Override
        public boolean handleMessage(Message msg) {
            // Saving comes first because the callbacks below read currentStepMsg, not msg, to
            // compute the next step and the retries left.
            if (running) {
                saveStepMessage(msg);
                LogUtils.debug("handleMessage mCurStepMsg what:" + currentStepMsg.what + " arg1:" + currentStepMsg.arg1 + " arg2:" + currentStepMsg.arg2 + " msg what:" + msg.what
                        + " arg1:" + msg.arg1 + " arg2:" + msg.arg2);

                switch (msg.what) {
                    case MSG_ENABLE_DEVICE_WIFI:
                        // The step index comes from arg1, which is 1 when posted by
                        // startConfigure.
                        notifyStep(msg.arg1, MSmartDeviceConfigStep.ENABLE_WIFI, stepTotal);
                        delegate = null;

                        WifiEnableWaiter wifiEnableWaiter = new WifiEnableWaiter(appContext, 5000);
                        wifiEnableWaiter.setCallback(new MSmartCallback() {
                            @Override
                            public void onComplete() {
                                LogUtils.info("Enable Wifi Success");
                                // Next index is the saved arg1 plus one, so 2, and the router join
                                // gets no retries.
                                handler.sendMessage(obtainStepMessage(
                                        MSG_CONNECT_ROUTER,
                                        currentStepMsg.arg1 + 1,
                                        0));
                            }

                            @Override
                            public void onError(MSmartErrorMessage errorMessage) {

                                // startConfigure posts this step with arg2 0, so the first failure
                                // stops the run.
                                if (currentStepMsg.arg2 > 0) {
                                    LogUtils.info("Enable Wifi failed, retry :" + currentStepMsg.arg2);
                                    // retry
                                    retryStep();
                                    return;
                                }

                                LogUtils.info("Enable Wifi failed");
                                notifyError(errorMessage, false);
                            }
                        });

                        AsyncTask.THREAD_POOL_EXECUTOR.execute(wifiEnableWaiter);
                        break;
                    case MSG_CONNECT_ROUTER:// connect router
                        // Joins the router with the password passed in a Bundle and the security
                        // type parsed from routerSecuritySsid, running WifiConnector on the
                        // AsyncTask pool.
                        notifyStep(msg.arg1, MSmartDeviceConfigStep.CONNECT_ROUTER, stepTotal);
                        Bundle bundle = new Bundle();
                        bundle.putString("password", routerPassword);
                        WifiMonitor.SecurityType securityType = NetworkMonitor.getInstance().getWifiMonitor().parseSecurityType(routerSecuritySsid);

                        WifiConnector wifiConnector = new WifiConnector(appContext, 30000, routerSsid, securityType, bundle);
                        wifiConnector.setForceReconnect(false);
                        wifiConnector.setCallback(new MSmartCallback() {
                            @Override
                            public void onComplete() {
                                LogUtils.info("Connect router success");
                                // Joining the device access point is posted with arg2 0, so it is
                                // tried once.
                                handler.sendMessageDelayed(obtainStepMessage(
                                        MSG_CONNECT_AP,
                                        currentStepMsg.arg1 + 1,
                                        0), 0);
                            }

                            @Override
                            public void onError(MSmartErrorMessage errorMessage) {
                                if (currentStepMsg.arg2 > 0) {
                                    LogUtils.info("Connect router failed, retry :" + currentStepMsg.arg2);
                                    // retry
                                    retryStep();
                                    return;
                                }

                                // A router failure is left to the user: the router SSID goes into
                                // the error extras and the run pauses, so resumeConfigure can try
                                // this step again.
                                LogUtils.info("Connect router failed");
                                Bundle bundle = new Bundle();
                                bundle.putString("ssid", routerSsid);
                                errorMessage.setExtras(bundle);
                                notifyError(errorMessage, true);
                            }
                        });

                        AsyncTask.THREAD_POOL_EXECUTOR.execute(wifiConnector);
                        break;
                    case MSG_CONNECT_AP:
                        // The index is fixed at 3 here, not taken from arg1. The device access
                        // point is joined with devicePassword and the security type parsed from
                        // routerSecurity.
                        notifyStep(3, MSmartDeviceConfigStep.CONNECT_DEVICE_AP, stepTotal);
                        LogUtils.warn(TAG, "MSG_CONNECT_AP mDeviceSSID:" + deviceSsid);
                        Bundle apBundle = new Bundle();
                        apBundle.putString("password", devicePassword);
                        WifiMonitor.SecurityType apSecurityType = NetworkMonitor.getInstance().getWifiMonitor().parseSecurityType(routerSecurity);
                        WifiConnector apConnector = new WifiConnector(appContext, 30000, deviceSsid, apSecurityType, apBundle);
                        apConnector.setForceReconnect(false);
                        apConnector.setCallback(new MSmartCallback() {
                            @Override
                            public void onComplete() {
                                LogUtils.info("Connect ap success");
                                // The access-point search is posted with 5 retries, allowing six
                                // searches in all.
                                handler.sendMessageDelayed(obtainStepMessage(MSG_FIND_DEVICE_IN_AP, currentStepMsg.arg1 + 1, 5), 0);
                            }

                            @Override
                            public void onError(MSmartErrorMessage errorMessage) {
                                if (currentStepMsg.arg2 > 0) {
                                    LogUtils.info("Connect ap failed, retry :" + currentStepMsg.arg2);
                                    // retry
                                    retryStep();
                                    return;
                                }
                                LogUtils.info("Connect ap failed");
                                Bundle bundle = new Bundle();
                                bundle.putString("ssid", deviceSsid);
                                errorMessage.setExtras(bundle);
                                // As with the router, the device SSID goes into the extras and the
                                // run pauses for resumeConfigure.
                                notifyError(errorMessage, true);
                            }
                        });
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(apConnector);
                        break;

                    case MSG_FIND_DEVICE_IN_AP:// find device in ap
                        LogUtils.info("MSG_FIND_DEVICE_IN_AP msg.arg2：" + msg.arg2 + " what:" + msg.what);
                        // Fixed index 4. The scan accepts only a result whose SSID equals
                        // deviceSsid, ignoring case.
                        notifyStep(4, MSmartDeviceConfigStep.FIND_DEVICE_IN_AP, stepTotal);
                        DeviceScanTask findDeviceTask = new DeviceScanTask(new DeviceScanTask.DeviceFilter() {
                            @Override
                            public boolean matches(DeviceScanResult deviceScanResult) {
                                return deviceScanResult.getDeviceSSID().equalsIgnoreCase(deviceSsid);
                            }
                        }, 5000);
                        findDeviceTask.setCallback(new MSmartDataCallback<DeviceScanResult>() {
                            @Override
                            public void onComplete(DeviceScanResult scanResult) {
                                onDeviceFound(scanResult);
                            }

                            @Override
                            public void onError(MSmartErrorMessage errorMessage) {
                                // Retries come from the 5 set when this step was posted.
                                if (currentStepMsg.arg2 > 0) {
                                    LogUtils.info("Find device in ap failed, retry :" + currentStepMsg.arg2);
                                    // retry
                                    retryStep();
                                    return;
                                }
                                LogUtils.info("Find device in ap failed");
                                notifyError(errorMessage, false);
                            }

                            // Fills device from the scan result and chooses the flow: UDP version
                            // 2 selects ConfigV2StepHandler and 11 steps; 0, 1 and any other value
                            // select ConfigV1StepHandler and 12 steps. Each branch posts
                            // MSG_CONNECT_DEVICE with 2 retries.
                            public void onDeviceFound(DeviceScanResult scanResult) {
                                LogUtils.info("Find device in ap success!");
                                // scanResult later supplies IP and port to MSG_CONNECT_DEVICE and,
                                // in V1, the device type to the basic-info request.
                                DeviceConfigurator.this.scanResult = scanResult;
                                device.setDeviceName(DeviceNameUtils.buildDeviceNameFromScan(scanResult));
                                device.setDeviceSN(scanResult.getDeviceSN());
                                device.setDeviceID(scanResult.getDeviceID());
                                device.setDeviceType(ByteConverter.convertType(scanResult.getDeviceType()));
                                device.setDeviceSubtype(ByteConverter.convertType(ByteConverter.convertType(scanResult.getDeviceSubType())));
                                // Kept in a field because later V1 steps branch on it as well.
                                udpVersion = scanResult.getUdpVersion();
                                // pick the step handler by the device's UDP protocol version
                                if (udpVersion == 0 || 1 == udpVersion) {
                                    delegate = new ConfigV1StepHandler();
                                    // send message
                                    handler.sendMessageDelayed(obtainStepMessage(
                                            MSG_CONNECT_DEVICE,
                                            currentStepMsg.arg1 + 1,// next step
                                            2), 0);
                                    stepTotal = 12;
                                } else if (2 == udpVersion) {
                                    delegate = new ConfigV2StepHandler();
                                    // send message
                                    handler.sendMessageDelayed(obtainStepMessage(
                                            MSG_CONNECT_DEVICE,
                                            currentStepMsg.arg1 + 1,// next step
                                            2), 0);
                                    stepTotal = 11;
                                } else {
                                    delegate = new ConfigV1StepHandler();
                                    // send message
                                    handler.sendMessageDelayed(obtainStepMessage(
                                            MSG_CONNECT_DEVICE,
                                            currentStepMsg.arg1 + 1,// next step
                                            2), 0);
                                    stepTotal = 12;
                                }
                            }
                        });

                        AsyncTask.THREAD_POOL_EXECUTOR.execute(findDeviceTask);
                        break;
                    default:
                        break;
                }

                // Once delegate is set, each message handled while running also goes to it; steps
                // from MSG_CONNECT_DEVICE onward are handled only there.
                if (null != delegate) {
                    return delegate.handleMessage(msg);
                }
            }
            // Returning true keeps Handler from calling its own handleMessage, also for messages
            // dropped while not running.
            return true;
        }
    }

    /**
     * Steps 5 to 12 for devices whose UDP version is not 2: connect the local channel, write the
     * device id when needed, read basic info, write router SSID, password and security byte, send
     * the switch command, rejoin the router, find the device there by SSID and bind it. Each case
     * posts the next step from its callback with arg1 plus one and a new retry budget, and reports
     * a fixed step index.
     */
    class ConfigV1StepHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT_DEVICE: {
                    // Gets the channel for device from DevicePoolManager and registers a listener
                    // that removes itself on connect or on failure.
                    notifyStep(5, MSmartDeviceConfigStep.CONNECT_DEVICE, stepTotal);

                    DeviceChannel channel = DevicePoolManager.getInstance().getOrCreateDeviceChannel(device);
                    channel.addConnectionListener(new DeviceChannel.ConnectionListener() {
                        @Override
                        public void onConnected(DeviceChannel connection) {
                            LogUtils.info("Connect device success!");
                            // stop reconnect
                            connection.setReconnectEnabled(false);
                            // The channel is kept in connection, which every command step checks,
                            // and the listener is removed so later connects of this pooled channel
                            // do not re-enter the flow.
                            DeviceConfigurator.this.connection = connection;
                            DeviceConfigurator.this.connection.removeConnectionListener(this);

                            // The device-id write gets 5 retries.
                            handler.sendMessageDelayed(obtainStepMessage(
                                    MSG_WRITE_DEVICE_ID,
                                    currentStepMsg.arg1 + 1,
                                    5), 0);
                        }

                        @Override
                        public void onConnectFailed(DeviceChannel connection, int errorCode) {
                            // remove listener
                            connection.removeConnectionListener(this);

                            // Posted with 2 retries, so up to three connect attempts; each retry
                            // asks the pool again and registers a fresh listener.
                            if (currentStepMsg.arg2 > 0) {
                                LogUtils.info("Connect device failed, retry :" + currentStepMsg.arg2);
                                // retry
                                retryStep();
                                return;
                            }
                            LogUtils.info("Connect device failed!");
                            notifyError(new MSmartErrorMessage(4613,
                                    "Connect device failed", null), false);
                        }

                        @Override
                        public void onDisconnected(DeviceChannel connection) {
                            // Clearing connection makes the next command step fail its connected
                            // check.
                            DeviceConfigurator.this.connection = null;
                        }
                    });

                    // Needs scanResult from the access-point search; the outcome arrives only
                    // through the listener.
                    channel.connect(scanResult.getDeviceIP(), scanResult.getDevicePort());
                    break;
                }
                case MSG_WRITE_DEVICE_ID:// write device id
                    notifyStep(6, MSmartDeviceConfigStep.WRITE_DEVICE_ID, stepTotal);

                    // Marks this serial with status 0 in LocalConfigStore; MSG_RECONNECT_ROUTER
                    // later stores 1.
                    setSstStatus(device.getDeviceSN(), 0);
                    // The id is written only when the id from the scan equals
                    // DeviceNameUtils.buildSsid(null, null) or "0"; any other id goes on to basic
                    // info with 2 retries.
                    if (udpVersion == 2) {// for udpV2,ignore write deviceId
                        handler.sendMessage(obtainStepMessage(
                                MSG_GET_BASIC_INFO,
                                msg.arg1 + 1,
                                0));
                    } else if (DeviceNameUtils.buildSsid(null, null).equals(device.getDeviceID())
                            || device.getDeviceID().equals("0")) {

                        // Here a missing connection spends a retry before failing with 4612, while
                        // the later command steps fail at once.
                        if (connection == null || !connection.isConnected()) {
                            if (currentStepMsg.arg2 > 0) {
                                LogUtils.info("Write device failed, retry :" + currentStepMsg.arg2);
                                // retry
                                retryStep();
                                break;
                            }

                            LogUtils.info("Write device id failed: Device not connected!");
                            notifyError(new MSmartErrorMessage(4612,
                                    "Device not connected",
                                    null), false);
                        } else {
                            // The request carries the serial and the SSID that DeviceNameUtils
                            // builds from serial and type.
                            WriteDeviceIdRequest writeDeviceIdRequest = new WriteDeviceIdRequest(
                                    device.getDeviceSN(),
                                    DeviceNameUtils.buildSsid(device.getDeviceSN(), device.getDeviceType())
                            );

                            // Sent with 0x43 and 0x8043, a fresh MessagePacket id,
                            // setNeedResponse(true) and a StringResponse parser, so onResult gets
                            // the reply as text.
                            TransportRequest writeDeviceIdTransportRequest = new TransportRequest(connection.getDeviceId(),
                                    (short) 0x43,
                                    (short) 0x8043,
                                    MessagePacket.nextMessageId(),
                                    writeDeviceIdRequest.toBytes());
                            writeDeviceIdTransportRequest.setNeedResponse(true);

                            transportManager.execute(connection, writeDeviceIdTransportRequest, new TypedResponseTransport<>(StringResponse.class),
                                    new ResponseCallback<StringResponse>() {
                                        @Override
                                        protected void onResult(TransportResult<StringResponse> result) {
                                            // A 12-character id is passed through
                                            // ByteConverter.swapBytes; other lengths are kept as
                                            // received. The id goes to both device and connection,
                                            // and later requests take their target from
                                            // connection.getDeviceId().
                                            String deviceId = result.getData().getText();
                                            if (deviceId.length() == 12) {
                                                deviceId = ByteConverter.swapBytes(deviceId);
                                            }
                                            device.setDeviceID(deviceId);
                                            connection.setDeviceId(deviceId);
                                            LogUtils.info("Write device id success: " + result.getData().getText() + " => " + device.getDeviceID());
                                            // Basic info gets 5 retries after a successful write.
                                            handler.sendMessageDelayed(obtainStepMessage(
                                                    MSG_GET_BASIC_INFO,
                                                    currentStepMsg.arg1 + 1,
                                                    5), 0);
                                        }

                                        @Override
                                        protected void onError(int errorCode, String excMsg, Bundle extras) {
                                            // Code 4610 sends the flow back to MSG_CONNECT_DEVICE
                                            // with the write step's arg1 and 2 retries. Because
                                            // every V1 case reports a fixed index and 6 was
                                            // already reported, the reconnect and the repeated
                                            // write are not announced again.
                                            if (errorCode == 4610) {
                                                handler.sendMessageDelayed(obtainStepMessage(
                                                        MSG_CONNECT_DEVICE,
                                                        currentStepMsg.arg1,
                                                        2), 0);
                                            } else {
                                                if (currentStepMsg.arg2 > 0) {
                                                    LogUtils.info("Write device failed, retry :" + currentStepMsg.arg2);
                                                    // retry
                                                    retryStep();
                                                    return;
                                                }

                                                LogUtils.info("Write device id failed: " + excMsg);
                                                notifyError(new MSmartErrorMessage(errorCode, excMsg, extras), false);
                                            }
                                        }
                                    });
                        }
                    } else {
                        LogUtils.info("No need write device id: " + device.getDeviceID());
                        handler.sendMessageDelayed(obtainStepMessage(
                                MSG_GET_BASIC_INFO,
                                msg.arg1 + 1,
                                2), 0);
                    }
                    break;

                case MSG_GET_BASIC_INFO:// get device basic info
                    notifyStep(7, MSmartDeviceConfigStep.GET_DEVICE_BASIC_INFO, stepTotal);

                    if (udpVersion == 2) {// for udpV2,ignore get device basic info
                        handler.sendMessage(obtainStepMessage(
                                MSG_WRITE_WIFI_CONFIG,
                                msg.arg1 + 1,
                                0));
                    } else {
                        // No retry is spent here: a missing connection stops the run with 4612.
                        if (connection == null || !connection.isConnected()) {

                            LogUtils.info("Get device basic info failed: Device not connected");

                            notifyError(new MSmartErrorMessage(4612,
                                    "Device not connected",
                                    null), false);
                        } else {
                            BasicInfoRequest request = new BasicInfoRequest(
                                    scanResult.getDeviceType(),
                                    PacketFrame.randomByte(),
                                    (byte) 0xa0,
                                    new byte[19]);

                            // Built from the scanned device type, a random byte, 0xa0 and 19 zero
                            // bytes, sent with 0x20 and 0x8020 and a TypeValueResponse parser; the
                            // reply's type and value replace the type and subtype taken from the
                            // scan.
                            TransportRequest infoTransportRequest = new TransportRequest(connection.getDeviceId(),
                                    (short) 0x20,
                                    (short) 0x8020,
                                    MessagePacket.nextMessageId(),
                                    request.toBytes());
                            infoTransportRequest.setNeedResponse(true);

                            transportManager.execute(connection, infoTransportRequest, new TypedResponseTransport<>(TypeValueResponse.class),
                                    new ResponseCallback<TypeValueResponse>() {

                                        @Override
                                        protected void onResult(TransportResult<TypeValueResponse> result) {
                                            // 保存device相关信息
                                            device.setDeviceType(ByteConverter.convertType(result.getData().getType()));
                                            short v = result.getData().getValue();
                                            device.setDeviceSubtype("" + ByteConverter.toSubtypeString(v));
                                            LogUtils.info("Get device basic info success,deviceType: " + device.getDeviceType() + "  subType: " + device.getDeviceSubtype());
                                            handler.sendMessageDelayed(obtainStepMessage(
                                                    MSG_WRITE_WIFI_CONFIG,
                                                    currentStepMsg.arg1 + 1,
                                                    0), 0);
                                        }

                                        @Override
                                        protected void onError(int errorCode, String excMsg, Bundle extras) {
                                            // Codes 4610 and 4611 do not fail the run: the Wi-Fi
                                            // write follows with the scanned type and subtype left
                                            // in device, and with no retries.
                                            if (errorCode == 4610
                                                    || errorCode == 4611) {
                                                handler.sendMessageDelayed(obtainStepMessage(
                                                        MSG_WRITE_WIFI_CONFIG,
                                                        currentStepMsg.arg1 + 1,
                                                        0), 0);
                                            } else {
                                                if (currentStepMsg.arg2 > 0) {
                                                    LogUtils.info("Get device basic info failed, retry :" + currentStepMsg.arg2);
                                                    // retry
                                                    retryStep();
                                                    return;
                                                }

                                                LogUtils.info("Get device basic info failed!");

                                                notifyError(new MSmartErrorMessage(errorCode, excMsg, extras), false);
                                            }
                                        }
                                    });
                        }
                    }
                    break;

                case MSG_WRITE_WIFI_CONFIG:// write wifi config to device
                    notifyStep(8, MSmartDeviceConfigStep.WRITE_WIFI_CONFIGURATION, stepTotal);
                    if (connection == null || !connection.isConnected()) {

                        LogUtils.info("Write wifi config failed: Device not connected ");

                        notifyError(new MSmartErrorMessage(4612,
                                "Device not connected",
                                null), false);
                    } else {

                        // Security byte from routerSecuritySsid: WEP gives 1, PSK keeps 2, NONE
                        // gives 0, and any other type stops the run with -3 before anything is
                        // sent, returning true at once.
                        int securityType = 2;

                        WifiMonitor.SecurityType securityTypeWpa = NetworkMonitor.getInstance().getWifiMonitor().parseSecurityType(routerSecuritySsid);

                        if (securityTypeWpa == WifiMonitor.SecurityType.SECURITY_TYPE_WEP) {
                            securityType = 1;
                        } else if (WifiMonitor.SecurityType.SECURITY_TYPE_PSK != securityTypeWpa) {
                            if (WifiMonitor.SecurityType.SECURITY_TYPE_NONE == securityTypeWpa) {
                                securityType = 0;
                            } else {
                                notifyError(new MSmartErrorMessage(-3, "Not supported router security", null), false);
                                return true;
                            }
                        }

                        // Router SSID, password and that byte go to the device in one request sent
                        // with 0x68 and 0x8068; null is passed as the response parser and onResult
                        // does not read the result.
                        WifiSecurityRequest wifiSecurityRequest = new WifiSecurityRequest(
                                routerSsid,
                                routerPassword,
                                (byte) securityType
                        );

                        TransportRequest writeWifiConfigRequest = new TransportRequest(connection.getDeviceId(),
                                (short) 0x68,
                                (short) 0x8068,
                                MessagePacket.nextMessageId(),
                                wifiSecurityRequest.toBytes());

                        writeWifiConfigRequest.setNeedResponse(true);

                        transportManager.execute(connection, writeWifiConfigRequest, null,
                                new ResponseCallback<Object>() {

                                    @Override
                                    protected void onResult(TransportResult<Object> result) {
                                        LogUtils.info("Write wifi config success!");
                                        // send message
                                        handler.sendMessageDelayed(obtainStepMessage(
                                                MSG_SWITCH_AP_TO_STA,
                                                currentStepMsg.arg1 + 1,
                                                2), 0);
                                    }

                                    @Override
                                    protected void onError(int errorCode, String excMsg, Bundle extras) {
                                        // Codes 4612 and 4608 are treated like success and the
                                        // flow moves to the switch step. This step is always
                                        // posted with arg2 0 from basic info, so any other code
                                        // stops the run.
                                        if (errorCode == 4612
                                                || errorCode == 4608) {
                                            handler.sendMessageDelayed(obtainStepMessage(
                                                    MSG_SWITCH_AP_TO_STA,
                                                    msg.arg1 + 1,
                                                    2), 0);
                                        } else {

                                            if (currentStepMsg.arg2 > 0) {
                                                LogUtils.info("Write wifi config failed, retry :" + currentStepMsg.arg2);
                                                // retry
                                                retryStep();
                                                return;
                                            }

                                            LogUtils.info("Write wifi config failed!");

                                            notifyError(new MSmartErrorMessage(errorCode, excMsg, extras), false);
                                        }
                                    }
                                });
                    }
                    break;

                case MSG_SWITCH_AP_TO_STA:// device switch ap to sta
                    notifyStep(9, MSmartDeviceConfigStep.SWITCH_STA, stepTotal);

                    if (udpVersion == 2) {// for udpV2,ignore switch ap to sta
                        handler.sendMessageDelayed(obtainStepMessage(
                                MSG_RECONNECT_ROUTER,
                                msg.arg1 + 1,
                                0), 0);
                        break;
                    }

                    if (connection == null || !connection.isConnected()) {

                        LogUtils.info("Switch ap to sta failed: Device not connected");

                        notifyError(new MSmartErrorMessage(4612,
                                "Device not connected",
                                null), false);
                    } else {
                        // Auto-reconnect, turned off since the connect step, is turned back on
                        // before the switch command.
                        connection.setReconnectEnabled(true);

                        SwitchStaRequest switchRequest = new SwitchStaRequest();
                        // Sent with 0x81 and 0x8081 without setNeedResponse; success moves on to
                        // rejoining the router with no retries.
                        TransportRequest switchTransportRequest = new TransportRequest(connection.getDeviceId(),
                                (short) 0x81,
                                (short) 0x8081,
                                MessagePacket.nextMessageId(),
                                switchRequest.toBytes());

                        transportManager.execute(connection, switchTransportRequest, null,
                                new ResponseCallback<Object>() {
                                    @Override
                                    protected void onResult(TransportResult<Object> result) {
                                        LogUtils.info("Switch ap to sta success!");
                                        handler.sendMessageDelayed(obtainStepMessage(
                                                MSG_RECONNECT_ROUTER,
                                                currentStepMsg.arg1 + 1,
                                                0), 0);
                                    }

                                    @Override
                                    protected void onError(int errorCode, String excMsg, Bundle extras) {
                                        // Retries come from the 2 set by the Wi-Fi write step.
                                        if (currentStepMsg.arg2 > 0) {
                                            LogUtils.info("Switch ap to sta failed, retry :" + currentStepMsg.arg2);
                                            // retry
                                            retryStep();
                                            return;
                                        }

                                        LogUtils.info("Switch ap to sta failed");

                                        notifyError(new MSmartErrorMessage(errorCode, excMsg, extras), false);
                                    }
                                });
                    }
                    break;

                case MSG_RECONNECT_ROUTER:// reconnect router
                    notifyStep(10, MSmartDeviceConfigStep.RECONNECT_ROUTER, stepTotal);
                    // Status 1 replaces the 0 stored for this serial at the device-id step.
                    setSstStatus(device.getDeviceSN(), 1);

                    Bundle bundle = new Bundle();
                    bundle.putString("password", routerPassword);
                    WifiMonitor.SecurityType securityType = NetworkMonitor.getInstance().getWifiMonitor().parseSecurityType(routerSecuritySsid);

                    // Joins the router again with the same password and security type as
                    // MSG_CONNECT_ROUTER.
                    WifiConnector wifiConnector = new WifiConnector(appContext,
                            30000,
                            routerSsid,
                            securityType, bundle);
                    wifiConnector.setForceReconnect(false);
                    wifiConnector.setCallback(new MSmartCallback() {
                        @Override
                        public void onComplete() {
                            LogUtils.info("Reconnect router success");
                            // The router-side search is posted with 3 retries, allowing four
                            // searches in all.
                            handler.sendMessageDelayed(obtainStepMessage(
                                    MSG_FIND_DEVICE_IN_ROUTER,
                                    currentStepMsg.arg1 + 1,
                                    3), 0);
                        }

                        @Override
                        public void onError(MSmartErrorMessage errorMessage) {
                            // This step always arrives with arg2 0, so the first failure pauses
                            // the run with the router SSID in the extras.
                            if (currentStepMsg.arg2 > 0) {
                                LogUtils.info("Reconnect router failed, retry :" + currentStepMsg.arg2);
                                // retry
                                retryStep();
                                return;
                            }

                            LogUtils.info("Reconnect router failed, user operate!");

                            Bundle bundle = new Bundle();
                            bundle.putString("ssid", routerSsid);

                            errorMessage.setExtras(bundle);
                            notifyError(errorMessage, true);
                        }
                    });

                    AsyncTask.THREAD_POOL_EXECUTOR.execute(wifiConnector);
                    break;

                case MSG_FIND_DEVICE_IN_ROUTER://find device in router
                    LogUtils.info("MSG_FIND_DEVICE_IN_ROUTER msg.arg2: " + msg.arg2 + " nsg.what:" + msg.what);
                    notifyStep(11, MSmartDeviceConfigStep.FIND_DEVICE_IN_ROUTER, stepTotal);
                    // Searches again by SSID, ignoring case, this time with 30000 where the
                    // access-point search used 5000, and runs on the static single-thread
                    // executor.
                    DeviceScanTask findDeviceTask = new DeviceScanTask(new DeviceScanTask.DeviceFilter() {
                        @Override
                        public boolean matches(DeviceScanResult deviceScanResult) {
                            return deviceScanResult.getDeviceSSID().equalsIgnoreCase(deviceSsid);
                        }
                    }, 30000);
                    findDeviceTask.setCallback(new MSmartDataCallback<DeviceScanResult>() {
                        @Override
                        public void onComplete(DeviceScanResult scanResult) {
                            onDeviceFound(scanResult);
                        }

                        @Override
                        public void onError(MSmartErrorMessage errorMessage) {
                            if (currentStepMsg.arg2 > 0) {
                                LogUtils.info("Find device in router failed, retry :" + currentStepMsg.arg2);
                                // retry
                                retryStep();
                                return;
                            }

                            LogUtils.info("Find device in router failed!");
                            notifyError(errorMessage, false);
                        }

                        // Refreshes name, serial and id from the router-side result and keeps it
                        // in scanResult, which the bind event then carries; type and subtype stay
                        // as set earlier.
                        public void onDeviceFound(DeviceScanResult scanResult) {
                            LogUtils.info("Find device in router success!");
                            DeviceConfigurator.this.scanResult = scanResult;
                            device.setDeviceName(DeviceNameUtils.buildDeviceNameFromScan(scanResult));
                            device.setDeviceSN(scanResult.getDeviceSN());
                            device.setDeviceID(scanResult.getDeviceID());
                            handler.sendMessageDelayed(obtainStepMessage(
                                    MSG_ACTIVE_DEVICE,
                                    currentStepMsg.arg1 + 1,
                                    0), 0);
                        }
                    });
                    /* find device in router */
                    executor.execute(findDeviceTask);

                    break;
                case MSG_ACTIVE_DEVICE:
                    notifyStep(12, MSmartDeviceConfigStep.ACTIVE_DEVICE, stepTotal);

                    // A device still without a name gets one from
                    // DeviceNameUtils.formatDeviceName, built from serial and SSID.
                    if (TextUtils.isEmpty(device.getDeviceName())) {
                        device.setDeviceName(
                                DeviceNameUtils.formatDeviceName(null, device.getDeviceSN(), device.getDeviceSSID())
                        );
                    }

                    // Binds through B2bDeviceApi with the collected device fields and the bind
                    // user and home ids; only its callback moves the flow on.
                    B2bDeviceApi.bindDevice(0,
                            device.getDeviceSN(),
                            device.getDeviceName(),
                            device.getDeviceType0x(),
                            device.getDeviceSubtype(),
                            device.getDeviceDescription(),
                            bindUserId,
                            bindHomeId,
                            new MSmartDataCallback<Bundle>() {
                                @Override
                                public void onComplete(Bundle info) {
                                    // The id returned under "devId" replaces the local id in
                                    // device and, for this serial, in DevicePoolManager.
                                    String deviceId = info.getString("devId");
                                    device.setDeviceID(deviceId);
                                    DevicePoolManager.getInstance().updateDeviceId(device.getDeviceSN(), device.getDeviceID());
                                    // notify active device success
                                    MSmartEvent event = new MSmartEvent(4101, "Bind Device");
                                    Bundle activeDeviceSuccess = new Bundle();
                                    activeDeviceSuccess.putSerializable("device", device);
                                    activeDeviceSuccess.putSerializable("deviceScanResult", scanResult);
                                    event.setExtraData(activeDeviceSuccess);
                                    // Event 4101 carrying device and scanResult is routed through
                                    // EventDispatcher; a returned error with a nonzero code fails
                                    // the run, while null or code 0 posts MSG_FINISH.
                                    MSmartErrorMessage errorMessage = EventDispatcher.getInstance().routeEvent(event);

                                    LogUtils.info("Bind device on server ! " + errorMessage);

                                    if (errorMessage != null && errorMessage.getErrorCode() != 0) {
                                        notifyError(errorMessage, false);
                                    } else {
                                        // sendEmptyMessage leaves arg1 and arg2 at 0; MSG_FINISH
                                        // reports no step.
                                        handler.sendEmptyMessage(MSG_FINISH);
                                    }
                                }

                                @Override
                                public void onError(MSmartErrorMessage errorMessage) {
                                    notifyError(errorMessage, false);
                                }
                            });

                    break;
                case MSG_FINISH:
                    // Reached through MainMessageHandler, which still saves and forwards the
                    // message while running.
                    finishConfigure();
                    break;
                default:
                    // Logged only; the run is neither stopped nor advanced.
                    LogUtils.error(TAG, "should not be here!!! msg.what:" + msg.what);
                    break;
            }

            return true;
        }
    }

    /**
     * Steps 5 to 11 for devices reporting UDP version 2: connect the channel, write router SSID,
     * password, extra data and key bytes, rejoin the router, search LAN and WAN at once for the
     * device, then bind it, or finish without binding for a gateway. No basic-info request and no
     * switch command are sent, and unlike V1 most failures after the connect stop or pause the run
     * without spending retries.
     */
    class ConfigV2StepHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT_DEVICE: {
                    // Same pooled-channel connect and self-removing listener as in V1, with 2
                    // retries from the access-point search.
                    notifyStep(5, MSmartDeviceConfigStep.CONNECT_DEVICE, stepTotal);
                    DeviceChannel channel = DevicePoolManager.getInstance().getOrCreateDeviceChannel(device);
                    channel.addConnectionListener(new DeviceChannel.ConnectionListener() {
                        @Override
                        public void onConnected(DeviceChannel connection) {
                            LogUtils.info("Connect device success!");
                            connection.setReconnectEnabled(false);
                            // The channel is stored and the listener dropped as in V1; the next
                            // step is posted with no retries.
                            DeviceConfigurator.this.connection = connection;
                            DeviceConfigurator.this.connection.removeConnectionListener(this);
                            // send message
                            handler.sendMessageDelayed(obtainStepMessage(
                                    MSG_WRITE_DEVICE_ID,
                                    msg.arg1 + 1,
                                    0), 0);
                        }

                        @Override
                        public void onConnectFailed(DeviceChannel connection, int errorCode) {
                            // remove listener
                            connection.removeConnectionListener(this);

                            if (currentStepMsg.arg2 > 0) {
                                LogUtils.info("Connect device failed,remain retry: " + currentStepMsg.arg2);
                                // retry
                                retryStep();
                                return;
                            }
                            LogUtils.info("Connect device failed!");
                            notifyError(new MSmartErrorMessage(4613, "Connect device failed", null), false);
                        }

                        @Override
                        public void onDisconnected(DeviceChannel connection) {
                            DeviceConfigurator.this.connection = null;
                        }
                    });

                    // The connect call is made only when the SSID did not mark a gateway; the
                    // listener is registered either way.
                    if (!isGateway) {
                        channel.connect(scanResult.getDeviceIP(), scanResult.getDevicePort());
                    }
                    break;
                }

                case MSG_WRITE_DEVICE_ID:// write device id
                    notifyStep(6, MSmartDeviceConfigStep.WRITE_DEVICE_ID, stepTotal);

                    // With udpVersion 2, which is what selects this handler, the id write is
                    // skipped and the Wi-Fi write follows with no retries.
                    if (udpVersion == 2) {// for udpV2,ignore write deviceId
                        handler.sendMessageDelayed(obtainStepMessage(
                                MSG_WRITE_WIFI_CONFIG,
                                msg.arg1 + 1,
                                0), 0);
                    } else if (DeviceNameUtils.buildSsid(null, null).equals(device.getDeviceID())
                            || device.getDeviceID().equals("0")) {

                        if (connection == null || !connection.isConnected()) {

                            notifyError(new MSmartErrorMessage(4612,
                                    "Device not connected",
                                    null), false);
                        } else {

                            WriteDeviceIdRequest writeDeviceIdRequest = new WriteDeviceIdRequest(
                                    device.getDeviceSN(),
                                    DeviceNameUtils.buildSsid(device.getDeviceSN(), device.getDeviceType())
                            );

                            TransportRequest writeDeviceIdTransportRequest = new TransportRequest(connection.getDeviceId(),
                                    (short) 0x43,
                                    (short) 0x8043,
                                    MessagePacket.nextMessageId(),
                                    writeDeviceIdRequest.toBytes());
                            writeDeviceIdTransportRequest.setNeedResponse(true);

                            transportManager.execute(connection, writeDeviceIdTransportRequest, new TypedResponseTransport<>(StringResponse.class),
                                    new ResponseCallback<StringResponse>() {
                                        @Override
                                        protected void onResult(TransportResult<StringResponse> result) {
                                            device.setDeviceID(result.getData().getText());
                                            LogUtils.info("Write device id success: " + device.getDeviceID());
                                            handler.sendMessage(obtainStepMessage(MSG_WRITE_WIFI_CONFIG, msg.arg1 + 1, 0));
                                        }

                                        @Override
                                        protected void onError(int errorCode, String excMsg, Bundle extras) {
                                            LogUtils.info("Write device id failed: " + excMsg);
                                            notifyError(new MSmartErrorMessage(errorCode, excMsg, extras), false);
                                        }
                                    });
                        }
                    } else {
                        LogUtils.info("No need write device id: " + device.getDeviceID());
                        handler.sendMessage(obtainStepMessage(
                                MSG_WRITE_WIFI_CONFIG,
                                msg.arg1 + 1,
                                0));
                    }
                    break;

                case MSG_WRITE_WIFI_CONFIG:// write wifi config
                    notifyStep(7, MSmartDeviceConfigStep.WRITE_WIFI_CONFIGURATION, stepTotal);

                    if (connection == null || !connection.isConnected()) {
                        notifyError(new MSmartErrorMessage(4612,
                                "Device not connected",
                                null), false);
                    } else {

                        // The V2 request carries router SSID, password, wifiExtra and wifiKeyBytes
                        // instead of a security byte, and is sent with 0x70 and 0x8070 with null
                        // as the response parser.
                        WifiConfigRequest wifiConfigRequest = new WifiConfigRequest(
                                routerSsid,
                                routerPassword,
                                wifiExtra,
                                wifiKeyBytes);

                        TransportRequest writeWifiConfigRequest = new TransportRequest(connection.getDeviceId(),
                                (short) 0x70,
                                (short) 0x8070,
                                MessagePacket.nextMessageId(),
                                wifiConfigRequest.toBytes());

                        transportManager.execute(connection, writeWifiConfigRequest, null,
                                new ResponseCallback<Object>() {

                                    @Override
                                    protected void onResult(TransportResult<Object> result) {
                                        LogUtils.info("Write wifi config success!");
                                        // send message
                                        handler.sendMessageDelayed(obtainStepMessage(
                                                MSG_SWITCH_AP_TO_STA,
                                                msg.arg1 + 1,
                                                2), 0);
                                    }

                                    @Override
                                    protected void onError(int errorCode, String excMsg, Bundle extras) {
                                        LogUtils.info("Write wifi config error ! errCode:" + errorCode);
                                        // As in V1, 4612 and 4608 count as success; any other code
                                        // stops the run without a retry.
                                        if (errorCode == 4612
                                                || errorCode == 4608) {
                                            handler.sendMessageDelayed(obtainStepMessage(
                                                    MSG_SWITCH_AP_TO_STA,
                                                    msg.arg1 + 1,
                                                    2), 0);
                                        } else {
                                            notifyError(new MSmartErrorMessage(errorCode, excMsg, extras), false);
                                        }
                                    }
                                });
                    }
                    break;

                case MSG_SWITCH_AP_TO_STA:// switch ap to sta
                    notifyStep(8, MSmartDeviceConfigStep.SWITCH_STA, stepTotal);
                    // connection is null after onDisconnected, so it is checked before reconnect
                    // is turned back on; no command is sent in this step.
                    if (connection != null) {
                        connection.setReconnectEnabled(true);
                    }

                    if (udpVersion == 2) {// for udpV2,ignore switch ap to sta
                        handler.sendMessageDelayed(obtainStepMessage(
                                MSG_RECONNECT_ROUTER,
                                msg.arg1 + 1,
                                0), 0);
                    }
                    break;

                case MSG_RECONNECT_ROUTER:// reconnect router
                    // Rejoins the router with the same credentials as MSG_CONNECT_ROUTER; unlike
                    // V1 no status is stored and a failure pauses the run at once, with no
                    // retries.
                    notifyStep(9, MSmartDeviceConfigStep.RECONNECT_ROUTER, stepTotal);
                    Bundle bundle = new Bundle();
                    bundle.putString("password", routerPassword);
                    WifiMonitor.SecurityType securityType = NetworkMonitor.getInstance().getWifiMonitor().parseSecurityType(routerSecuritySsid);
                    WifiConnector wifiConnector = new WifiConnector(appContext, 30000, routerSsid, securityType, bundle);
                    wifiConnector.setForceReconnect(false);
                    wifiConnector.setCallback(new MSmartCallback() {
                        @Override
                        public void onComplete() {
                            LogUtils.info("Reconnect router success");

                            handler.sendMessage(obtainStepMessage(
                                    MSG_FIND_DEVICE_IN_WAN_LAN,
                                    msg.arg1 + 1,
                                    0));
                        }

                        @Override
                        public void onError(MSmartErrorMessage errorMessage) {
                            LogUtils.info("Reconnect router failed");
                            Bundle bundle = new Bundle();
                            bundle.putString("ssid", routerSsid);
                            errorMessage.setExtras(bundle);
                            notifyError(errorMessage, true);
                        }
                    });
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(wifiConnector);
                    break;

                case MSG_FIND_DEVICE_IN_WAN_LAN://find device in lan and wan
                    notifyStep(10, MSmartDeviceConfigStep.FIND_DEVICE_IN_WAN_LAN, stepTotal);
                    // Both finders are stored in fields before they start, so onFindResult can
                    // tell which side is still pending.
                    lanTask = new DeviceScanTask(new DeviceScanTask.DeviceFilter() {
                        @Override
                        public boolean matches(DeviceScanResult deviceScanResult) {
                            LogUtils.debug("FindLanDeviceTask accept ssid:" + deviceScanResult.getDeviceSSID()
                                    + " random:" + deviceScanResult.getRandomCode());

                            // A gateway is matched by exact SSID; any other device by its random
                            // code, compared with randomCode from the params. 90000 is passed to
                            // both finders.
                            if (isGateway) {
                                return deviceSsid.equals(deviceScanResult.getDeviceSSID());
                            }

                            return randomCode.equals(deviceScanResult.getRandomCode());
                        }
                    }, 90000);

                    lanTask.setCallback(new MSmartDataCallback<DeviceScanResult>() {
                        @Override
                        public void onComplete(DeviceScanResult scanResult) {
                            onDeviceFound(scanResult);
                        }

                        @Override
                        public void onError(final MSmartErrorMessage errorMessage) {
                            LogUtils.info("Find device in router failed!" + errorMessage.getErrorCode() + " " + errorMessage.getErrorMessage());
                            onFindResult(false, true, null, errorMessage);
                        }

                        // Builds a separate Device from the LAN result; onFindResult copies its
                        // fields into this.device and stops both finders.
                        public void onDeviceFound(DeviceScanResult scanResult) {
                            LogUtils.info("Find device in router success!");
                            DeviceConfigurator.this.scanResult = scanResult;
                            Device boundDevice = new Device();
                            boundDevice.setDeviceSN(scanResult.getDeviceSN());
                            boundDevice.setDeviceType(ByteConverter.convertType(scanResult.getDeviceType()));
                            boundDevice.setDeviceSubtype(ByteConverter.convertType(ByteConverter.convertType(scanResult.getDeviceSubType())));
                            boundDevice.setDeviceID(scanResult.getDeviceID());
                            onFindResult(true, true, boundDevice, null);
                        }
                    });

                    // The WAN finder gets the device's serial and randomCode; its filter accepts
                    // every serial string, so checking happens on the data in onSnFound.
                    wanTask = new WanDeviceFinder(new WanDeviceFinder.SnFilter() {
                        @Override
                        public boolean accept(String snData) {
                            LogUtils.debug(TAG, "find wan device accept :" + snData);
                            return true;
                        }
                    }, device.getDeviceSN(), randomCode, /*timeout*/90000);

                    wanTask.setCallback(new MSmartDataCallback<String>() {
                        @Override
                        public void onComplete(String data) {
                            onSnFound(data);
                        }

                        public void onSnFound(String data) {
                            LogUtils.debug(TAG, "find wan device success :" + data);

                            // Expects "serial#info": type is "0x" plus info characters 12 and 13,
                            // subtype characters 16 and 17, and the id comes from
                            // ByteConverter.buildDeviceId with a string of a fixed prefix, those
                            // type characters and serial characters length-8 to length-5. Example:
                            // info "0123456789ABCDEF12" gives type "0xCD" and subtype "12", and
                            // serial "ABCDEFGHIJKL" contributes "EFGH". info needs at least 18
                            // characters and serial at least 8.
                            if (data.indexOf("#") != -1) {
                                String sn = data.split("#")[0];
                                String deviceInfo = data.split("#")[1];
                                String deviceType = "0x" + deviceInfo.substring(12, 14);
                                String deviceName = "midea_" + deviceInfo.substring(12, 14) + "_" + sn.substring(sn.length() - 8, sn.length() - 4);
                                String deviceSubtype = deviceInfo.substring(16, 18);

                                Device boundDevice = new Device();
                                // The device name comes from DeviceNameUtils.buildDeviceTypeName,
                                // not from the string used to build the id.
                                boundDevice.setDeviceName(DeviceNameUtils.buildDeviceTypeName(deviceType, sn));
                                boundDevice.setDeviceSN(sn);
                                boundDevice.setDeviceType(deviceType);
                                boundDevice.setDeviceSubtype(deviceSubtype);
                                boundDevice.setDeviceID(ByteConverter.buildDeviceId(deviceName, sn));
                                onFindResult(true, false, boundDevice, null);
                            } else {
                                // Data without "#" counts as a WAN failure with code 5891, handled
                                // by onFindResult like any other WAN error.
                                String failData = "sn data no contians [#] " + data;
                                LogUtils.verbose(TAG, failData);
                                onFindResult(false, false, null, new MSmartErrorMessage(5891, failData, null));
                            }
                        }

                        @Override
                        public void onError(MSmartErrorMessage errorMessage) {
                            LogUtils.verbose(TAG, "find wan device failed !: " + errorMessage.toString());
                            onFindResult(false, false, null, errorMessage);
                        }
                    });

                    // WAN is started before LAN on the AsyncTask pool; the first success reported
                    // to onFindResult stops both.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(wanTask);
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(lanTask);
                    break;
                case MSG_ACTIVE_DEVICE:
                    notifyStep(11, MSmartDeviceConfigStep.ACTIVE_DEVICE, stepTotal);

                    // A gateway finishes here without binding on the server.
                    if (isGateway) {
                        handler.sendEmptyMessage(MSG_FINISH);
                        break;
                    }

                    if (TextUtils.isEmpty(device.getDeviceName())) {
                        device.setDeviceName(
                                DeviceNameUtils.formatDeviceName(null, device.getDeviceSN(), device.getDeviceSSID())
                        );
                    }

                    // Same bind and event handling as V1 step 12, reported here as step 11.
                    B2bDeviceApi.bindDevice(0,
                            device.getDeviceSN(),
                            device.getDeviceName(),
                            device.getDeviceType0x(),
                            device.getDeviceSubtype(),
                            device.getDeviceDescription(),
                            bindUserId,
                            bindHomeId,
                            new MSmartDataCallback<Bundle>() {
                                @Override
                                public void onComplete(Bundle info) {
                                    String deviceId = info.getString("devId");
                                    device.setDeviceID(deviceId);
                                    DevicePoolManager.getInstance().updateDeviceId(device.getDeviceSN(), device.getDeviceID());
                                    // notify active device success
                                    MSmartEvent event = new MSmartEvent(4101, "Bind Device");
                                    Bundle activeDeviceSuccess = new Bundle();
                                    activeDeviceSuccess.putSerializable("device", device);
                                    activeDeviceSuccess.putSerializable("deviceScanResult", scanResult);
                                    event.setExtraData(activeDeviceSuccess);
                                    MSmartErrorMessage errorMessage = EventDispatcher.getInstance().routeEvent(event);

                                    LogUtils.info("Bind device on server ! " + errorMessage);

                                    if (errorMessage != null && errorMessage.getErrorCode() != 0) {
                                        notifyError(errorMessage, false);
                                    } else {
                                        handler.sendEmptyMessage(MSG_FINISH);
                                    }
                                }

                                @Override
                                public void onError(MSmartErrorMessage errorMessage) {
                                    notifyError(errorMessage, false);
                                }
                            });

                    break;
                case MSG_FINISH:
                    // Ends the run through finishConfigure, which reports the device in
                    // onComplete.
                    finishConfigure();
                    break;
                default:
                    // Logged only; the run is neither stopped nor advanced.
                    LogUtils.error(TAG, "should not be here!!!");
                    break;
            }

            return true;
        }
    }
}
