/*
 * Runs two local-network flows over one shared singleton: a scan for already configured devices,
 * and a step-by-step setup of one device found by its SSID. The scan runs on its own thread, keeps
 * the first result for each serial number and, after the scanner reports it has finished, hands
 * one batch of bundles to a callback. Setup is a chain of messages on a main-looper handler: find
 * the device (what 1), connect (2), write its ID (3), read basic info (4), bind it through an
 * event (6) and finish (15). Each step's async callback posts the next message, carrying the step
 * counter forward in arg1.
 */
package com.branoro.msmartsdk.devicesetup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.common.PacketFrame;
import com.branoro.msmartsdk.access.common.transport.ResponseCallback;
import com.branoro.msmartsdk.access.common.transport.TransportExecutor;
import com.branoro.msmartsdk.access.common.transport.TransportRequest;
import com.branoro.msmartsdk.access.common.transport.TransportResult;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.local.DeviceChannel;
import com.branoro.msmartsdk.access.local.DeviceScanner;
import com.branoro.msmartsdk.access.local.request.BasicInfoRequest;
import com.branoro.msmartsdk.access.local.request.WriteDeviceIdRequest;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.access.local.response.StringResponse;
import com.branoro.msmartsdk.access.local.response.TypeValueResponse;
import com.branoro.msmartsdk.access.local.response.TypedResponseTransport;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.devicepool.EventDispatcher;
import com.branoro.msmartsdk.wifi.connect.BaseTask;
import com.branoro.msmartsdk.wifi.connect.DeviceScanTask;
import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import java.util.ArrayList;
import java.util.List;

public class DeviceSetupManager {

    private static final String TAG = DeviceSetupManager.class.getSimpleName();

    /**
     * Collects scan results into bundles and reports them once, after the scanner signals the end
     * of a scan. The volatile fields are written from the scanner's listener and read when the
     * delayed finish message is handled.
     */
    private static class ConfiguredDeviceScanner extends BaseTask {

        /**
         * Serial numbers already accepted, used to drop repeated reports of the same device; kept
         * in step with foundDevices, which holds one bundle per entry.
         */
        private volatile List<String> mFoundDevicesRecord = new ArrayList<>();
        private volatile List<Bundle> foundDevices = new ArrayList<>();

        private volatile MSmartDataCallback<List<Bundle>> scanCallback;

        public void setCallback(MSmartDataCallback<List<Bundle>> mCallback) {
            this.scanCallback = mCallback;
        }

        protected volatile boolean scanning;

        @Override
        public void run() {
            // scanning is set before the listener is added, so onDeviceFound accepts results as
            // soon as they are delivered.
            this.scanning = true;
            DeviceScanner.getInstance().startScan();
            DeviceScanner.getInstance().addListener(scanListener);
        }

        @Override
        public boolean stop() {
            // Stopping unsubscribes and drops further results but sends no finish message, so the
            // callback is not invoked for a stopped scan.
            this.scanning = false;
            DeviceScanner.getInstance().removeListener(scanListener);
            return true;
        }

        /**
         * Builds a Device from the raw scan fields, converting the type and subtype bytes with
         * ByteConverter, and maps it with DeviceBundleMapper; a null result gives a null bundle.
         */
        private Bundle toBundle(DeviceScanResult result) {
            if (result != null) {
                Device device = new Device(result.getDeviceSN(), result.getDeviceID(), DeviceNameUtils.buildDeviceNameFromScan(result), result.getDeviceSSID(),
                        ByteConverter.convert(result.getDeviceType()),
                        ByteConverter.convert(ByteConverter.convert(result.getDeviceSubType())),
                        result.getProtocolVersion());
                return DeviceBundleMapper.toBundle(device, true, false);
            }

            return null;
        }

