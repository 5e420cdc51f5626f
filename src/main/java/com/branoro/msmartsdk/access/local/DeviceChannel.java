/*
 * Owns one device's socket and its life cycle. connect starts a thread that opens the secure
 * socket, reports success or failure, and then stays in readLoop, decoding frames and passing them
 * to the data listeners. When reading ends, disconnected closes the socket and tells the
 * listeners. Unless close was called or reconnect is off, it then waits and calls connect again
 * from that same thread. The volatile flags are shared between caller threads and the channel
 * thread.
 */
package com.branoro.msmartsdk.access.local;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.security.secsmarts.SstSocket;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceManager;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TCP channel to one device on the local network, over the secure session socket: connect
 * agrees the session key where the device asks for one, sendPacket writes a frame and every
 * frame read is handed to the data listeners.
 */
public class DeviceChannel {

    /**
     * Both callbacks fire for every decoded frame, onData first, on the channel's reading thread.
     */
    public interface ChannelDataListener {
        default void onData(DeviceChannel channel, MessagePacket packet) {
        }

        default void onPacketReceived(DeviceChannel channel, MessagePacket packet) {
        }
    }

    /**
     * Connection callbacks run on the channel thread, not on the thread that called connect.
     */
    public interface ConnectionListener {
        default void onConnected(DeviceChannel channel) {
        }

        default void onConnectFailed(DeviceChannel channel, int errCode) {
        }

        default void onDisconnected(DeviceChannel channel) {
        }

        default void onStatusChanged(DeviceChannel channel, int status) {
        }
    }

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int RECONNECT_DELAY = 3000;

    private final String sn;
    private volatile String deviceId;
    private volatile String ip;
    private volatile int port;
    /**
     * Null until a connection succeeds and null again after a drop, which is why sendPacket reads
     * it only once, into a local.
     */
    private volatile SstSocket socket;
    private volatile boolean connected;
    private volatile boolean connecting;
    private volatile boolean closed;
    /**
     * Checked both before and after the reconnect delay, so switching it off during the wait
     * cancels the retry.
     */
    private volatile boolean reconnectEnabled = true;
    private final List<ChannelDataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public DeviceChannel(String sn, String deviceId) {
        this.sn = sn;
        this.deviceId = deviceId;
    }

