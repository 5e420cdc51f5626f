/*
 * Looks for an access point the filter accepts, first in the cached scan results and then through
 * repeated wifi scans. run() returns the first cached match directly; otherwise it registers
 * scanReceiver and sends message 2, whose handler starts a scan. Each SCAN_RESULTS_AVAILABLE
 * broadcast rechecks the results and, with no match, sends message 2 again, so scanning repeats
 * until a match or until the retry count passes maxRetries. notifyComplete and notifyError both
 * clear pending handler work and unregister the receiver before reporting.
 */
package com.branoro.msmartsdk.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.branoro.msmartsdk.common.network.network.NetworkMonitor;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

public class WifiScanTask extends BaseTask {

    public interface ScanResultFilter {
        public boolean accept(ScanResult scanResult);
    }

    /**
     * Called on every scan result without a null check, so a filter must be supplied.
     */
    private final ScanResultFilter filter;
    /**
     * Stored as given, not converted to the application context; the same object registers and
     * unregisters scanReceiver.
     */
    private Context context;
    private boolean receiverRegistered = false;
    private final int maxRetries;
    /**
     * Number of scans started so far; only the handler changes it, on the main thread.
     */
    private int retryCount;
    private final MSmartDataCallback<ScanResult> callback;

    public WifiScanTask(Context context, int maxRetries, ScanResultFilter filter, MSmartDataCallback<ScanResult> callback) {
        this.context=context;
        this.maxRetries = maxRetries;
        this.filter = filter;
        this.callback = callback;
        this.retryCount = 0;
    }

    @Override
    public void run() {
        // Cached results can satisfy the filter without any scan; the receiver is never registered
        // in that case.
        for (ScanResult scanResult : NetworkMonitor.getInstance().getWifiMonitor().getScanResults()) {
            if (filter.accept(scanResult)) {
                notifyComplete(scanResult);
                return;
            }
        }
        registerScanReceiver();
        handler.sendEmptyMessage(2);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        if (msg.what == 2) {
            // With maxRetries 2, the first three messages start scans as the count goes from 0 to
            // 3, and the fourth sees 3 > 2 and reports the error, so maxRetries + 1 scans are
            // made.
            if (this.retryCount > maxRetries) {
                MSmartErrorMessage error = new MSmartErrorMessage();
                error.setErrorCode(-1);
                error.setErrorMessage("Enable wifi timeout!");
                notifyError(error);
            } else {
                this.retryCount++;
                NetworkMonitor.getInstance().getWifiMonitor().startScan();
            }

            return true;
        }
        return super.handleMessage(msg);
    }


    /**
     * Scan result broadcasts from scans started elsewhere also reach this receiver and are checked
     * the same way.
     */
    BroadcastReceiver scanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent
                    .getAction())) {
                for (ScanResult scanResult : NetworkMonitor.getInstance().getWifiMonitor().getScanResults()) {
                    if (filter.accept(scanResult)) {
                        notifyComplete(scanResult);
                        return ;
                    }
                }

                handler.sendEmptyMessage(2);
            }
        }
    };

    private void registerScanReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(scanReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterScanReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(scanReceiver);
            receiverRegistered = false;
        }
    }


    protected void notifyComplete(final ScanResult scanResult) {
        final MSmartDataCallback<ScanResult> cb = callback;
        // Handler work is cleared before the callback is posted, so the post below survives while
        // any queued retry message is dropped; unregistering stops later broadcasts from starting
        // more scans.
        handler.removeCallbacksAndMessages(null);
        unregisterScanReceiver();
        if (cb != null) {
            if (isMainThread()) {
                cb.onComplete(scanResult);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onComplete(scanResult);
                    }
                });
            }
        }
    }

    protected void notifyError(final MSmartErrorMessage error) {

        final MSmartDataCallback<ScanResult> cb = callback;
        // Same teardown as notifyComplete, so no further scan follows an error.
        handler.removeCallbacksAndMessages(null);
        unregisterScanReceiver();
        if (cb != null) {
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

}
