/*
 * Runs door and elevator requests on the shared worker pool. setRequest and setStatusListener each
 * store their value and call trigger, which starts a job only when both are present and the
 * connector is not destroyed; it consumes the pending request so that it runs once. Starting a new
 * job cancels the previous one. The job searches for the controller, connects, keeps the connected
 * device for release to disconnect later, and sends the command, reporting each step to the
 * listener. destroy clears everything and blocks triggers until start is called.
 */
package com.raltero.door.utils;

import android.content.Context;

import com.raltero.door.callback.DoorStatusListener;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.model.DoorStatusInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;

import java.util.concurrent.Future;

import door.DoorDevice;

/**
 * Carries one request at a time to the door or elevator controller: searches for it (by device
 * id, by ssid for Wi-Fi doors, by the elevator's device tags), connects and sends the command.
 * A request runs once both it and the listener are set; results go to the listener.
 */
public class DoorConnector {

    private final Context context;
    private DoorStatusInfo pending;
    /**
     * Volatile because the worker reads it without the lock. A job reads it once at its start, so
     * clearing it stops only jobs that have not begun.
     */
    private volatile DoorStatusListener listener;
    /**
     * Future of the latest job; cancel(true) interrupts its worker thread.
     */
    private Future<?> running;
    /**
     * The last connected controller, kept across requests until release runs or a job connects a
     * different one.
     */
    private DoorDevice device;
    private boolean destroyed;

    public DoorConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void setRequest(DoorStatusInfo request) {
        pending = request;
        trigger();
    }

    public synchronized void setStatusListener(DoorStatusListener statusListener) {
        listener = statusListener;
        trigger();
    }

    public synchronized void start() {
        // Re-enables triggering after destroy. It also runs a request that was set while
        // destroyed, provided a listener has been set again.
        destroyed = false;
        trigger();
    }

    /** Stops the request under way; a pending one stays. */
    public synchronized void stop() {
        if (running != null) {
            // Interrupts the worker, but execute checks the interrupt only once, after the search,
            // so a search already running still finishes.
            running.cancel(true);
            running = null;
        }
    }

    /** Stops the request under way and drops the pending one. */
    public synchronized void cancel() {
        pending = null;
        stop();
    }

    /** Drops the connection to the controller. */
    public synchronized void release() {
        if (device != null) {
            device.disconnect();
            device = null;
        }
    }

    public synchronized void destroy() {
        cancel();
        release();
        listener = null;
        // Set last and with no trigger call, so no new job can start until start clears it.
        destroyed = true;
    }

    private void trigger() {
        if (destroyed || pending == null || listener == null) {
            return;
        }
        // The request is taken and cleared under the lock, so each request runs once even when
        // both setters fire.
        final DoorStatusInfo request = pending;
        pending = null;
        if (running != null) {
            running.cancel(true);
        }
        // Runs on a pooled daemon thread, so every listener call comes from that thread.
        running = ExecutorUtils.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    private void execute(DoorStatusInfo request) {
        // Read once, so the whole run reports to a single listener even if it is replaced or
        // cleared meanwhile.
        DoorStatusListener l = listener;
        if (l == null) {
            return;
        }
        l.onPrepareStatus(PrepareStatus.PREPARE_START, request, "");
        // NEWUHOME and QINLIN requests count as Wi-Fi: they search by ssid and fail with the
        // WIFIDOOR statuses.
        boolean wifi = request.category == DoorCategory.DOORCATEGORY_NEWUHOME
                || request.category == DoorCategory.DOORCATEGORY_QINLIN;
        l.onDevicesStatus(DevicesStatus.DEVICE_SEARCHING, request, "");
        DoorDevice found = null;
        String command;
        if (request.category == DoorCategory.ELEVATOR_WL) {
            // The elevator search tries each tag in params "deviceTags" in order and stops at the
            // first controller found. A missing value, or one that is not a String[], leaves found
            // null, which ends in BLUETOOTH_SEARCH_FAIL.
            Object tags = request.params == null ? null : request.params.get("deviceTags");
            if (tags instanceof String[]) {
                for (String tag : (String[]) tags) {
                    found = DoorDevice.scan(tag.trim());
                    if (found != null) {
                        break;
                    }
                }
            }
            // "floors_side" is read as a byte array. Bytes {0x01, 0x1A} give the command
            // elevator:011a, and a missing value gives just elevator:.
            command = "elevator:" + hex(request.params == null ? null : (byte[]) request.params.get("floors_side"));
        } else {
            found = DoorDevice.scan(wifi ? request.ssid : request.deviceId);
            // doorIdStr wins when it is non-null; otherwise doorId 42 gives open:42.
            command = "open:" + (request.doorIdStr != null ? request.doorIdStr : String.valueOf(request.doorId));
        }
        // A job cancelled during the search stops here without any result callback.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (found == null) {
            l.onOpenStatus(wifi ? OpenStatus.WIFIDOOR_SEARCH_FAIL : OpenStatus.BLUETOOTH_SEARCH_FAIL, request,
                    "未搜索到门禁设备");
            return;
        }
        l.onDevicesStatus(DevicesStatus.DEVICE_FOUND, request, found.getId());
        if (!found.connect()) {
            l.onOpenStatus(wifi ? OpenStatus.WIFIDOOR_CONNECT_FAIL : OpenStatus.BLUETOOTH_CONNECT_FAIL, request,
                    "连接门禁设备失败");
            return;
        }
        // Done under the lock because release and destroy change device from other threads. An
        // earlier device that differs from the new one is disconnected before the new one is kept.
        synchronized (this) {
            if (device != found) {
                release();
            }
            device = found;
        }
        l.onDevicesStatus(DevicesStatus.DEVICE_CONNECTED, request, found.getId());
        l.onPrepareStatus(PrepareStatus.PREPARE_READY, request, "");
        // send's boolean alone decides between success and failure.
        if (found.send(command)) {
            l.onOpenStatus(OpenStatus.OPENDOOR_SUCCESS, request, "开门成功");
        } else {
            l.onOpenStatus(OpenStatus.OPENDOOR_FAIL, request, "开门失败");
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes at two digits: -1 becomes ff, not
                // ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }
}
