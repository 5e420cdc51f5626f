/*
 * Makes sure wifi is switched on, reporting success at once when it already is. Otherwise run()
 * asks the wifi monitor to enable it, schedules timeout message 1 and registers a receiver for
 * WIFI_STATE_CHANGED_ACTION; the volatile waiting flag is shared by the receiver and the timeout
 * so that the first of them to fire clears it and reports. A refused enable request is reported as
 * an error straight away.
 */
package com.branoro.msmartsdk.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.branoro.msmartsdk.common.network.network.NetworkMonitor;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

public class WifiEnableWaiter extends BaseTask {

    private volatile MSmartCallback callback;
    private Context context;
    private final int timeout;
    /**
     * True only between a successful enable request and the first of an enabled broadcast or the
     * timeout.
     */
    protected volatile boolean waiting;

    public WifiEnableWaiter(Context context, int timeout) {
        this.context = context.getApplicationContext();
        this.timeout = timeout;
    }

    public void setCallback(MSmartCallback callback) {
        this.callback = callback;
    }

    /**
     * Delivers on the main thread, posting through the handler when called from another thread;
     * this method keeps no state, so callers clear waiting first.
     */
    protected void notifyComplete() {
        final MSmartCallback listener = this.callback;
        if (listener != null) {
            if (isMainThread()) {
                listener.onComplete();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }
        }
    }

    protected void notifyError(final MSmartErrorMessage error) {
        final MSmartCallback listener = this.callback;
        if (listener != null) {
            if (isMainThread()) {
                listener.onError(error);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The timeout clears waiting, so an enabled broadcast arriving later is ignored. Error
        // code -1 is shared with the refused-enable case; only the messages differ.
        if (msg.what == 1){
            waiting = false;
            MSmartErrorMessage error = new MSmartErrorMessage();
            error.setErrorCode(-1);
            error.setErrorMessage("Enable wifi timeout!");
            notifyError(error);
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void run() {
        if (NetworkMonitor.getInstance().getWifiMonitor().isWifiEnabled()){
            waiting = false;
            notifyComplete();
            return ;
        }
        if (NetworkMonitor.getInstance().getWifiMonitor().enableWifi()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // A timeout of zero or less schedules nothing, so the task waits for the broadcast
            // with no limit.
            if (timeout > 0) {
                handler.sendEmptyMessageDelayed(1, timeout);
            }
            // Set before the receiver is registered, since the receiver ignores every intent while
            // waiting is false.
            waiting = true;
            context.registerReceiver(wifiStateReceiver, intentFilter);
        } else {
            waiting = false;
            MSmartErrorMessage error = new MSmartErrorMessage();
            error.setErrorCode(-1);
            error.setErrorMessage("Enable wifi failed!");
            notifyError(error);
        }

    }

    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (waiting) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                    // Intermediate states such as enabling are passed over; only the enabled state
                    // cancels the timeout and completes.
                    if (WifiManager.WIFI_STATE_ENABLED == state) {
                        handler.removeMessages(1);
                        waiting = false;
                        notifyComplete();
                    }
                }
            }
        }
    };
}
