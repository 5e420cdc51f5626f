/*
 * Drives a device through a chain of handler steps on the main looper to read its firmware
 * version, push a firmware image to it over TFTP, or reboot it over the local network. Each public
 * entry point records the SSID, callback and mode, then posts either a Wi-Fi AP scan or a LAN
 * device search. Each step's async callback posts the next step's message, so every step method
 * itself runs on the main thread. The mode picked at the start decides which command follows a
 * successful device connection. A busy flag turns away overlapping runs until notifyError or
 * notifyComplete clears it, and both of those also restore channel auto-reconnect and resume the
 * device scanner.
 */
package com.branoro.msmartsdk.devicesetup;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.common.transport.ResponseCallback;
import com.branoro.msmartsdk.access.common.transport.TransportExecutor;
import com.branoro.msmartsdk.access.common.transport.TransportRequest;
import com.branoro.msmartsdk.access.common.transport.TransportResult;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.local.DeviceChannel;
import com.branoro.msmartsdk.access.local.DeviceScanner;
import com.branoro.msmartsdk.access.local.TftpTransfer;
import com.branoro.msmartsdk.access.local.command.FirmwareUpdateCommand;
import com.branoro.msmartsdk.access.local.command.RebootCommand;
import com.branoro.msmartsdk.access.local.command.VersionQueryCommand;
import com.branoro.msmartsdk.access.local.response.CommandCodeResponse;
import com.branoro.msmartsdk.access.local.response.DateVersionResponse;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.access.local.response.SuccessResponse;
import com.branoro.msmartsdk.access.local.response.TypedResponseTransport;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.wifi.connect.DeviceScanTask;
import com.branoro.msmartsdk.wifi.connect.WifiConnector;
import com.branoro.msmartsdk.wifi.connect.WifiScanTask;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 通过局域网查询设备固件版本、执行 OTA 升级并重启设备
 */

public class DeviceSetupManager2 {

    //--- singleton -------------------------------------------------------------------------------

    public static volatile DeviceSetupManager2 instance;

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first check see a fully
     * built instance, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static DeviceSetupManager2 getInstance() {
        if (instance == null) {
            synchronized (DeviceSetupManager.class) {
                if (instance == null) {
                    instance = new DeviceSetupManager2();
                }
            }
        }
        return instance;
    }

    private static final String TAG = DeviceSetupManager2.class.getSimpleName();

    //----------------------------------------------------------------------------------------------

    private DeviceSetupManager2() {
    }

    /**
     * Filled in by findDevice from the LAN scan result. It is created only once and then
     * overwritten field by field on later runs, and it is the key connectDevice uses to get a
     * channel from the pool.
     */
    private Device device;
    /**
     * Set only when the channel reports onConnected, and cleared on disconnect. Steps 5, 6 and 7
     * end the run with a null error when it is null.
     */
    private DeviceChannel connection;

    /**
     * Set only by startOtaUpdate. When true, a successful update response is followed by a reboot
     * that may be retried once through the whole flow.
     */
    private boolean rebootRetry = false;
    private Context context;
    private final TransportExecutor transportClient = new TransportExecutor();
    /**
     * Receives TFTP progress and the final result. It is kept after the run ends, so a late TFTP
     * status can still reach it.
     */
    private MSmartStepDataCallback<Bundle> stepCallback;
    private String deviceSsid;
    /**
     * Read by the TFTP worker thread when the device asks for the image.
     */
    private String filePath = null;
    private int mode;  //1 为 版本查询  2 为固件更新 3为重启设备
    /**
     * Set after the first step is posted. It is cleared only by notifyError or notifyComplete, so
     * a run that never reaches either leaves every later call rejected.
     */
    private boolean busy = false;
    /**
     * Holds the IP and port used by connectDevice and by the TFTP source check, so step 4 and the
     * update both depend on findDevice having run first.
     */
    private DeviceScanResult scanResult;
    /**
     * Written by the TFTP worker thread and closed from notifyError on another thread. Volatile
     * makes the latest socket visible to the closing side.
     */
    private volatile DatagramSocket tftpSocket;

