/*
 * Runs one configuration broadcast per start call on a new background thread and delivers a single
 * result to the callback on the main looper. The volatile running flag is shared between that
 * thread and stop. stop ends the send loop early and also suppresses the callback, so a stopped
 * run reports nothing. Without stop, the loop sends the same frame 30 times at 100 ms intervals,
 * about three seconds. It then reports completion, or an error if the socket, the address lookup
 * or a send failed.
 */
package com.branoro.msmartsdk.devicesetup;

import android.os.Handler;
import android.os.Looper;

import com.branoro.msmartsdk.access.local.DeviceScanner;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Hands the router's SSID and password to devices that are not yet on any network: for a few
 * seconds it broadcasts them, with the random code that the device reports back once it has
 * joined, then reports completion on the main thread. The broadcast goes to the scanner's
 * broadcast address (system property "msmartsdk.lan.broadcast") on port 6446.
 */
public class ConfigRequester {

    public static final int CONFIG_PORT = 6446;
    private static final int ROUNDS = 30;
    private static final int INTERVAL_MS = 100;

    /**
     * Callbacks run on the main thread through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because start and stop write it on the caller's thread while the worker thread
     * reads it.
     */
    private volatile boolean running;

    public void start(final String ssid, final String password, final int[] randomCode,
                      final MSmartDataCallback<Void> callback) {
        // Set before the thread starts, so the loop's first check already sees it.
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MSmartErrorMessage error = broadcast(frame(ssid, password, randomCode));
                // A stop during the broadcast leaves running false, and then no callback is
                // posted.
                if (!running) {
                    return;
                }
                // Cleared before posting, so the run counts as finished.
                running = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onComplete(null);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        }, "ConfigRequester").start();
    }

    public void stop() {
        running = false;
    }

    /** 'M' 'L', the random code bytes, then the length-prefixed SSID and password. */
    private static byte[] frame(String ssid, String password, int[] randomCode) {
        // Example: code {1, 2}, SSID "home" and password "pass1234" give 19 bytes: M, L, 2, 1, 2,
        // 4, h, o, m, e, 8, then the eight password bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('M');
        out.write('L');
        // ByteArrayOutputStream.write keeps only the low 8 bits, so each count, length and code
        // entry holds 0 to 255; a 300-byte SSID would be prefixed with 44.
        out.write(randomCode == null ? 0 : randomCode.length);
        for (int i = 0; randomCode != null && i < randomCode.length; i++) {
            out.write(randomCode[i]);
        }
        // A null SSID or password is sent as a zero length with no bytes after it.
        byte[] ssidBytes = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.UTF_8);
        byte[] passwordBytes = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
        out.write(ssidBytes.length);
        out.write(ssidBytes, 0, ssidBytes.length);
        out.write(passwordBytes.length);
        out.write(passwordBytes, 0, passwordBytes.length);
        return out.toByteArray();
    }

    private MSmartErrorMessage broadcast(byte[] data) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            // The system property overrides the scanner's default address, and resolving it inside
            // the try turns a bad value into an error result.
            InetAddress target = InetAddress.getByName(System.getProperty("msmartsdk.lan.broadcast", DeviceScanner.BROADCAST_ADDRESS));
            // Checking running each round lets stop end the loop within one interval.
            for (int round = 0; round < ROUNDS && running; round++) {
                socket.send(new DatagramPacket(data, data.length, target, CONFIG_PORT));
                Thread.sleep(INTERVAL_MS);
            }
            return null;
        } catch (Exception e) {
            LogUtils.warn("ConfigRequester", "broadcast failed: " + e.getMessage());
            return new MSmartErrorMessage(4608, "Send configuration failed", null);
        } finally {
            if (socket != null) {
                // Closed on every path, including after a stop.
                socket.close();
            }
        }
    }
}
