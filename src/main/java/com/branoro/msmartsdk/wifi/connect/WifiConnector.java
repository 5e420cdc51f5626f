/*
 * Joins the phone to a given access point and reports success, a wrong password, a failed join or
 * a timeout. run() checks wifi is enabled, may finish early when already on that SSID, registers a
 * wifi state listener, asks the wifi monitor to connect, then sets connecting, registers a
 * supplicant broadcast receiver and schedules timeout message 1. Whichever of onWifiConnected, the
 * receiver or the timeout acts first clears connecting and tears down; the others then do nothing
 * because each checks connecting or has been unregistered. The ssid field is rewritten to its
 * quoted form in run() and compared against WifiInfo.getSSID() later.
 */
package com.branoro.msmartsdk.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;

import com.branoro.msmartsdk.common.network.network.NetworkMonitor;
import com.branoro.msmartsdk.common.network.network.WifiMonitor;
import com.branoro.msmartsdk.common.network.network.WifiStateListener;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

public class WifiConnector extends BaseTask {

    /**
     * Application context, used both to register and to unregister stateReceiver so the two calls
     * match.
     */
    private Context context;
    private volatile MSmartCallback callback;
    /**
     * Tracks whether stateReceiver is registered so updateReceiver never registers it twice or
     * unregisters it when absent, which Context.unregisterReceiver rejects with an exception.
     */
    private boolean receiverRegistered = false;
    private final int timeout;
    private ScanResult scanResult;
    private String ssid;
    protected volatile boolean connecting;
    private WifiMonitor.SecurityType securityType;
    private Bundle extras;
    private boolean forceReconnect;
    /**
     * True for the SSID-and-security-type constructor, false for the ScanResult one; run() picks
     * both the connect call and the SSID source from it.
     */
    protected final boolean usingSsid;
    /**
     * Id returned by the wifi monitor's connect call; -1 is treated as failure.
     */
    private int networkId;


    public WifiConnector(Context context, int timeout, ScanResult scanResult, Bundle extras) {
        this.context = context.getApplicationContext();
        this.timeout = timeout;
        this.scanResult = scanResult;
        this.ssid = scanResult.SSID;
        this.extras = extras;
        this.usingSsid = false;
        // Defaults to true, so run() connects even when already on the target network unless
        // setForceReconnect(false) is called.
        this.forceReconnect = true;
    }

    public WifiConnector(Context context, int timeout, String ssid, WifiMonitor.SecurityType securityType, Bundle extras) {
        this.context = context.getApplicationContext();
        this.ssid = ssid;
        this.securityType = securityType;
        this.extras = extras;
        this.timeout = timeout;
        this.usingSsid = true;
        this.forceReconnect = true;
    }

    public void setCallback(MSmartCallback callback) {
        this.callback = callback;
    }

    public void setForceReconnect(boolean forceReconnect) {
        this.forceReconnect = forceReconnect;
    }

