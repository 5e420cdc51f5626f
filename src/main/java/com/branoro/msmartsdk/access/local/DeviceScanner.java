/*
 * Runs one background discovery loop per scanning period and reports to listeners by posting onto
 * the main thread. startScan and stopScan are synchronized and test the scanning flag, so a second
 * call of either does nothing. The loop reads the volatile scanning and paused flags on every
 * pass. Each pass may broadcast a request and then waits up to 200 ms for a reply. handleReply
 * decodes a reply, registers the device with the secure session layer and only then notifies
 * listeners. The scanner is a process-wide singleton, so every caller shares one listener list and
 * one scan state.
 */
package com.branoro.msmartsdk.access.local;

import android.os.Handler;
import android.os.Looper;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.access.security.secsmarts.SstClient;
import com.branoro.msmartsdk.access.security.secsmarts.SstDatagramSocket;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceSession;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceManager;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds devices on the local network: while scanning it broadcasts a discovery frame every
 * second and hands every reply, parsed as a DeviceScanResult, to the listeners on the main
 * thread. The broadcast address and port can be pointed elsewhere through the system properties
 * "msmartsdk.lan.broadcast" and "msmartsdk.lan.discoveryPort".
 */
public class DeviceScanner {

    /**
     * Every event calls all of its callbacks in a fixed order on the main thread. Start calls
     * onScanStarted then onScanStart. A found device calls onDeviceFound then onDeviceScanned.
     * Stop calls onScanFinished, onScanStop, onScanStopped and onScanComplete. Failure calls only
     * onScanFailed. All are empty by default, so an implementer overrides one callback of each
     * group.
     */
    public interface DeviceScanListener {
        default void onScanStarted() {
        }

        default void onScanStart() {
        }

        default void onDeviceFound(DeviceScanResult result) {
        }

        default void onDeviceScanned(DeviceScanResult result) {
        }

        default void onScanFinished() {
        }

        default void onScanStop() {
        }

        default void onScanStopped() {
        }

        default void onScanComplete() {
        }

        default void onScanFailed() {
        }
    }

    public static final String BROADCAST_ADDRESS = "255.255.255.255";
    public static final int DISCOVERY_PORT = 6445;
    public static final short DISCOVERY_REQUEST = 0x0092;
    /**
     * handleReply keeps only decoded frames of this type and ignores every other frame.
     */
    public static final short DISCOVERY_REPLY = (short) 0x8092;
    /**
     * Minimum gap between broadcasts. The send time is checked only after each receive returns, so
     * the real gap can run up to one receive timeout (200 ms) longer.
     */
    private static final int INTERVAL_MS = 1000;

    private static final DeviceScanner INSTANCE = new DeviceScanner();

    /**
     * Copy-on-write, so the scan thread and the main thread can iterate while listeners are added
     * or removed. Each notification loop sees the list as it was when the loop began, so a
     * listener added later misses that event.
     */
    private final List<DeviceScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the scan thread polls both flags. Clearing scanning ends the loop after at
     * most one receive timeout.
     */
    private volatile boolean scanning;
    private volatile boolean paused;
    private Thread scanThread;

    public static DeviceScanner getInstance() {
        return INSTANCE;
    }

    private DeviceScanner() {
    }

    public void addListener(DeviceScanListener listener) {
        // Null and a listener already present (by equals) are ignored, so no listener is notified
        // twice for one event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DeviceScanListener listener) {
        listeners.remove(listener);
    }

    public boolean isScanning() {
        return scanning;
    }

