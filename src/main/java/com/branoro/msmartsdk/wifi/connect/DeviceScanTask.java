/*
 * Finds a nearby device through the shared DeviceScanner and reports the first scan result the
 * filter accepts, or a timeout error when none turns up. run() starts the scan, schedules message
 * 1 on the main-thread handler after timeout milliseconds and attaches deviceListener; matches
 * arrive in the listener, which records the serial and calls notifyComplete. The volatile scanning
 * flag is the shared gate: notifyComplete and notifyError each fire only while it is true and
 * clear it, so at most one callback is delivered, and stop() clears it so a pending timeout does
 * nothing.
 */
package com.branoro.msmartsdk.wifi.connect;

import android.os.Message;

import com.branoro.msmartsdk.access.local.DeviceScanner;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceScanTask extends BaseTask {

    /**
     * Decides which scan results count as a match; a null filter makes every result a match.
     */
    public interface DeviceFilter {
        boolean matches(DeviceScanResult deviceInfo);
    }
    private final DeviceFilter filter;
    protected volatile boolean scanning;
    private volatile MSmartDataCallback<DeviceScanResult> callback;
    private final int timeout;
    /**
     * Serials of matched devices; the timeout handler reports an error only while this is still
     * empty.
     */
    private volatile List<String> foundSns;
    /**
     * When true, as with the two-argument constructor, the first match also cancels the timeout
     * and detaches the listener at once; when false they stay until the timeout fires, though
     * later matches are dropped because notifyComplete has already cleared scanning.
     */
    private final boolean stopOnFirst;


    public DeviceScanTask(DeviceFilter filter, int timeout) {
        this(filter, timeout, true);
    }

    public DeviceScanTask(DeviceFilter filter, int timeout, boolean stopOnFirst) {
        this.filter = filter;
        this.timeout = timeout;
        this.stopOnFirst = stopOnFirst;
        this.foundSns = new CopyOnWriteArrayList<>();
    }

    public void setCallback(MSmartDataCallback<DeviceScanResult> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Set before the listener is attached so results delivered straight away pass the scanning
        // check.
        this.scanning = true;
        DeviceScanner.getInstance().startScan();
        handler.sendEmptyMessageDelayed(1, timeout);

        DeviceScanner.getInstance().addListener(deviceListener);
    }

    @Override
    public boolean stop() {
        DeviceScanner.getInstance().removeListener(deviceListener);
        this.scanning = false;

        return true;
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The scanning check turns a timeout that fires after a match or after stop() into a no-op
        // that falls through to the base handler.
        if (msg.what == 1 && scanning){
            DeviceScanner.getInstance().removeListener(deviceListener);

            if (foundSns.size() == 0) {
                MSmartErrorMessage error = new MSmartErrorMessage();
                error.setErrorCode(4878);
                error.setErrorMessage("Scan Device timeout!");
                notifyError(error);
            }
            return true;
        }
        return super.handleMessage(msg);
    }

    protected void notifyComplete(final DeviceScanResult deviceInfo) {
        final MSmartDataCallback<DeviceScanResult> cb = this.callback;
        // Check-and-clear of scanning makes the first result or error the only one delivered; the
        // callback runs on the main thread, directly when already there, otherwise posted to the
        // main-looper handler.
        if (scanning && cb != null) {
            this.scanning = false;
            if (isMainThread()) {
                cb.onComplete(deviceInfo);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onComplete(deviceInfo);
                    }
                });
            }
        }
    }

    protected void notifyError(final MSmartErrorMessage error) {
        final MSmartDataCallback<DeviceScanResult> cb = this.callback;
        if (scanning && cb != null) {
            this.scanning = false;
            if (isMainThread()) {
                cb.onError(error);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(error);
                    }
                });
            }
        }
    }

    private DeviceScanner.DeviceScanListener deviceListener = new DeviceScanner.DeviceScanListener() {

        @Override
        public void onDeviceFound(DeviceScanResult deviceInfo) {
            if (scanning) {
                if (filter == null || filter.matches(deviceInfo)) {
                    // Recorded before notifyComplete, so a timeout handled afterwards finds the
                    // list non-empty.
                    DeviceScanTask.this.foundSns.add(deviceInfo.getDeviceSN());
                    if (stopOnFirst) {
                        // stop scanning
                        handler.removeMessages(1);
                        DeviceScanner.getInstance().removeListener(deviceListener);
                    }
                    notifyComplete(deviceInfo);
                }
            }
        }

        @Override
        public void onScanComplete() {
        }

        @Override
        public void onScanFailed() {

        }
    };


}
