/*
 * Keeps an in-memory pool of devices, one LAN DeviceChannel per serial number and a cached status
 * map per device ID, and turns channel and scanner callbacks into SDK events. Scan results
 * reconnect pooled channels, and connect or disconnect callbacks update the stored Device record
 * and broadcast an event. Status packets from LAN channels and from the server both pass through
 * handleStatusReport. That method drops server copies while the LAN channel is connected and
 * suppresses a message ID seen a second time within three minutes. controlDevice and
 * queryDeviceStatus park callbacks by message ID, and handleLanStatus completes them when the
 * matching LAN reply is parsed into the cached status.
 */
package com.branoro.msmartsdk.devicepool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.branoro.msmartsdk.MSmartConfig;
import com.branoro.msmartsdk.manager.DeviceManagerApi;
import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.local.DeviceChannel;
import com.branoro.msmartsdk.access.local.DeviceScanner;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.access.protocol.ProtocolCodec;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevicePoolManager implements DeviceManagerApi {

    private static final String TAG = "DevicePoolManager";
    /**
     * Eager singleton: the constructor is private, so all callers share this one pool.
     */
    private static final DevicePoolManager instance = new DevicePoolManager();
    /**
     * Copy-on-write lists let the linear lookups below iterate while other threads add or remove
     * entries without throwing.
     */
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<DeviceChannel> channels = new CopyOnWriteArrayList<>();
    /**
     * Keyed by device ID; each inner HashMap is the object that handleLanStatus merges parsed
     * values into and that getDeviceStatus hands out.
     */
    private final Map<String, Map<String, Object>> deviceStatus = new ConcurrentHashMap<>();
    /**
     * Pending control and query callbacks, keyed by the message ID the codec returned; each is
     * removed when its reply is handled or the codec reports an error for it.
     */
    private final Map<Integer, MSmartDataCallback<Map>> callbacks = new ConcurrentHashMap<>();
    private final Handler mainHandler;
    /**
     * Per device ID, maps each message ID to the time in milliseconds it was first reported;
     * handleStatusReport uses it to drop the second copy of a message.
     */
    private Map<String, Map<Integer, Long>> recentMessages = new ConcurrentHashMap<>();
    /**
     * 3 * 60 * 1000 = 180000 ms; recorded message IDs older than this, measured against the
     * incoming message's time, are pruned.
     */
    private final int timeoutMs = 3 * 60 * 1000;


    public static DevicePoolManager getInstance() {
        return instance;
    }

    /**
     * Shared by every pooled channel; it forwards each non-null packet to handleLanStatus.
     */
    private final DeviceChannel.ChannelDataListener channelListener = new DeviceChannel.ChannelDataListener() {
        @Override
        public void onData(DeviceChannel channel, MessagePacket data) {
            if (data != null) {
                DevicePoolManager.this.handleLanStatus(data);
            }
        }
    };

    private final DeviceChannel.ConnectionListener connectionListener = new DeviceChannel.ConnectionListener() {
        @Override
        public void onConnected(DeviceChannel channel) {
            LogUtils.info("Device onConnected: " + channel.getDeviceId() + "  sn:" + channel.getSn() + "  ip: " + channel.getIp());
            // The stored record is found by the channel's serial number; an unknown serial number
            // is only logged.
            Device device = DatabaseManager.getInstance().getDeviceDao().getDeviceBySn(channel.getSn());
            if (device != null) {
                // Makes sure the device is pooled with a channel; if a channel with this serial
                // number already exists, it is returned unchanged.
                getOrCreateDeviceChannel(device);
                device.setLanOnline(true);

                Bundle extra = new Bundle();
                extra.putString("deviceID", device.getDeviceID());
                extra.putString("deviceName", device.getDeviceName());
                extra.putString("deviceType", device.getDeviceType());
                extra.putString("deviceSubType", device.getDeviceSubtype());
                extra.putString("SN", device.getDeviceSN());
                extra.putString("deviceSSID", device.getDeviceSSID());
                extra.putBoolean("isAdded", true);
                // Reports online if either the LAN or the WAN flag is set.
                extra.putBoolean("isOnline", device.isLanOnline() || device.isWanOnline());
                extra.putBoolean("isActivated", true);

                EventDispatcher.getInstance().dispatchEvent(
                        new MSmartEvent(4103,
                                null, extra));

                // Persists the LAN-online flag after listeners have been told.
                DatabaseManager.getInstance().getDeviceDao().updateDevice(device);
            }
        }
        @Override
        public void onConnectFailed(DeviceChannel channel, int errCode) {
            LogUtils.info("Device onConnectFailed: " + channel.getDeviceId() + "  sn:" + channel.getSn() + "  errorCode: " + errCode);
        }

        @Override
        public void onDisconnected(DeviceChannel channel) {
            LogUtils.info("Device onDisconnected: " + channel.getDeviceId() + "  sn:" + channel.getSn() + "  ip: " + channel.getIp());
            // Mirrors onConnected: the LAN flag is cleared, event 4104 is sent and the record is
            // saved.
            Device device = DatabaseManager.getInstance().getDeviceDao().getDeviceBySn(channel.getSn());
            if (device != null) {
                device.setLanOnline(false);

                Bundle extra = new Bundle();
                extra.putString("deviceID", device.getDeviceID());
                extra.putString("deviceName", device.getDeviceName());
                extra.putString("deviceType", device.getDeviceType());
                extra.putString("deviceSubType", device.getDeviceSubtype());
                extra.putString("SN", device.getDeviceSN());
                extra.putString("deviceSSID", device.getDeviceSSID());
                extra.putBoolean("isAdded", true);
                extra.putBoolean("isOnline", device.isLanOnline() ||
                        device.isWanOnline());
                extra.putBoolean("isActivated", true);

                EventDispatcher.getInstance().dispatchEvent(
                        new MSmartEvent(4104,
                                null, extra));

                LogUtils.warn(TAG, "onDisconnected deviceSSID:" + device.getDeviceSSID());
                DatabaseManager.getInstance().getDeviceDao().updateDevice(device);

                // Drops the device's duplicate-message history, so message IDs seen before the
                // disconnect are not treated as repeats later.
                clearRecentMessages(device.getDeviceID());
            }
        }
    };

    private final DeviceScanner.DeviceScanListener scanListener = new DeviceScanner.DeviceScanListener() {

        @Override
        public void onScanStart() {
             /* ignore */
        }

        @Override
        public void onScanStop() {
             /* ignore */
        }

        @Override
        public void onDeviceScanned(DeviceScanResult result) {
            // Only serial numbers that already have a pooled channel are acted on; other scan
            // results are ignored.
            DeviceChannel channel = DevicePoolManager.this.findChannelBySn(result.getDeviceSN());
            if (channel != null) {
                // An ID of "0" never triggers the change event. For example, a channel holding
                // "123" and a scan reporting "456" dispatches 4102 with preDeviceId "123" and
                // curDeviceId "456".
                if (!channel.getDeviceId().equals(result.getDeviceID()) &&
                        !result.getDeviceID().equals("0")) {
                    // 广播更新device id
                    Bundle extra = new Bundle();
                    extra.putString("preDeviceId", channel.getDeviceId());
                    extra.putString("curDeviceId", result.getDeviceID());
                    EventDispatcher.getInstance().dispatchEvent(new MSmartEvent(
                            4102,
                            "DEVICEID UPDATE!OLD:" + channel.getDeviceId()
                                    + " NEW:" + result.getDeviceID(),
                            extra));

                }
                // The reported ID is stored on the channel even when it is "0" or unchanged; the
                // pooled Device keeps its own ID unless updateDeviceId is called.
                channel.setDeviceId(result.getDeviceID());
                // Connects to the scanned IP and port only when not already connected, so repeated
                // scan hits do not reconnect.
                if (!channel.isConnected()) {
                    channel.connect(result.getDeviceIP(), result.getDevicePort());
                }
            }
        }
    };

    private DevicePoolManager() {
        // Bound to the main looper; it delivers control and query callbacks on the main thread
        // when replies arrive on another thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void startScan() {
        DeviceScanner.getInstance().addListener(this.scanListener);
        DeviceScanner.getInstance().startScan();
    }

    /**
     * Mirrors startScan: the listener is detached and scanning stopped.
     */
    public void stopScan() {
        DeviceScanner.getInstance().removeListener(this.scanListener);
        DeviceScanner.getInstance().stopScan();
    }

    /**
     * Null is ignored. A device whose ID is already pooled gets no second entry or channel, but
     * its status map is still created if missing.
     */
    public void addDevice(Device device) {
        if (device == null) return;

        if (findDeviceById(device.getDeviceID()) == null) {
            devices.add(device);

            DeviceChannel channel = new DeviceChannel(device.getDeviceSN(),
                    device.getDeviceID());
            channel.addDataListener(channelListener);
            channel.addConnectionListener(connectionListener);

            DevicePoolManager.this.addDeviceChannel(channel);
        }

        //Device status
        if (!deviceStatus.containsKey(device.getDeviceID())) {
            deviceStatus.put(device.getDeviceID(), new HashMap<String, Object>());
        }
    }

    /**
     * Removes the first device with this serial number and closes its channel; nothing happens
     * when no device matches.
     */
    public void removeDeviceBySn(String sn) {
        Device device = findDeviceBySn(sn);
        if (device != null) {
            devices.remove(device);
            removeChannelBySn(sn);
        }
    }

    public void removeDeviceById(String deviceID) {
        Device device = findDeviceById(deviceID);
        if (device != null) {
            devices.remove(device);
            removeChannelById(deviceID);
        }
    }

    /**
     * Returns the first match; serial numbers are compared case-sensitively here, unlike
     * findChannelBySn.
     */
    public Device findDeviceBySn(String sn) {
        for (Device device : devices) {
            if (device.getDeviceSN().equals(sn)) {
                return device;
            }
        }
        return null;
    }

    public Device findDeviceById(String deviceID) {
        for (Device device : devices) {
            if (device.getDeviceID().equals(deviceID)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Renames only the first channel and the first device whose serial number matches exactly,
     * with a case-sensitive comparison.
     */
    public void updateDeviceId(String sn, String deviceID){
        for (DeviceChannel channel : channels) {
            if (channel.getSn().equals(sn)) {
                channel.setDeviceId(deviceID);
                break;
            }
        }

        for (Device device : devices) {
            if (device.getDeviceSN().equals(sn)) {
                device.setDeviceID(deviceID);
                break;
            }
        }
    }

    /**
     * Throws IllegalArgumentException for a null channel or an empty serial number or ID. A
     * channel whose serial number is already pooled, ignoring case, is silently skipped, so the
     * first channel for a serial number is kept.
     */
    public void addDeviceChannel(DeviceChannel channel) {
        if (channel == null || TextUtils.isEmpty(channel.getSn()) || TextUtils.isEmpty(channel.getDeviceId())) {
            throw new IllegalArgumentException("Add device channel params illegal!");
        }

        if (DevicePoolManager.this.findChannelBySn(channel.getSn()) == null) {
            LogUtils.warn("addDeviceChannel " + channel.getDeviceId());
            channels.add(channel);
        }
    }

    /**
     * Listeners are detached before close, so this manager receives no further callbacks from the
     * channel.
     */
    public void removeChannelBySn(String sn) {
        DeviceChannel deviceChannel = DevicePoolManager.this.findChannelBySn(sn);
        if (deviceChannel != null) {
            deviceChannel.removeConnectionListener(connectionListener);
            deviceChannel.removeDataListener(channelListener);
            deviceChannel.close();
            channels.remove(deviceChannel);
        }
    }

    public void removeChannelById(String deviceID) {
        DeviceChannel deviceChannel = DevicePoolManager.this.findChannelById(deviceID);
        if (deviceChannel != null) {
            deviceChannel.removeConnectionListener(connectionListener);
            deviceChannel.removeDataListener(channelListener);
            deviceChannel.close();
            channels.remove(deviceChannel);
        }
    }

    /**
     * When a channel with this serial number exists, ignoring case, it is returned and the device
     * list is left alone. Otherwise the device is appended without the ID check that addDevice
     * makes, a wired channel is registered, and a status map is ensured.
     */
    public DeviceChannel getOrCreateDeviceChannel(Device device) {
        for (DeviceChannel deviceChannel : channels) {
            if (deviceChannel.getSn().equalsIgnoreCase(device.getDeviceSN())) {
                return deviceChannel;
            }
        }

        devices.add(device);

        DeviceChannel channel = new DeviceChannel(device.getDeviceSN(),
                device.getDeviceID());
        channel.addDataListener(channelListener);
        channel.addConnectionListener(connectionListener);

        DevicePoolManager.this.addDeviceChannel(channel);

        //Device status
        if (!deviceStatus.containsKey(device.getDeviceID())) {
            deviceStatus.put(device.getDeviceID(), new HashMap<String, Object>());
        }

        return channel;
    }

    public DeviceChannel findChannelBySn(String sn) {
        for (DeviceChannel deviceChannel : channels) {
            if (deviceChannel.getSn().equalsIgnoreCase(sn)) {
                return deviceChannel;
            }
        }
        return null;
    }

    /**
     * IDs are compared ignoring case; when nothing matches, an error is logged and null is
     * returned.
     */
    public DeviceChannel findChannelById(String deviceID) {
        LogUtils.debug("getDeviceChannelByID devID:" + deviceID);
        for (DeviceChannel deviceChannel : channels) {
            LogUtils.debug("getDeviceChannelByID getDeviceID:" + deviceChannel.getDeviceId());
            if (deviceChannel.getDeviceId().equalsIgnoreCase(deviceID)) {
                return deviceChannel;
            }
        }

        LogUtils.error(TAG, "Error,getDeviceChannelByID ,DeviceChannel == null devID:" + deviceID);

        return null;
    }

    /**
     * Synchronized entry point for packets delivered from outside the pooled channels; null is
     * ignored.
     */
    public synchronized void onLanData(MessagePacket messagePacket) {
        if (messagePacket != null) {
            handleLanStatus(messagePacket);
        }
    }

    /**
     * Drops packets for devices not in the pool and packets with no body, then runs two stages:
     * event dispatch, and status parsing that can complete a pending callback.
     */
    private void handleLanStatus(MessagePacket messagePacket) {

        byte[] body = messagePacket.getBody();
        String deviceID = messagePacket.getDeviceId();
        Device controlledDevice = DevicePoolManager.this.findDeviceById(deviceID);

        if (controlledDevice == null) {
            LogUtils.warn("error,device == null, return");
            return;
        }
        if (body == null) {
            LogUtils.warn("error,bodyBytes == null, return");
            return;
        }
        LogUtils.warn("---> LAN 设备状态数据上报！！！");
        // Each accepted LAN packet is wrapped as a 4099 event with its raw bytes and the current
        // time. It goes through handleStatusReport as a non-server report, so it is deduplicated
        // against server copies and sent to listeners before any parsing.
        Bundle extraData = new Bundle();
        extraData.putByteArray("byte_array", messagePacket.getRawData());
        extraData.putLong("time", System.currentTimeMillis());
        MSmartEvent event = new MSmartEvent(4099,
                "设备状态数据",
                extraData);
        handleStatusReport(event,false);

        LogUtils.warn(TAG,
                "--->Receive data body :" + ByteConverter.toHexString(body)
                        + " msgType:" + (int) messagePacket.getMessageType()
                        + " deviceType:" + controlledDevice.getDeviceType());

        // Parsing happens only when MSmartConfig is enabled and the device type has more than one
        // character.
        if (MSmartConfig.enabled && !TextUtils.isEmpty(controlledDevice.getDeviceType()) &&
                controlledDevice.getDeviceType().length() > 1) {
            // Upper-cases the type, then drops its first two characters; for example "0xac"
            // becomes "0XAC" and then "AC".
            final String deviceType = controlledDevice.getDeviceType().toUpperCase().substring(2);
            // Only these type codes with one of these two message type values are parsed; any
            // other packet only goes through the event path above.
            if ((deviceType.equals("AC") || deviceType.equals("FC") || deviceType.equals("10") ||
                    deviceType.equals("E2") || deviceType.equals("E1") || deviceType.equals("A1") ||
                    deviceType.equals("B0") || deviceType.equals("B1") || deviceType.equals("B2") ||
                    deviceType.equals("B4") || deviceType.equals("B6") || deviceType.equals("B8") ||
                    deviceType.equals("CA") || deviceType.equals("DA") || deviceType.equals("DB") ||
                    deviceType.equals("E3") || deviceType.equals("EA") || deviceType.equals("ED") ||
                    deviceType.equals("FA") || deviceType.equals("FB") || deviceType.equals("FD") ||
                    deviceType.equals("17")) &&
                    (messagePacket.getMessageType() == 0x20 || messagePacket.getMessageType() == -32736)) {

                // May be null when the device was pooled without a status map being created.
                Map<String, Object> currentStatus = getDeviceStatus(deviceID);
                final Map<String, Object> originalCopy = currentStatus;
                // The codec receives the current status and the body, and returns the parsed
                // parameters or null.
                final Map<String, Object> updatedParams = ProtocolCodec.getInstance().parseStatus(
                        currentStatus, deviceType, controlledDevice.getDeviceSubtype(), messagePacket.getBody());

                final int messageId = messagePacket.getMessageId();
                // The packet's message ID is the key that controlDevice or queryDeviceStatus
                // registered; packets without a registered callback only update the cache.
                final MSmartDataCallback<Map> callback = callbacks.get(messageId);

                // A failed parse completes any waiting callback with null on the current thread
                // and leaves the cache unchanged.
                if (updatedParams == null) {
                    if (callback != null) callback.onComplete(null);
                    return;
                }

                if (updatedParams != null) {
                    // Merges parsed keys over the cached map, overwriting equal keys; when no map
                    // was cached, the parsed map becomes the cache entry.
                    if (currentStatus != null) {
                        for (String key : updatedParams.keySet()) {
                            currentStatus.put(key, updatedParams.get(key));
                        }

                    } else {
                        deviceStatus.put(deviceID, updatedParams);
                    }

                    if (callback != null) {
                        // The callback runs on the main thread: directly if already there,
                        // otherwise posted through mainHandler. It receives the merged cached map
                        // when one existed, otherwise the parsed map.
                        boolean isMainThread = DeviceNameUtils.isMainThread();
                        if (isMainThread) {
                            if (originalCopy != null) {
                                callback.onComplete(originalCopy);
                            } else {
                                callback.onComplete(updatedParams);
                            }
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (originalCopy != null) {
                                        callback.onComplete(originalCopy);
                                    } else {
                                        callback.onComplete(updatedParams);
                                    }
                                }
                            });
                        }
                    }
                    // Removed right after delivery is scheduled, so a later packet with the same
                    // message ID does not call it again.
                    callbacks.remove(messageId);
                }
            }
        }
    }

    /**
     * Returns the cached map object itself, which later reports keep merging into, or null for an
     * unknown ID.
     */
    public Map getDeviceStatus(final String deviceID) {
        return DevicePoolManager.this.deviceStatus.get(deviceID);
    }

    /**
     * When the SDK is disabled this returns without ever calling the callback. A missing device or
     * an empty type yields error 4608.
     */
    public void controlDevice(String deviceID, Map params, final MSmartDataCallback<Map> callback) {
        if (!MSmartConfig.enabled) {
            return;
        }

        Device controlledDevice = DevicePoolManager.this.findDeviceById(deviceID);

        if (controlledDevice == null || TextUtils.isEmpty(controlledDevice.getDeviceType())) {
            MSmartErrorMessage errorMessage = new MSmartErrorMessage();
            errorMessage.setErrorCode(4608);
            callback.onError(errorMessage);
            return;
        }

        final String deviceType = controlledDevice.getDeviceType().toUpperCase().substring(2);
        Map<String, Object> oldStatus = getDeviceStatus(deviceID);

        // The codec's byte result is ignored. Its error path forwards the error and drops the
        // pending callback, using the messageId read from the error's extras.
        int messageId = ProtocolCodec.getInstance().encodeControl(params, oldStatus, deviceType, controlledDevice.getDeviceSubtype(), deviceID, new MSmartDataCallback<byte[]>() {
            @Override
            public void onComplete(byte[] data) {
                handleBytes(data);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                callback.onError(errorMessage);
                Bundle extra = errorMessage.getExtras();
                int messageId = extra.getInt("messageId");
                callbacks.remove(messageId);
            }

            public void handleBytes(byte[] data) {

            }
        });

        // -1 from the codec is treated as failure with error 4608; otherwise the callback waits in
        // callbacks until handleLanStatus sees a reply with this ID.
        if (messageId != -1) {
            callbacks.put(messageId, callback);
        } else {
            MSmartErrorMessage errorMessage = new MSmartErrorMessage();
            errorMessage.setErrorCode(4608);
            callback.onError(errorMessage);
        }
    }

    /**
     * With queryServer false, the callback is answered at once from the cache, which may be null.
     * With true, a query is encoded and the callback is registered the same way as in
     * controlDevice.
     */
    public void queryDeviceStatus(String deviceID, boolean queryServer, final MSmartDataCallback<Map> callback) {
        if (!MSmartConfig.enabled) {
            return;
        }

        if (queryServer) {
            Device controlledDevice = DevicePoolManager.this.findDeviceById(deviceID);

            if (controlledDevice == null || TextUtils.isEmpty(controlledDevice.getDeviceType())) {
                MSmartErrorMessage errorMessage = new MSmartErrorMessage();
                errorMessage.setErrorCode(4608);
                callback.onError(errorMessage);
                return;
            }

            final String deviceType = controlledDevice.getDeviceType().toUpperCase().substring(2);

            int messageId = ProtocolCodec.getInstance().encodeQuery(deviceType, controlledDevice.getDeviceSubtype(), deviceID, new MSmartDataCallback<byte[]>() {

                @Override
                public void onComplete(byte[] data) {
                    handleBytes(data);
                }

                @Override
                public void onError(MSmartErrorMessage errorMessage) {
                    callback.onError(errorMessage);
                    Bundle extra = errorMessage.getExtras();
                    int messageId = extra.getInt("messageId");
                    callbacks.remove(messageId);
                }

                public void handleBytes(byte[] data) {

                }
            });


            LogUtils.debug("Send data messageId :" + messageId);
            if (messageId != -1) {
                callbacks.put(messageId, callback);
            } else {
                MSmartErrorMessage errorMessage = new MSmartErrorMessage();
                errorMessage.setErrorCode(4608);
                callback.onError(errorMessage);
            }
        } else if (callback != null) {
            callback.onComplete(deviceStatus.get(deviceID));
        }
    }

    @Override
    public MSmartErrorMessage handleEvent(final MSmartEvent event) {
        MSmartErrorMessage errorMessage = null;

        if (4099 == event.getEventCode()) {
            LogUtils.debug("---> WAN 设备状态数据上报！！！");
            handleStatusReport(event, true);
        } else if (24581 == event.getEventCode()) {
            String deviceId = event.getExtraData().getString("deviceID");
            clearRecentMessages(deviceId);
            EventDispatcher.getInstance().dispatchEvent(event);
        }

        return errorMessage;
    }

    /**
     * 处理设备状态上报的数据
     */
    private void handleStatusReport(final MSmartEvent event,boolean isFromServer) {

        // Only events with code 4099 are processed; any other code is ignored.
        if (4099 == event.getEventCode()) {

            // The raw packet bytes and receive time come from the extras, set by handleLanStatus
            // for LAN packets or by the event's sender for server reports.
            byte[] wanStatusData = event.getExtraData().getByteArray("byte_array");
            long msgTime = event.getExtraData().getLong("time");

            // A packet that fails to decode drops the whole report.
            MessagePacket pkt = MessagePacket.decode(wanStatusData);
            if (pkt != null) {
                String deviceId = pkt.getDeviceId();

                boolean isNeedDispatch = true;
                //如果通过局域网连接设备成功，则过滤掉来自服务器的状态数据，不上报给应用层
                if (isFromServer) {
                    DeviceChannel deviceChannel = findChannelById(deviceId);
                    if (deviceChannel != null && deviceChannel.isConnected()) {
                        LogUtils.warn(TAG, "handleDeviceStatusReport wan return");
                        return;
                    }
                }

                int messageID = pkt.getMessageId();
                // Prunes stale IDs first, then checks for a repeat. For example, a LAN message 7
                // at t=1000 is recorded and dispatched; a server copy of 7 at t=1500 is suppressed
                // and its entry removed, so a third arrival would be dispatched again.
                if (recentMessages.containsKey(deviceId)) {
                    Map<Integer, Long> recentDeviceMessages = recentMessages.get(deviceId);

                    // ConcurrentHashMap iterators tolerate removal during iteration, so pruning
                    // inside the loop does not throw.
                    for (Map.Entry entry : recentDeviceMessages.entrySet()) {
                        Long lastMsgTime = (Long) entry.getValue();
                        if ((msgTime - lastMsgTime) > this.timeoutMs) {
                            recentDeviceMessages.remove(entry.getKey());
                        }
                    }

                    //消息已上报过，不处理
                    if (recentDeviceMessages.containsKey(messageID)) {
                        isNeedDispatch = false;
                        recentDeviceMessages.remove(messageID);
                    } else {
                        //消息未上报过，在未超时期间，进行上报
                        recentDeviceMessages.put(messageID, msgTime);
                    }
                    recentMessages.put(deviceId, recentDeviceMessages);

                } else {
                    // The first message seen for a device starts its history with this ID.
                    Map<Integer, Long> recentDeviceMessages = new ConcurrentHashMap<>();
                    recentDeviceMessages.put(messageID, msgTime);
                    recentMessages.put(deviceId, recentDeviceMessages);
                }

                if (isNeedDispatch) {
                    // The event's own Bundle is edited in place: the raw bytes are swapped for the
                    // body under "data", the message ID is narrowed to a short (70000 becomes
                    // 4464) and the device ID is added.
                    Bundle extraData = event.getExtraData();
                    extraData.remove("byte_array");
                    extraData.putByteArray("data", pkt.getBody());
                    extraData.putShort("messageID", (short) messageID);
                    extraData.putString("deviceID", deviceId);
                    LogUtils.warn(TAG, "dispatchSDKEvent EVENT_CODE_DEVICE_STATUS_REPORT");
                    event.setExtraData(extraData);
                    EventDispatcher.getInstance().dispatchEvent(event);
                }
            }
        }
    }

    /**
     * After this, every message ID from the device is treated as first seen.
     */
    private void clearRecentMessages(String deviceId){
        if (recentMessages.containsKey(deviceId)) {
            recentMessages.remove(deviceId);
        }
    }
}