    public String getSn() {
        return sn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The device can be reached on the local network now. */
    public boolean isLocalAvailable() {
        return connected;
    }

    public void setReconnectEnabled(boolean enabled) {
        this.reconnectEnabled = enabled;
    }

    public void addDataListener(ChannelDataListener listener) {
        // contains uses equals, so the same listener object is registered only once and called
        // once per frame.
        if (listener != null && !dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void removeDataListener(ChannelDataListener listener) {
        dataListeners.remove(listener);
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Connects in the background; listeners hear onConnected or onConnectFailed. A channel that
     * is connected or connecting ignores the call.
     */
    public synchronized void connect(final String ip, final int port) {
        // Because connect is synchronized and connecting is set before the thread starts, two
        // concurrent callers cannot start two connection threads.
        if (connected || connecting) {
            return;
        }
        this.ip = ip;
        this.port = port;
        this.closed = false;
        this.connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                open();
            }
        }, "DeviceChannel-" + sn).start();
    }

    /**
     * Runs on the channel thread. connecting is cleared before any listener is called, so a
     * listener may call connect again from onConnectFailed.
     */
    private void open() {
        SstSocket sstSocket = new SstSocket();
        int errCode = 0;
        try {
            // A device not seen by the scanner is still known by its address.
            DeviceManager.getInstance().getOrCreateByIp(ip);
            // A false return and an IOException both end in error code 4612, while an SstException
            // carries its own code.
            if (!sstSocket.connectSst(new InetSocketAddress(ip, port), CONNECT_TIMEOUT)) {
                errCode = 4612;
            }
        } catch (SstException e) {
            errCode = e.getErrCode();
        } catch (IOException e) {
            errCode = 4612;
        }
        connecting = false;
        if (errCode != 0) {
            LogUtils.info("DeviceChannel", "connect " + ip + ":" + port + " failed: " + errCode);
            closeQuietly(sstSocket);
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnectFailed(this, errCode);
            }
            // A failed first connect schedules no retry; only a drop after a successful connect
            // leads to a reconnect.
            return;
        }
        socket = sstSocket;
        connected = true;
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected(this);
        }
        readLoop(sstSocket);
    }

    private void readLoop(SstSocket sstSocket) {
        // Each receiveData call is decoded as one whole frame of at most 4096 bytes, so frames are
        // expected to arrive one per read.
        byte[] buffer = new byte[4096];
        try {
            while (!closed) {
                int length;
                try {
                    length = sstSocket.receiveData(buffer);
                } catch (SocketTimeoutException e) {
                    // Key agreement leaves a read timeout on the socket; an idle device is fine.
                    continue;
                }
                if (length < 0) {
                    break;
                }
                if (length == 0) {
                    continue;
                }
                // copyOf trims the buffer to the bytes just read, for example 32 of 4096, so the
                // decoder never sees leftover bytes from a longer earlier frame.
                MessagePacket packet = MessagePacket.decode(Arrays.copyOf(buffer, length));
                if (packet == null) {
                    LogUtils.info("DeviceChannel", "dropped a frame that does not decode from " + ip);
                    continue;
                }
                // Listeners run on this thread, so a slow listener delays reading the next frame.
                for (ChannelDataListener listener : dataListeners) {
                    listener.onData(this, packet);
                    listener.onPacketReceived(this, packet);
                }
            }
        } catch (IOException e) {
            LogUtils.info("DeviceChannel", "read from " + ip + " ended: " + e.getMessage());
        }
        disconnected(sstSocket);
    }

    private void disconnected(SstSocket sstSocket) {
        closeQuietly(sstSocket);
        // Clears the field only if it still holds this connection's socket, so an old thread never
        // clears a newer connection's socket.
        if (socket == sstSocket) {
            socket = null;
        }
        boolean wasConnected = connected;
        connected = false;
        if (wasConnected) {
            for (ConnectionListener listener : connectionListeners) {
                listener.onDisconnected(this);
            }
        }
        if (!closed && reconnectEnabled && ip != null) {
            try {
                // The delay runs on the old channel thread; connect then starts a new thread, and
                // this one ends.
                Thread.sleep(RECONNECT_DELAY);
            } catch (InterruptedException e) {
                return;
            }
            if (!closed && reconnectEnabled) {
                connect(ip, port);
            }
        }
    }

    /**
     * Writes one frame; returns the number of bytes handed to the socket, or -1 when the channel
     * is not connected or the write failed.
     */
    public int sendPacket(MessagePacket packet) {
        // Read once, so the null check and the write use the same socket even if a drop clears the
        // field in between.
        SstSocket sstSocket = socket;
        if (!connected || sstSocket == null || packet == null) {
            return -1;
        }
        byte[] data = packet.getRawData();
        try {
            // Writes lock the channel object, the same lock connect uses, so frames sent from two
            // threads never interleave.
            synchronized (this) {
                sstSocket.sendData(data);
            }
            return data.length;
        } catch (IOException e) {
            LogUtils.info("DeviceChannel", "send to " + ip + " failed: " + e.getMessage());
            return -1;
        }
    }

    /** Closes the connection for good; no reconnect follows. */
    public void close() {
        // Set first, so the read loop, which ends when the socket closes, sees closed and neither
        // keeps reading nor reconnects.
        closed = true;
        SstSocket sstSocket = socket;
        if (sstSocket != null) {
            closeQuietly(sstSocket);
        }
    }

    private static void closeQuietly(SstSocket sstSocket) {
        try {
            sstSocket.close();
        } catch (IOException ignored) {
        }
    }
}