    /**
     * These notifiers keep no state of their own; each caller clears connecting and cancels the
     * timeout first. Callbacks run on the main thread, posted through the handler when called from
     * another thread.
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
    public void run() {
        //check wifi state
        if (!NetworkMonitor.getInstance().getWifiMonitor().isWifiEnabled()) {
            MSmartErrorMessage error = new MSmartErrorMessage();
            error.setErrorCode(4876);
            error.setErrorMessage("Wifi not enabled!");
            notifyError(error);
            return;
        }
        // Quoting matches the form WifiInfo.getSSID() uses for UTF-8 names: Home becomes Home
        // wrapped in double quotes, and an already quoted name is kept as is.
        ssid = quoteSsid(usingSsid ? this.ssid : this.scanResult.SSID);
        // With forceReconnect false and the current network matching case-insensitively, success
        // is reported without registering anything.
        if (NetworkMonitor.getInstance().getWifiMonitor().isWifiConnected() && !forceReconnect) {
            final WifiInfo connectedWifiInfo = NetworkMonitor.getInstance().getWifiMonitor().getConnectionInfo();
            if (ssid.equalsIgnoreCase(connectedWifiInfo.getSSID())) {
                //已经连接
                notifyComplete();
                return ;
            }
        }
        //监听wifi连接状态
        NetworkMonitor.getInstance().registerWifiStateListener(wifiStateListener);
        if (usingSsid){
            networkId = NetworkMonitor.getInstance().getWifiMonitor().connect(
                    ssid, securityType, extras);
        }else {
            networkId = NetworkMonitor.getInstance().getWifiMonitor().connect(scanResult, extras);
        }
        // This return leaves connecting false and no timeout scheduled.
        if (networkId == -1) {
            MSmartErrorMessage error = new MSmartErrorMessage();
            error.setErrorCode(4875);
            error.setErrorMessage("Network id is invalid!");
            notifyError(error);
            return ;
        }
        // Set before the receiver is registered, since the receiver ignores every broadcast while
        // connecting is false.
        connecting = true;
        updateReceiver(true);
        // A timeout of zero or less schedules nothing, so the attempt waits until a connected or
        // supplicant-error event arrives.
        if (timeout > 0) {
            handler.sendEmptyMessageDelayed(1, timeout);
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The connecting check makes a timeout that fires after success or failure a no-op.
        if(msg.what == 1 && connecting){
            NetworkMonitor.getInstance().unregisterWifiStateListener(wifiStateListener);
            connecting = false;

            MSmartErrorMessage error = new MSmartErrorMessage();
            error.setErrorCode(4874);
            error.setErrorMessage("Connect Device timeout!");
            notifyError(error);
            return true;
        }
        return super.handleMessage(msg);
    }

    private String quoteSsid(String ssid){
        if (ssid.startsWith("\"") && ssid.endsWith("\"")){
            return ssid;
        }
        return String.format("\"%s\"", ssid);
    }
    private WifiStateListener wifiStateListener = new WifiStateListener() {
        @Override
        public void onWifiDisconnected(WifiInfo wifiInfo) {

        }

        @Override
        public void onWifiConnected(WifiInfo wifiInfo) {
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // Exact, case-sensitive match against the quoted SSID set in run(); connections to
                // any other network are ignored.
                if (WifiConnector.this.ssid.equals(ssid) ) {
                    // Success tears down in the same order as the failure paths: cancel timeout,
                    // drop receiver, clear connecting, drop listener, then notify.
                    handler.removeMessages(1);
                    updateReceiver(false);
                    connecting = false;
                    NetworkMonitor.getInstance().unregisterWifiStateListener(wifiStateListener);
                    notifyComplete();
                }
            }
        }
    };

    /*
     * 监听wifi连接广播，用来检测wifi密码输入错误
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts once the attempt has ended, including any still queued after
            // teardown.
            if (!connecting) {
                return;
            }
            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent
                    .getAction())) {
                SupplicantState mState = intent
                        .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                // Only a DISCONNECTED state that carries a supplicant error extra ends the
                // attempt; a plain disconnect is left to the listener or the timeout.
                if (SupplicantState.DISCONNECTED == mState) {
                    if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR)) {
                        int errId = intent
                                .getIntExtra(
                                        WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                        // An error value of 1 is reported as a wrong password with code 4877; any
                        // other value as a generic join failure with 4875, the same code used when
                        // connect returns -1.
                        if (1 == errId) {
                            // "password incorrect!";
                            MSmartErrorMessage error = new MSmartErrorMessage();
                            error.setErrorCode(4877);
                            error.setErrorMessage("Password wrong!");

                            updateReceiver(false);
                            connecting = false;
                            handler.removeMessages(1);
                            NetworkMonitor.getInstance().unregisterWifiStateListener(wifiStateListener);
                            notifyError(error);

                        } else {// "connect wifi access point failed";
                            MSmartErrorMessage error = new MSmartErrorMessage();
                            error.setErrorCode(4875);
                            error.setErrorMessage("Connect wifi access point failed!");

                            updateReceiver(false);
                            connecting = false;
                            handler.removeMessages(1);
                            NetworkMonitor.getInstance().unregisterWifiStateListener(wifiStateListener);
                            notifyError(error);
                        }

                    }
                }
            }
        }
    };

    /**
     * Register-or-unregister switch guarded by receiverRegistered, so repeated calls with the same
     * argument do nothing.
     */
    private void updateReceiver(boolean register) {
        if (register && !receiverRegistered) {
            receiverRegistered = true;
            IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            context.registerReceiver(stateReceiver, wifiFilter);
        } else if (!register && receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(stateReceiver);
        }
    }
}
