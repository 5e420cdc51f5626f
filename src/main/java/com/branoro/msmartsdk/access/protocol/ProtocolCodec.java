/*
 * Turns status maps into frames on a device's channel and reads status text back into maps.
 * encodeControl merges the old status with the changes, encodeStatus writes the text, and send
 * finds the channel in the device pool, sends the frame and reports through the callback.
 * parseStatus does the reverse for a received body. The class keeps no state beyond its singleton.
 */
package com.branoro.msmartsdk.access.protocol;

import android.os.Bundle;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.local.DeviceChannel;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Status protocol of the controllable appliances: a status is a set of named values, sent and
 * reported as the text "name=value;name=value" in a frame of type 0x20 (the device answers with
 * 0x8020). A control frame carries the whole new status, a query frame is empty.
 */
public class ProtocolCodec {

    /**
     * Control and query frames both use this type; they differ only in the body.
     */
    public static final short STATUS_REQUEST = 0x20;

    private static final ProtocolCodec INSTANCE = new ProtocolCodec();

    public static ProtocolCodec getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the old status with the given values changed; returns the frame's message id, or
     * -1 when the device has no connected channel.
     */
    public int encodeControl(Map params, Map oldStatus, String deviceType, String deviceSubtype, String deviceID,
                             MSmartDataCallback<byte[]> callback) {
        // A TreeMap sorts the keys, so the same status always yields the same text. Keys become
        // strings, and params override the old values. Example: old {power=on, mode=cool} with
        // params {mode=heat} gives "mode=heat;power=on".
        Map<String, Object> status = new TreeMap<>();
        if (oldStatus != null) {
            for (Object key : oldStatus.keySet()) {
                status.put(String.valueOf(key), oldStatus.get(key));
            }
        }
        if (params != null) {
            for (Object key : params.keySet()) {
                status.put(String.valueOf(key), params.get(key));
            }
        }
        return send(encodeStatus(status), deviceID, callback);
    }

    public int encodeQuery(String deviceType, String deviceSubtype, String deviceID, MSmartDataCallback<byte[]> callback) {
        // An empty body asks for the current status.
        return send(new byte[0], deviceID, callback);
    }

    /** The values a status report carries; null when the body is not a status. */
    public Map<String, Object> parseStatus(Map<String, Object> currentStatus, String deviceType, String deviceSubtype,
                                           byte[] body) {
        if (body == null) {
            return null;
        }
        // An empty body yields an empty map, not null.
        String text = new String(body, StandardCharsets.UTF_8);
        Map<String, Object> status = new HashMap<>();
        for (String pair : text.split(";")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            // A single pair without '=' or with an empty name makes the whole body count as not a
            // status.
            if (index <= 0) {
                return null;
            }
            // Everything after the first '=' is the value, kept as a string. "a=b=c" gives a the
            // value "b=c", and numbers come back as text. A repeated name keeps its last value.
            status.put(pair.substring(0, index), pair.substring(index + 1));
        }
        return status;
    }

    private static byte[] encodeStatus(Map<String, Object> status) {
        // Nothing is escaped. Keys must not contain '=' or ';', and values must not contain ';',
        // for parseStatus to read the text back. A null value is written as "null".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : status.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private int send(byte[] body, String deviceID, MSmartDataCallback<byte[]> callback) {
        DeviceChannel channel = DevicePoolManager.getInstance().findChannelById(deviceID);
        // A missing or disconnected channel returns -1 without calling the callback.
        if (channel == null || !channel.isConnected()) {
            return -1;
        }
        // The id is taken before the frame is built, so it is used up even when sending fails.
        int messageId = MessagePacket.nextMessageId();
        MessagePacket packet = MessagePacket.create(body, STATUS_REQUEST, messageId, deviceID, true, true);
        // A non-positive result from sendPacket counts as failure. The error carries code 4611 and
        // the message id, and the id is still returned.
        if (packet == null || channel.sendPacket(packet) <= 0) {
            Bundle extras = new Bundle();
            extras.putInt("messageId", messageId);
            callback.onError(new MSmartErrorMessage(4611, "Send failed", extras));
            return messageId;
        }
        // onComplete means the frame was handed to the channel. It receives the sent body, not the
        // device's reply.
        callback.onComplete(body);
        return messageId;
    }
}