    public synchronized void startScan() {
        // Cleared even when a scan is already running, so startScan also resumes a paused scan.
        paused = false;
        if (scanning) {
            return;
        }
        scanning = true;
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                scanLoop();
            }
        }, "DeviceScanner");
        scanThread.start();
        for (final DeviceScanListener listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onScanStarted();
                    listener.onScanStart();
                }
            });
        }
    }

    public synchronized void stopScan() {
        if (!scanning) {
            return;
        }
        // Only the flag is cleared and the thread is not joined. The loop leaves and closes its
        // socket after its current receive returns, while the stop callbacks are already queued.
        scanning = false;
        for (final DeviceScanListener listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onScanFinished();
                    listener.onScanStop();
                    listener.onScanStopped();
                    listener.onScanComplete();
                }
            });
        }
    }

    /** Stops broadcasting without ending the scan; replies still arriving are dropped. */
    public void pauseScan() {
        paused = true;
    }

    public void resumeScan() {
        // The next pass broadcasts at once if a second has gone by since the last request.
        paused = false;
    }

    private void scanLoop() {
        SstDatagramSocket socket = null;
        try {
            socket = new SstDatagramSocket();
            socket.setBroadcast(true);
            // The short timeout makes receive return often enough for the loop to notice stopScan
            // and the next broadcast time.
            socket.setSoTimeout(200);
            // Zero makes the first pass broadcast immediately.
            long nextSend = 0;
            // Reused for every receive. handleReply copies the bytes out before the next receive
            // overwrites them, and datagrams longer than 1024 bytes are cut to this size.
            byte[] buffer = new byte[1024];
            while (scanning) {
                if (!paused && System.currentTimeMillis() >= nextSend) {
                    MessagePacket request = MessagePacket.create(null, DISCOVERY_REQUEST, MessagePacket.nextMessageId(), "0", false, false);
                    byte[] data = request.getRawData();
                    // Both properties are read on every broadcast, so a change takes effect with
                    // the next request. An address that cannot be resolved throws an IOException,
                    // which ends the scan through the outer catch.
                    InetAddress target = InetAddress.getByName(System.getProperty("msmartsdk.lan.broadcast", BROADCAST_ADDRESS));
                    int port = Integer.parseInt(System.getProperty("msmartsdk.lan.discoveryPort", String.valueOf(DISCOVERY_PORT)));
                    socket.send(new DatagramPacket(data, data.length, target, port));
                    nextSend = System.currentTimeMillis() + INTERVAL_MS;
                }
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                // A timeout is normal and just starts the next pass. Other receive errors are
                // logged and the scan goes on, unlike send errors, which end it.
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    continue;
                } catch (IOException e) {
                    LogUtils.info("DeviceScanner", "dropped a reply: " + e.getMessage());
                    continue;
                }
                // Replies that arrive while paused are still read, so they are not delivered after
                // a resume.
                if (!paused) {
                    handleReply(reply);
                }
            }
        } catch (IOException e) {
            LogUtils.error("DeviceScanner", "scan failed: " + e.getMessage());
            // Clearing the flag lets a later startScan begin a new loop. A failed scan gets only
            // onScanFailed, not the stop callbacks.
            scanning = false;
            for (final DeviceScanListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanFailed();
                    }
                });
            }
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private void handleReply(DatagramPacket reply) {
        // Copies exactly the received range, since the buffer is shared and usually longer than
        // the reply.
        byte[] data = Arrays.copyOfRange(reply.getData(), reply.getOffset(), reply.getOffset() + reply.getLength());
        MessagePacket packet = MessagePacket.decode(data);
        // Frames that cannot be decoded and frames of other types are skipped without notice.
        if (packet == null || packet.getMessageType() != DISCOVERY_REPLY) {
            return;
        }
        final DeviceScanResult result = DeviceScanResult.parseDataBytes(packet.getBody());
        // A reply without an SN is never reported, because the session calls below need the SN.
        if (result == null || result.getDeviceSN() == null) {
            return;
        }
        // The id comes from the frame header, not from the body.
        result.setDeviceID(packet.getDeviceId());
        try {
            // The secure session layer learns the device's id, MAC, address and SN.
            SstClient.getInstance().connectDevice(packet.getDeviceId(), ByteConverter.toHexString(result.getDeviceMAC()),
                    result.getDeviceIP(), result.getDeviceSN());
            // The session is found by the datagram's sender address, while connectDevice was given
            // the IP carried in the body.
            DeviceSession session = DeviceManager.getInstance().findByIp(reply.getAddress().getHostAddress());
            if (session != null && !session.isValid()) {
                // A secured device: its session token is fetched from the cloud now that its SN
                // is known, before anyone connects to it.
                SstClient.getInstance().bindDevice(packet.getDeviceId(), result.getDeviceSN());
            }
        } catch (Exception e) {
            // A failure here only skips session setup; the device is still reported below.
            LogUtils.info("DeviceScanner", "device not registered for secure sessions: " + e.getMessage());
        }
        // All listeners receive the same result object.
        for (final DeviceScanListener listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceFound(result);
                    listener.onDeviceScanned(result);
                }
            });
        }
    }
}
