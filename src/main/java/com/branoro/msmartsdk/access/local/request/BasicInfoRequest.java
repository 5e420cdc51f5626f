/*
 * Stores the header values and the payload, and builds the frame through PacketFrame only when
 * toBytes is called.
 */
package com.branoro.msmartsdk.access.local.request;

import com.branoro.msmartsdk.access.common.PacketFrame;

/**
 * Asks a device for its type, subtype and version: a device frame of the given message type.
 */
public class BasicInfoRequest {
    private final byte deviceType;
    private final byte sequence;
    private final byte messageType;
    private final byte[] payload;

    public BasicInfoRequest(byte deviceType, byte sequence, byte messageType, byte[] payload) {
        this.deviceType = deviceType;
        this.sequence = sequence;
        this.messageType = messageType;
        // The payload array is kept as given, so changes made to it before toBytes show up in the
        // frame.
        this.payload = payload;
    }

    public byte[] toBytes() {
        // A fresh frame is built on each call; PacketFrame.build takes the payload, the sequence,
        // the device type and then the message type.
        return PacketFrame.build(payload, sequence, deviceType, messageType).getRawBytes();
    }
}
