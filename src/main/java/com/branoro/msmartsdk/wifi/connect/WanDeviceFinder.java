/*
 * Polls a cloud service for device serials tied to a random code and reports the first new serial
 * the filter accepts, or a timeout error. run() schedules message 1 on the main-thread handler,
 * then loops on the calling thread: each pass calls checkSnApExists synchronously, checks every
 * returned serial and sleeps two seconds. The volatile running flag ends the loop and gates
 * callbacks; notifyComplete, notifyError and stop() all clear it, so at most one callback is
 * delivered. Because run() blocks in this loop, calling it on the main thread would stall that
 * thread.
 */
package com.branoro.msmartsdk.wifi.connect;

import android.os.Message;
import android.text.TextUtils;

import com.branoro.msmartsdk.access.cloud.api.ApplianceApi;
import com.branoro.msmartsdk.access.cloud.response.ApplianceSNApExistsResult;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.network.network.NetworkMonitor;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WanDeviceFinder extends BaseTask {

    private static final String TAG = WanDeviceFinder.class.getSimpleName();

    public interface SnFilter {
        boolean accept(String sn);
    }

    private final SnFilter filter;
    private String randomCode;
    private ApplianceApi cloudClient;
    private volatile MSmartDataCallback<String> callback;
    private int timeout;
    private volatile boolean running;
    /**
     * Serials already reported; a serial repeated in later responses is skipped, and the timeout
     * handler reports an error only while this is empty.
     */
    private volatile List<String> foundSns;
    private String sn;


    public WanDeviceFinder(SnFilter filter, String sn,String randomCode, int timeout) {
        // Rejects a null random code, a null filter or a timeout of zero or less with
        // InvalidParameterException.
        if (randomCode == null || timeout <= 0 || filter == null) {
            throw  new InvalidParameterException("invalid random code or timeout or deviceFilter");
        }
        this.filter = filter;
        this.randomCode = randomCode;
        this.timeout = timeout;
        this.cloudClient = new ApplianceApi();
        this.foundSns = new CopyOnWriteArrayList<>();
        // A null or empty sn is replaced by a fixed 32-character default, which is then sent with
        // every request.
        if(TextUtils.isEmpty(sn)){
            this.sn = "00000000000000000000000000000000";
        } else {
            this.sn = sn;
        }
    }

    public void setCallback(MSmartDataCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The timeout does not break the loop directly; notifyError clears running, which ends the
        // loop after its current pass. Once a serial has been found, running is already false and
        // this does nothing.
        if (msg.what == 1) {
            if (foundSns.size() == 0) {
                MSmartErrorMessage error = new MSmartErrorMessage();
                error.setErrorCode(4879);
                error.setErrorMessage("Find wan device timeout!");
                notifyError(error);
            }
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void run() {
        running = true;
        handler.sendEmptyMessageDelayed(1, timeout);
        LogUtils.debug(TAG, "start find wan device by randomCode = " + randomCode + " mSN:" + sn);
        // The loop also ends when wifi drops; running then stays true, so the pending timeout
        // still reports error 4879.
        while (running && NetworkMonitor.getInstance().getWifiMonitor().isWifiConnected()) {
            final HttpResponseHandle<ApplianceSNApExistsResult> response = cloudClient.checkSnApExists(sn, randomCode).execute(null);
            if (response.getResult().isSuccess()) {
                LogUtils.debug(TAG, "request success! ");
                ApplianceSNApExistsResult resultResponse = response.getResult().getData();
                List<String> deviceList = resultResponse.getList();

                if (deviceList != null && !deviceList.isEmpty()) {
                    // This loop variable shadows the sn field; it is each serial listed in the
                    // response.
                    for (String sn : deviceList) {
                        if (filter.accept(sn)) {
                            if (!foundSns.contains(sn)) {
                                LogUtils.debug(TAG, "request success!  sn = " + sn);
                                foundSns.add(sn);
                                // notifyComplete clears running, so later serials in this response
                                // are recorded but produce no second callback, and the while loop
                                // exits after the sleep.
                                notifyComplete(sn);

                            }
                        }
                    }
                }
            }else {
                // A failed request is only logged; polling continues until the timeout or stop().
                MSmartErrorMessage error = new MSmartErrorMessage(response.getResult().getErrorCode(), response.getResult().getErrorMessage(), response.getResult().getSubErrorCode(), null);
                LogUtils.error(TAG, "request sn by randomcode failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
            }

            try {
                // An interrupt only cuts this sleep short; the loop goes on while running is true.
                Thread.sleep(2 * 1000);
            } catch (InterruptedException ex) {
                LogUtils.error(TAG, ex.getMessage());
                // ignore
            }
        }
    }

    @Override
    public boolean stop() {
        running = false;
        return true;
    }

    protected void notifyComplete(final String sn) {
        final MSmartDataCallback<String> cb = this.callback;
        if (running && cb != null) {
            this.running = false;
            if (isMainThread()) {
                cb.onComplete(sn);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onComplete(sn);
                    }
                });
            }
        }
    }

    protected void notifyError(final MSmartErrorMessage error) {
        final MSmartDataCallback<String> cb = this.callback;
        if (running && cb != null) {
            this.running = false;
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