    /**
     * Bound to the main looper, so callbacks from the scan, connect and transport workers all hop
     * back onto one thread before the next step starts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new SetupMessageCallback());

    /**
     * Checks busy before validating the SSID, so an empty SSID during a run gets the error
     * callback rather than the exception. When isInAp is true the run starts with an AP scan (step
     * 1); otherwise it skips straight to the LAN device search (step 3).
     */
    public void startVersionQuery(Context context, String deviceSsid,boolean isInAp,MSmartStepDataCallback<Bundle> callback) {
        if (busy) {
            LogUtils.info("getDeviceCurrentVer REPEAT_CALL");
            callback.onError(new MSmartErrorMessage(5888));
            return;
        }
        if (TextUtils.isEmpty(deviceSsid)) {
            throw new IllegalArgumentException("deviceSSID is Empty");
        }
        // Read later by the connection listener to send step 5 (the version query).
        this.mode = 1;

        this.context = context;
        this.stepCallback = callback;
        this.deviceSsid = deviceSsid;
        if (isInAp)
        {
            handler.sendEmptyMessage(1);
        }else{
            handler.sendEmptyMessage(3);
        }
        busy = true;

        LogUtils.info(TAG, "getDeviceCurrentVer ap:" + isInAp);
    }

    /**
     * Follows the same start pattern as startVersionQuery, but uses mode 2 and also stores the
     * image path and whether to reboot after a successful update. Both the path and the SSID must
     * be non-empty, or the call throws once busy is known to be false.
     */
    public void startOtaUpdate(Context context, String deviceSsid, String filePath, boolean isInAp,boolean isNeedRebootBack,MSmartStepDataCallback<Bundle> callback) {
        if (busy) {
            callback.onError(new MSmartErrorMessage(5888));
            return;
        }
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(deviceSsid)) {
            throw new IllegalArgumentException("filePath or deviceSSID is Empty");
        }
        this.mode = 2;
        this.context = context;
        this.stepCallback = callback;
        this.deviceSsid = deviceSsid;
        this.rebootRetry = isNeedRebootBack;
        this.filePath = filePath;
        if (isInAp)
        {
            handler.sendEmptyMessage(1);
        }else{
            handler.sendEmptyMessage(3);
        }
        busy = true;
        LogUtils.info(TAG, "startOTAUpdate 1104 ap:" + isInAp + "filePath:" + filePath);
    }

    /**
     * Restarts the whole flow from the AP scan in mode 3, leaving busy and stepCallback untouched.
     * After reconnecting, onConnected posts step 7, which calls sendRebootCommand(false), so this
     * path can run at most once per retryable error code.
     */
    private void rebootDevice() {
        this.mode = 3;
        handler.sendEmptyMessage(1);
        LogUtils.info(TAG, "rebootDevice");
    }

    // 1 扫描 AP，2 连接 AP，3 查找设备，4 连接设备，5 查询版本，6 发送升级命令，7 发送重启命令
    private class SetupMessageCallback implements Handler.Callback {
        /**
         * Returning false lets Handler fall through to its own handleMessage, which does nothing
         * for this plain Handler. Unknown message codes are ignored.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scanAp();
                    break;
                case 2:
                    connectAp((ScanResult) msg.obj);
                    break;
                case 3:
                    findDevice();
                    break;
                case 4:
                    connectDevice();
                    break;
                case 5:
                    queryDeviceVersion();
                    break;
                case 6:
                    startFirmwareUpdate();
                    break;
                case 7:
                    sendRebootCommand(false);
                    break;
            }
            return false;
        }
    }

    /**
     * Looks for an AP whose SSID matches deviceSsid without regard to case. A match moves on to
     * connecting to it (step 2). A scan error does not end the run; it falls back to searching the
     * current network (step 3).
     */
    private void scanAp() {
        LogUtils.info(TAG, "scanAP");

        WifiScanTask.ScanResultFilter taskFilter = new WifiScanTask.ScanResultFilter() {

            @Override
            public boolean accept(ScanResult device) {
                return deviceSsid.equalsIgnoreCase(device.SSID);
            }

        };

        MSmartDataCallback<ScanResult> taskCallback = new MSmartDataCallback<ScanResult>() {
            @Override
            public void onComplete(ScanResult scanResult) {

                LogUtils.info(TAG, "onComplete :" + scanResult);

                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = scanResult;

                // The ScanResult travels in msg.obj and is cast back in handleMessage case 2.
                handler.sendMessage(message);
            }

            @Override
            public void onError(MSmartErrorMessage errMsg) {
                LogUtils.info(TAG, "onError :" + errMsg.getErrorMessage());

                handler.sendEmptyMessage(3);
            }
        };

        WifiScanTask scanTask = new WifiScanTask(context, 10, taskFilter, taskCallback);

        // Runs on the shared AsyncTask pool, so only the posted message, not this method, carries
        // the flow forward.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(scanTask);
    }

    /**
     * Joins the found AP with a fixed password in the extras bundle. On success it moves on to the
     * LAN search (step 3); a failure ends the run through notifyError.
     */
    private void connectAp(ScanResult scanResult) {
        LogUtils.info(TAG, "connectAp");
        Bundle extras = new Bundle();
        extras.putString("password", "12345678");
        WifiConnector connector = new WifiConnector(context,30000,scanResult,extras);
        connector.setForceReconnect(false);
        connector.setCallback(new MSmartCallback() {
            @Override
            public void onComplete() {
            LogUtils.debug(TAG, "Connect ap success");

            handler.sendEmptyMessage(3);
            }

            @Override
            public void onError(MSmartErrorMessage errMsg) {
                LogUtils.debug(TAG, "Connect ap failed");

                notifyError(errMsg);
            }
        });
        AsyncTask.THREAD_POOL_EXECUTOR.execute(connector);
    }

    /**
     * Searches the LAN for a device whose reported SSID matches deviceSsid without regard to case.
     * On success it keeps the scan result for its IP and port and copies SN, ID, type and subtype
     * into device before posting step 4. On error the run ends.
     */
    private void findDevice() {
        LogUtils.info(TAG, "findDevice");
        DeviceScanTask.DeviceFilter filter = new DeviceScanTask.DeviceFilter() {

            @Override
            public boolean matches(DeviceScanResult device) {
                return device.getDeviceSSID().equalsIgnoreCase(deviceSsid);
            }

        };

        DeviceScanTask task = new DeviceScanTask(filter, 10 * 1000);
        task.setCallback(new MSmartDataCallback<DeviceScanResult>() {
            @Override
            public void onComplete(DeviceScanResult scanResult) {
                LogUtils.debug(TAG, "Find device in router success!");

                // Saved because connectDevice connects to this IP and port, and the TFTP server
                // accepts requests only from this IP.
                DeviceSetupManager2.this.scanResult = scanResult;

                //设置参数  供后面使用
                if (device == null)
                {
                    device = new Device();
                }
                device.setDeviceSN(scanResult.getDeviceSN());
                device.setDeviceID(scanResult.getDeviceID());
                device.setDeviceType(ByteConverter.convert(scanResult.getDeviceType()));
                // The subtype is passed through ByteConverter.convert twice, while the type goes
                // through it once.
                device.setDeviceSubtype(ByteConverter.convert(ByteConverter.convert(scanResult.getDeviceSubType())));

                handler.sendEmptyMessage(4);
            }

            @Override
            public void onError(MSmartErrorMessage errMsg) {
                LogUtils.debug(TAG, "Find device in router error, errMsg:" + errMsg);

                notifyError(errMsg);
            }
        });

        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }

    /**
     * Gets the pooled channel for device and turns its auto-reconnect off for the run.
     * onConnectFailed, notifyError and notifyComplete turn it back on. The listener decides the
     * next step from mode once the connection is up.
     */
    private void connectDevice() {
        LogUtils.info(TAG, "connectDevice");

        final DeviceChannel connection = DevicePoolManager.getInstance().getOrCreateDeviceChannel(device);

        DeviceChannel.ConnectionListener listener = new DeviceChannel.ConnectionListener() {

            @Override
            public void onConnected(DeviceChannel conn) {
                LogUtils.debug(TAG, "Connect device success!");

                DeviceSetupManager2.this.connection = conn;

                // The listener removes itself on the first connect, so a later reconnect of the
                // pooled channel does not replay the version, update or reboot step.
                DeviceSetupManager2.this.connection.removeConnectionListener(this);

                // Mode 1 posts step 5 (query), 2 posts step 6 (update) and 3 posts step 7
                // (reboot). Any other mode leaves the run waiting with busy still set.
                if (mode == 1){
                    handler.sendEmptyMessage(5);
                }else if (mode == 2){
                    handler.sendEmptyMessage(6);
                }else if (mode == 3){
                    handler.sendEmptyMessage(7);
                }

            }

            @Override
            public void onConnectFailed(DeviceChannel connection, int errCode) {
                LogUtils.debug(TAG, "Connect device onConnectFailed!");

                connection.removeConnectionListener(this);
                // Restores auto-reconnect here because this failure path leaves the run before
                // notifyError could see a stored connection.
                connection.setReconnectEnabled(true);
                notifyError(new MSmartErrorMessage(errCode));
            }

            @Override
            public void onDisconnected(DeviceChannel conn) {
                LogUtils.debug(TAG, "Connect device onDisconnected!");

                // Nulling the field makes a step still pending report an error instead of writing
                // to a dead channel.
                DeviceSetupManager2.this.connection = null;

            }
        };

        connection.setReconnectEnabled(false);
        connection.addConnectionListener(listener);
        // Needs scanResult from findDevice. When the run started from a matched AP, findDevice
        // still runs before this, because connectAp posts step 3.
        connection.connect(scanResult.getDeviceIP(),scanResult.getDevicePort());
    }

    /**
     * Sends a version query and waits for a typed DateVersionResponse. A reply finishes the run
     * with its fields in a Bundle, and a transport error finishes it with that error's code,
     * message and data.
     */
    private void queryDeviceVersion() {
        LogUtils.info(TAG, "getDeviceVer");
        if (connection == null) {
            notifyError(null);
            return;
        }

        VersionQueryCommand command = new VersionQueryCommand();

        TransportRequest request = new TransportRequest(
                connection.getDeviceId(),
                (short) 0x87,
                (short) 0x8087,
                MessagePacket.nextMessageId(),
                command.toBytes()
        );
        // Without a required response the callback would not receive the parsed reply that carries
        // the version fields.
        request.setNeedResponse(true);

        transportClient.execute(connection, request, new TypedResponseTransport<>(DateVersionResponse.class),
                new ResponseCallback<DateVersionResponse>() {

                    @Override
                    protected void onResult(TransportResult<DateVersionResponse> transportResult) {
                        DateVersionResponse dataResponse = transportResult.getData();

                        LogUtils.info(TAG, "getDeviceVer getResult" + dataResponse.toString());

                        // The keys function_code, version, week, year and hardware are what
                        // callers read from onComplete. The first four are bytes; hardware is a
                        // short.
                        Bundle dateBundle = new Bundle();
                        dateBundle.putByte("function_code", dataResponse.getFunctionCode());
                        dateBundle.putByte("version", dataResponse.getVersion());
                        dateBundle.putByte("week", dataResponse.getWeek());
                        dateBundle.putByte("year", dataResponse.getYear());
                        dateBundle.putShort("hardware", dataResponse.getHardwareAndProtocol());

                        notifyComplete(dateBundle);
                    }

                    @Override
                    protected void onError(int errCode, String errMessage, Bundle errData) {
                        LogUtils.info(TAG, "getDeviceVer onResponseFailure errCode:" + errCode + " errMessage:" + errMessage);
                        notifyError(new MSmartErrorMessage(errCode, errMessage, errData));
                    }

                }
        );
    }

    /**
     * Starts the TFTP server thread and pauses the LAN device scanner before sending the update
     * command. The device can then fetch the image from port 6999 while the command waits for its
     * reply. The device's result code decides between success, an optional reboot, or a mapped
     * error.
     */
    private void startFirmwareUpdate() {
        LogUtils.info(TAG, "startUpdate");
        if (connection == null) {
            notifyError(null);
            return;
        }

        // Started before the command so the socket is already listening when the device makes its
        // TFTP request.
        startTftpServer();

        DeviceScanner.getInstance().pauseScan();

        FirmwareUpdateCommand command = new FirmwareUpdateCommand();

        TransportRequest request = new TransportRequest(
                connection.getDeviceId(),
                (short) 0x88,
                (short) 0x8088,
                MessagePacket.nextMessageId(),
                command.toBytes(),
                180000
        );
        request.setNeedResponse(true);

        // Set again here because rebootDevice and repeated runs may reach this step with reconnect
        // already restored.
        connection.setReconnectEnabled(false);
        transportClient.execute(connection, request, new TypedResponseTransport<>(CommandCodeResponse.class),
                new ResponseCallback<CommandCodeResponse>() {
                    @Override
                    protected void onResult(TransportResult<CommandCodeResponse> transportResult) {
                        LogUtils.info(TAG, "startUpdate getResult:" + transportResult.getData().getCode());

                        // codeDefault counts as success. With rebootRetry set, the run stays busy
                        // and goes on to a reboot that passes needRetry as true; otherwise it
                        // completes with a null bundle.
                        if (CommandCodeResponse.codeDefault == transportResult.getData().getCode()) {
                            if (rebootRetry) {
                                sendRebootCommand(true);
                            } else {
                                notifyComplete(null);
                            }
                        } else {

                            // Each of the nine known codes maps to its own error code in order,
                            // from 5632 to 5640. A code not in the list leaves errMsg null, and
                            // the run ends with a null error.
                            MSmartErrorMessage errMsg = null;
                            if (CommandCodeResponse.codeFirst == transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5632);
                            }
                            else if (CommandCodeResponse.codeSecond == transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5633);
                            }
                            else if (CommandCodeResponse.codeThird == transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5634);
                            }
                            else if (CommandCodeResponse.codeFourth == transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5635);
                            }
                            else if (CommandCodeResponse.codeFifth == transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5636);
                            }
                            else if (CommandCodeResponse.codeSixth == transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5637);
                            }
                            else if (CommandCodeResponse.codeSeventh == transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5638);
                            }
                            else if (CommandCodeResponse.codeEighth == transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5639);
                            }
                            else if (CommandCodeResponse.codeNinth== transportResult.getData().getCode())
                            {
                                errMsg = new MSmartErrorMessage(5640);
                            }

                            notifyError(errMsg);
                        }

                    }

                    @Override
                    protected void onError(int errCode, String errMessage, Bundle errData) {
                        LogUtils.info(TAG, "startUpdate onResponseFailure errCode:" + errCode + " errMessage:" + errMessage);

                        notifyError(new MSmartErrorMessage(errCode, errMessage, errData));
                    }
                }
        );
    }

    /**
     * Returns false only when there is no connection. True means the request was handed to the
     * transport, not that the reboot worked; that outcome arrives through the callback.
     */
    private boolean sendRebootCommand(final boolean needRetry) {
        LogUtils.info(TAG, "rebootDevice retry:" + needRetry);
        if (connection == null) {
            notifyError(null);
            return false;
        }

        RebootCommand command = new RebootCommand();

        TransportRequest request = new TransportRequest(
                connection.getDeviceId(),
                (short) 0x82,
                (short) 0x8082,
                MessagePacket.nextMessageId(),
                command.toBytes(),
                10000
        );
        request.setNeedResponse(true);

        transportClient.execute(connection, request, new TypedResponseTransport<>(SuccessResponse.class),
                new ResponseCallback<SuccessResponse>() {
                    @Override
                    protected void onResult(TransportResult<SuccessResponse> transportResult) {
                        // A reply that reports failure ends the run with error code 5641.
                        if (transportResult.getData().isSuccess()) {
                            notifyComplete(null);
                        } else {
                            notifyError(new MSmartErrorMessage(5641));
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMessage, Bundle errData) {
                        LogUtils.warn(TAG, "rebootDevice onResponseFailure retry:" + needRetry + "errCode:" + errCode + " errMessage:" + errMessage);

                        // For example, a reboot sent after an update passes needRetry as true. An
                        // error of 4612 then calls rebootDevice, whose reconnect ends in
                        // sendRebootCommand(false), so a second 4612 ends the run. Error 4608
                        // restarts the flow on every occurrence.
                        if ((needRetry && errCode == 4612) ||
                                errCode == 4608) {
                            rebootDevice();
                        } else {
                            notifyError(new MSmartErrorMessage(errCode, errMessage, errData));
                        }
                    }
                }
        );

        return true;
    }

    /**
     * Binds UDP port 6999 on a new thread and waits for the first request coming from the scanned
     * device's IP, ignoring all others. It then hands that request and filePath to TftpTransfer.
     * Any exception, including the SocketException from notifyError closing the socket
     * mid-receive, is printed and ends the thread.
     */
    private void startTftpServer() {
        LogUtils.info(TAG, "createTftpThread");
        // Captured now, so the source check uses the device found by this run even if scanResult
        // changes later.
        final DeviceScanResult targetDevice = scanResult;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket(6999);
                    // Published so notifyError can close the socket and unblock a receive that is
                    // still waiting.
                    tftpSocket = socket;

                    // 516 bytes is the largest TFTP packet, a 4-byte header plus 512 data bytes.
                    byte[] buffer = new byte[516];
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    socket.receive(request);
                    while (!isFromDevice(request, targetDevice)) {
                        LogUtils.debug(TAG, "ignore tftp request from " + request.getAddress());
                        // receive shrinks the packet length to the last datagram's size, so it is
                        // reset to stop a later, longer request from being cut short.
                        request.setLength(buffer.length);
                        socket.receive(request);
                    }

                    request.getData();

                    TftpTransfer transfer = new TftpTransfer(
                            request,
                            filePath,
                            new TftpTransfer.TftpStatusListener() {
                                @Override
                                public void onStatus(int status, int data) {
                                    LogUtils.debug(TAG, "onTftpStatus status:" + status + " data:" + data);
                                    // Status is forwarded on whatever thread TftpTransfer reports
                                    // from, not through handler.
                                    onTftpStatus(status,data);
                                }
                            }
                    );

                    transfer.start();

                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        }).start();
    }

    /**
     * A null device or null address makes every packet count as foreign. The match compares the
     * sender's textual host address with the IP string from the scan.
     */
    private static boolean isFromDevice(DatagramPacket packet, DeviceScanResult device) {
        return device != null && packet.getAddress() != null
                && packet.getAddress().getHostAddress().equals(device.getDeviceIP());
    }

    // 1 传输完成，2 模式错误，3 文件不存在，4 发送超时
    private void onTftpStatus(int status,int data) {
        // Only status 1 reaches the caller, as a step of 100 with the transfer's data value. The
        // bad-mode, missing-file and timeout statuses are only logged and do not end the run.
        switch (status) {
            case 2:
                LogUtils.debug("STATUS_BAD_MODE");
                break;
            case 3:
                LogUtils.debug("STATUS_FILE_NOT_FIND");
                break;
            case 4:
                LogUtils.debug("STATUS_SEND_OUTTIME");
                break;
            case 1:
                if (stepCallback != null) {
                    stepCallback.onStepChanged(100, data, null);
                }
                break;
        }
    }

    /**
     * errMsg may be null when a step found no connection or a result code was unmapped. Closing
     * the TFTP socket ends a server thread still blocked in receive. The scanner is resumed even
     * if this run never paused it.
     */
    private void notifyError(MSmartErrorMessage errMsg) {
        busy = false;
        if (stepCallback != null) {
            stepCallback.onError(errMsg);
        }

        if (connection != null)
        {
            connection.setReconnectEnabled(true);
        }

        // Copied to a local so the null check and close act on the same socket even if the worker
        // thread replaces the field.
        DatagramSocket socket = tftpSocket;
        if (socket != null) {
            socket.close();
        }

        DeviceScanner.getInstance().resumeScan();
    }

    /**
     * Resumes the device scanner and re-enables the channel's auto-reconnect.
     */
    private void notifyComplete(Bundle bundle) {
        // Unlike notifyError, this leaves the TFTP socket alone. The bundle is null after an
        // update or reboot and holds the version fields after a query.
        busy = false;
        if (stepCallback != null) {
            stepCallback.onComplete(bundle);
        }

        if (connection != null)
        {
            connection.setReconnectEnabled(true);
        }

        DeviceScanner.getInstance().resumeScan();
    }
}