        @Override
        protected boolean handleMessage(Message msg) {
            // What 1 is the delayed message posted by onScanFinished; any other message is
            // consumed without effect.
            if (msg.what == 1) {
                this.scanning = false;
                final MSmartDataCallback<List<Bundle>> callback = this.scanCallback;
                // The results are copied before both lists are cleared, so the callback gets a
                // list that the reset, and any later scan, cannot change.
                final List<Bundle> notifyFoundDevices = new ArrayList<>();
                notifyFoundDevices.addAll(foundDevices);
                mFoundDevicesRecord.clear();
                foundDevices.clear();
                if (callback != null) {
                    // The callback is always delivered on the main thread: directly if already
                    // there, otherwise posted through the task's handler.
                    if (isMainThread()) {
                        callback.onComplete(notifyFoundDevices);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete(notifyFoundDevices);
                            }
                        });
                    }
                }
            }
            return true;
        }

        private DeviceScanner.DeviceScanListener scanListener = new DeviceScanner.DeviceScanListener() {
            @Override
            public void onDeviceFound(DeviceScanResult result) {
                if (scanning) {
                    // Deduplication is by serial number only; a second report of a known serial
                    // number is ignored even if its other fields differ.
                    if (!mFoundDevicesRecord.contains(result.getDeviceSN())) {
                        mFoundDevicesRecord.add(result.getDeviceSN());
                        foundDevices.add(toBundle(result));
                    }
                }
            }

            @Override
            public void onScanFinished() {
                // The finish is delayed by 2000 ms, and scanning stays true until handleMessage
                // clears it, so results that arrive during the delay are still added to the batch.
                scanning = true;
                handler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onScanStopped() {

            }
        };
    }

    public static volatile DeviceSetupManager instance = null;

    /**
     * Lazily created singleton using double-checked locking; the volatile field makes sure other
     * threads see a fully built instance.
     */
    public static DeviceSetupManager getInstance() {
        if (instance == null) {
            synchronized (DeviceSetupManager.class) {
                if (instance == null) {
                    instance = new DeviceSetupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the most recently started scanner; each scanConfiguredDevices call replaces it, and
     * stopScanConfiguredDevices stops only this one.
     */
    private ConfiguredDeviceScanner scanner;

    public void release() {

    }

    public void scanConfiguredDevices(MSmartDataCallback<List<Bundle>> callback) {
        LogUtils.d("startScanConfiguredDevice");
        // A new scanner is made per call so that its lists and callback start empty; it runs on a
        // new plain thread.
        scanner = new ConfiguredDeviceScanner();
        scanner.setCallback(callback);
        new Thread(scanner).start();
    }

    public void stopScanConfiguredDevices() {
        LogUtils.d("stopScanConfiguredDevice");
        // Before any scan has been started, scanner is null and this does nothing.
        if (scanner != null) {
            scanner.stop();
        }
    }

    private Context appContext;

    /**
     * Receives step progress, errors and the final device bundle for the current setup run.
     */
    private MSmartStepDataCallback<Bundle> stepCallback;
    /**
     * True from startConfig until finishConfig or stopConfig. notifyError does not clear it, so
     * after a failure startConfig stays ignored until stopConfig is called.
     */
    private volatile boolean running;

    private final Handler stepHandler;

    private String deviceSsid;
    private String familyId;

    /**
     * Highest step number reported to stepCallback in this run. notifyStepChanged uses it so that
     * progress is only ever reported forwards.
     */
    private int currentStep;
    private int totalSteps;
    /**
     * Private copy of the message being handled. Async callbacks read arg1 from it after
     * handleMessage has returned, and a null value means the run has ended, so late callbacks stop
     * there.
     */
    private Message currentStepMessage;

    /**
     * Built up over the steps: SSID at start, serial number and ID from the scan, a possibly
     * rewritten ID, then type and subtype from the basic info step.
     */
    private Device device;
    private DeviceScanResult scanResult;


    /**
     * Steps 3 and 4 compare this with 2; when it matches they post the next step without sending
     * anything to the device.
     */
    private int connectMode;

    /**
     * Set when the connection succeeds and cleared on disconnect or by stopConfig; steps 3 and 4
     * report error 4612 when it is null or not connected.
     */
    private DeviceChannel localConnection;

    private final TransportExecutor transport = new TransportExecutor();


    public DeviceSetupManager() {

        // Bound to the main looper, so every step body runs on the main thread, whatever thread
        // the scan or transport callbacks use.
        stepHandler = new Handler(Looper.getMainLooper(), new SetupStepHandler());

    }

    public void startConfig(Context context, String deviceSsid, String familyId, MSmartStepDataCallback<Bundle> callback) {
        // A second call is ignored while a run is active. running is cleared by finishConfig and
        // stopConfig.
        if (running) {
            return;
        }
        // The application context is kept rather than the caller's, so a finished activity is not
        // held by the singleton.
        this.appContext = context.getApplicationContext();
        this.stepCallback = callback;
        this.running = true;
        this.currentStep = 0;
        this.totalSteps = 6;
        this.deviceSsid = deviceSsid;
        this.familyId = familyId;
        // A fresh Device per run keeps values from an earlier run out of this one.
        this.device = new Device();
        this.device.setDeviceSSID(this.deviceSsid);

        // Starts at step 1 with arg1 = 1. arg2 is passed along, but the handler reads it only for
        // logging.
        stepHandler.sendMessage(createMessage(1, 1, 5));
    }

    /**
     * obtainMessage targets stepHandler, so the same message can be sent with any of its send
     * methods.
     */
    protected Message createMessage(int what, int arg1, int arg2) {
        return this.stepHandler.obtainMessage(what, arg1, arg2);
    }

    /**
     * The framework recycles a message after it is dispatched, so its fields are copied into a
     * Message owned here that the async callbacks can still read.
     */
    private void copyToCurrentStepMessage(Message msg) {
        if (currentStepMessage == null) {
            currentStepMessage = new Message();
        }

        currentStepMessage.what = msg.what;
        currentStepMessage.arg1 = msg.arg1;
        currentStepMessage.arg2 = msg.arg2;
        currentStepMessage.obj = msg.obj;
    }


    class SetupStepHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops messages that arrive after the run has ended, as well as any step posted by a
            // late callback.
            if (!running) {
                return true;
            }

            copyToCurrentStepMessage(msg);

            LogUtils.d("handleMessage mCurStepMsg what:" + currentStepMessage.what + " arg1:" + currentStepMessage.arg1 + " arg2:" + currentStepMessage.arg2
                    + " msg what:" + msg.what + " arg1:" + msg.arg1 + " arg2:" + msg.arg2);

            // msg.what selects the step. Each step reports progress and then either posts the next
            // what with arg1 + 1 or reports an error, which halts the chain.
            switch (msg.what) {
                case 15:
                    // finish setup
                    finishConfig();
                    break;
                case 6:
                    // bind device
                    notifyStepChanged(5, MSmartDeviceConfigStep.ACTIVE_DEVICE, totalSteps);
                    // Binding is handed to the event system as event 4101, with the family ID, the
                    // device and the scan result as serializable extras; routeEvent returns its
                    // outcome synchronously.
                    MSmartEvent event = new MSmartEvent(4101, "Bind Device");
                    Bundle mEventExtraData = new Bundle();
                    mEventExtraData.putSerializable("familyId", familyId);
                    mEventExtraData.putSerializable("device", device);
                    mEventExtraData.putSerializable("deviceScanResult", scanResult);
                    event.setExtraData(mEventExtraData);
                    MSmartErrorMessage err = EventDispatcher.getInstance().routeEvent(event);
                    LogUtils.i("Bind device on server ! " + err);
                    // A null result counts as success, as does error code 0; only then is message
                    // 15 posted to finish.
                    if (err == null || err.getErrorCode() == 0) {
                        // success
                        stepHandler.sendEmptyMessage(15);
                    } else {
                        // failure
                        notifyError(err, false);
                    }
                    break;
                case 4:
                    // get device basic info
                    notifyStepChanged(4, MSmartDeviceConfigStep.GET_DEVICE_BASIC_INFO, totalSteps);
                    // In this branch the step posts message 5, which none of the cases handles.
                    if (connectMode == 2) {
                        stepHandler.sendMessage(createMessage(5, msg.arg1 + 1, 0));
                    } else {
                        if (localConnection == null || !localConnection.isConnected()) {
                            LogUtils.i("Get device basic info failed: Device not connected");
                            notifyError(new MSmartErrorMessage(4612, "Device not connected", null), false);
                            break;
                        }
                        // The request carries the scanned device type, a random byte from
                        // PacketFrame, the byte 0xA0 and a zero-filled 19-byte body.
                        BasicInfoRequest request = new BasicInfoRequest(scanResult.getDeviceType(), PacketFrame.randomByte(), (byte) 0xA0, new byte[19]);
                        // Sent with 0x20 as the request type and 0x8020 as the expected response
                        // type, under a fresh message ID; setNeedResponse makes the executor wait
                        // for a reply.
                        TransportRequest transportRequest = new TransportRequest(localConnection.getDeviceId(),
                                (short) 0x20,
                                (short) 0x8020,
                                MessagePacket.nextMessageId(),
                                request.toBytes());
                        transportRequest.setNeedResponse(true);
                        transport.execute(localConnection, transportRequest, new TypedResponseTransport<TypeValueResponse>(TypeValueResponse.class), new ResponseCallback<TypeValueResponse>() {
                            @Override
                            protected void onResult(TransportResult<TypeValueResponse> transportResult) {
                                // The type byte is converted to the stored type string, and the
                                // short value is turned into the subtype by
                                // ByteConverter.toSubtypeString.
                                device.setDeviceType(ByteConverter.convert(transportResult.getData().getType()));
                                short value = transportResult.getData().getValue();

                                device.setDeviceSubtype(ByteConverter.toSubtypeString(value) + "");
                                LogUtils.i("Get device basic info success,deviceType: " + device.getDeviceType() + "  subType: " + device.getDeviceSubtype());


                                if (currentStepMessage == null) {
                                    return;
                                }
                                // On success setup moves to binding (what 6). arg1 goes up by one:
                                // for example 4 becomes 5 after the usual chain 1, 2, 3, 4.
                                stepHandler.sendMessageDelayed(createMessage(6, currentStepMessage.arg1 + 1, 0), 0);
                            }

                            @Override
                            protected void onError(int code, String message, Bundle bundle) {
                                // Error 4610 does not fail the run: basic info is skipped and
                                // binding goes ahead with the type and subtype taken from the
                                // scan.
                                if (code == 4610) {
                                    if (currentStepMessage == null) {
                                        return;
                                    }
                                    stepHandler.sendMessageDelayed(createMessage(6, currentStepMessage.arg1 + 1, 0), 0);
                                } else {
                                    LogUtils.i("Get device basic info failed!");
                                    notifyError(new MSmartErrorMessage(code, message, bundle), false);
                                }
                            }
                        });

                    }
                    break;
                case 3:
                    // write device id
                    notifyStepChanged(3, MSmartDeviceConfigStep.WRITE_DEVICE_ID, totalSteps);
                    if (connectMode == 2) {
                        stepHandler.sendMessage(createMessage(4, msg.arg1 + 1, 0));
                    } else {
                        // The ID is rewritten only when it equals what buildSsid gives for null
                        // arguments, or is "0"; any other ID is kept, and the step jumps straight
                        // to basic info.
                        if (!DeviceNameUtils.buildSsid(null, null).equals(device.getDeviceID())
                                && !device.getDeviceID().equals("0")) {
                            LogUtils.i("No need write device id: " + device.getDeviceID());
                            stepHandler.sendMessageDelayed(createMessage(4, msg.arg1 + 1, 2), 0);
                            break;
                        }
                        if (localConnection == null || !localConnection.isConnected()) {
                            LogUtils.i("Write device id failed: Device not connected!");
                            notifyError(new MSmartErrorMessage(4612, "Device not connected", null), false);
                            break;
                        }
                        // The new ID is built from the device's serial number and type by
                        // DeviceNameUtils.buildSsid, and the request is sent as type 0x43
                        // expecting 0x8043.
                        WriteDeviceIdRequest request = new WriteDeviceIdRequest(device.getDeviceSN(), DeviceNameUtils.buildSsid(device.getDeviceSN(), device.getDeviceType()));
                        TransportRequest transportRequest = new TransportRequest(localConnection.getDeviceId(),
                                (short) 0x43,
                                (short) 0x8043,
                                MessagePacket.nextMessageId(),
                                request.toBytes());
                        transportRequest.setNeedResponse(true);
                        transport.execute(localConnection, transportRequest, new TypedResponseTransport<StringResponse>(StringResponse.class), new ResponseCallback<StringResponse>() {
                            @Override
                            protected void onResult(TransportResult<StringResponse> transportResult) {
                                if (currentStepMessage == null) {
                                    return;
                                }
                                String deviceId = transportResult.getData().getText();
                                // A 12-character reply is normalized by ByteConverter.normalizeId;
                                // replies of any other length are stored as returned.
                                if (deviceId.length() == 12) {
                                    deviceId = ByteConverter.normalizeId(deviceId);
                                }
                                device.setDeviceID(deviceId);
                                // The channel gets the new ID too, so that later requests, such as
                                // the basic info one, are addressed with it.
                                localConnection.setDeviceId(deviceId);
                                LogUtils.i("Write device id success: " + transportResult.getData().getText() + " => " + device.getDeviceID());

                                stepHandler.sendMessageDelayed(createMessage(4, currentStepMessage.arg1 + 1, 5), 0);
                            }

                            @Override
                            protected void onError(int code, String message, Bundle bundle) {
                                // Error 4610 restarts the flow at what 1 with arg1 unchanged.
                                // notifyStepChanged(1) then returns early, since currentStep is
                                // already 3, so the scan reruns without any backward progress
                                // being reported.
                                if (code == 4610) {
                                    if (currentStepMessage == null) {
                                        return;
                                    }
                                    stepHandler.sendMessageDelayed(createMessage(1, currentStepMessage.arg1, 2), 0);
                                } else {
                                    LogUtils.i("Write device id failed: " + message);
                                    notifyError(new MSmartErrorMessage(code, message, bundle), false);
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    // connect to device
                    notifyStepChanged(2, MSmartDeviceConfigStep.CONNECT_DEVICE, totalSteps);

                    // The channel comes from the device pool keyed on the device being set up, so
                    // the same channel object may be shared with other users of the pool.
                    final DeviceChannel connection = DevicePoolManager.getInstance().getOrCreateDeviceChannel(device);
                    connection.addConnectionListener(new DeviceChannel.ConnectionListener() {
                        @Override
                        public void onConnected(DeviceChannel deviceChannel) {
                            LogUtils.i("Connect device success!");
                            localConnection = deviceChannel;
                            // The listener removes itself on connect or failure, so later
                            // connection changes on the shared channel cannot post setup steps
                            // again.
                            localConnection.removeConnectionListener(this);
                            if (currentStepMessage == null) {
                                return;
                            }
                            stepHandler.sendMessageDelayed(createMessage(3, currentStepMessage.arg1 + 1, 5), 0);

                        }

                        @Override
                        public void onConnectFailed(DeviceChannel deviceChannel, int code) {
                            deviceChannel.removeConnectionListener(this);
                            LogUtils.i("Connect device failed!");
                            notifyError(new MSmartErrorMessage(code, "Connect device failed", null), false);
                        }

                        @Override
                        public void onDisconnected(DeviceChannel conn) {
                            // Disconnect only clears localConnection; the next step that needs it
                            // then reports error 4612.
                            localConnection = null;
                        }
                    });
                    // The address and port come from the scan result stored in step 1, so this
                    // step depends on step 1 having found the device.
                    connection.connect(scanResult.getDeviceIP(), scanResult.getDevicePort());
                    break;
                case 1:
                    // find device in router
                    LogUtils.i("MSG_FIND_DEVICE_IN_ROUTER msg.arg2: " + msg.arg2 + " nsg.what:" + msg.what);
                    notifyStepChanged(1, MSmartDeviceConfigStep.FIND_DEVICE_IN_ROUTER, totalSteps);
                    // Looks for a device whose advertised SSID matches the one given to
                    // startConfig, ignoring case; the task is given 5000 as its time limit.
                    DeviceScanTask task = new DeviceScanTask(new DeviceScanTask.DeviceFilter() {
                        @Override
                        public boolean matches(DeviceScanResult result) {
                            return result.getDeviceSSID().equalsIgnoreCase(deviceSsid);
                        }
                    }, 5000);
                    task.setCallback(new MSmartDataCallback<DeviceScanResult>() {
                        @Override
                        public void onComplete(DeviceScanResult deviceScanResult) {
                            onFound(deviceScanResult);
                        }

                        @Override
                        public void onError(MSmartErrorMessage error) {
                            LogUtils.i("Find device in router failed!");
                            notifyError(error, false);
                        }

                        public void onFound(DeviceScanResult result) {
                            LogUtils.i("Find device in router success!");
                            // The scan result is kept for the connect step and for the bind event,
                            // and the serial number and ID are copied into the device being built.
                            scanResult = result;
                            device.setDeviceSN(result.getDeviceSN());
                            device.setDeviceID(result.getDeviceID());
                            if (currentStepMessage == null) {
                                return;
                            }
                            stepHandler.sendMessageDelayed(createMessage(2, currentStepMessage.arg1 + 1, 0), 0);

                        }
                    });
                    // The scan runs on the AsyncTask pool so the main looper is not blocked. Its
                    // callbacks hand control back by posting to stepHandler.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
                    break;
                default:
                    LogUtils.e(TAG, "should not be here!!! msg.what:" + msg.what);
                    break;
            }
            return true;
        }
    }

    /**
     * Reports progress only when the step moves forward. For example, with currentStep 3, a call
     * for step 1 returns without calling back, while step 4 updates currentStep and sends the
     * step_name ordinal to stepCallback.
     */
    private void notifyStepChanged(int step, MSmartDeviceConfigStep stepName, int totalSteps) {
        LogUtils.i("Step:" + step + "  des: " + stepName.toString() + "-- " + stepName.ordinal());
        if (step <= this.currentStep) {
            return;
        }
        this.currentStep = step;
        this.totalSteps = totalSteps;
        if (stepCallback != null) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("step_name", stepName.ordinal());
            stepCallback.onStepChanged(this.totalSteps, this.currentStep, mBundle);
        }
    }

    /**
     * Only forwards the error; it does not end the run or remove queued messages, and the retry
     * flag is not read.
     */
    private void notifyError(MSmartErrorMessage error, boolean retry) {
        if (stepCallback != null) {
            stepCallback.onError(error);
        }
    }

    /**
     * Ends the run before the callback, so any message arriving afterwards is dropped, and returns
     * the device as a bundle built by DeviceBundleMapper.
     */
    private void finishConfig() {
        running = false;
        currentStepMessage = null;
        if (stepCallback != null) {
            Bundle mBundle = DeviceBundleMapper.toBundle(device, true, true);
            stepCallback.onComplete(mBundle);
        }
    }

    /**
     * Ends a configuration run without a result: pending steps are dropped and the local
     * connection to the device is closed.
     */
    public void stopConfig() {
        running = false;
        currentStepMessage = null;
        // Removing every queued message and callback from stepHandler keeps already posted steps
        // from running, even if a new run starts straight away.
        stepHandler.removeCallbacksAndMessages(null);
        if (localConnection != null) {
            // The local connection is closed and forgotten, so the next run has to connect again
            // in step 2.
            localConnection.close();
            localConnection = null;
        }
    }

}
