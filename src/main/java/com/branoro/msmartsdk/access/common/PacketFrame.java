/*
 * Builds and parses byte frames: header 0xAA, length, device type, XOR check byte, two zero bytes,
 * message type, two reserved bytes, sequence, payload and a trailing checksum. build computes the
 * checksum before encodeRaw because encodeRaw writes it into rawBytes; parse reads the same
 * positions back.
 */
package com.branoro.msmartsdk.access.common;

import java.util.Random;

public class PacketFrame {
    private byte header;
    private byte length;
    private byte deviceType;
    private byte xorChecksum;
    private byte reserved1;
    private byte reserved2;
    private byte messageType;
    private byte sequence;
    private byte[] payload;
    private byte checksum;
    private byte[] rawBytes;

    private static final Random random = new Random();

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    /**
     * 解析以 0xAA 开头、至少 11 字节的数据帧
     */
    public static PacketFrame parse(byte[] encoded) {
        // Only the header and the minimum size are checked; the length and checksum bytes are kept
        // as received.
        if (encoded == null || encoded.length < 11 || (byte) 0xAA != encoded[0]) {
            return null;
        }

        PacketFrame packet = new PacketFrame();
        packet.header = encoded[0];
        packet.length = encoded[1];
        packet.deviceType = encoded[2];
        packet.xorChecksum = encoded[3];
        packet.messageType = encoded[6];
        packet.reserved1 = encoded[7];
        packet.reserved2 = encoded[8];
        packet.sequence = encoded[9];

        // The payload is the bytes from index 10 up to the last, so 11 bytes give an empty one.
        byte[] payloadBytes = new byte[encoded.length - 11];
        System.arraycopy(encoded, 10, payloadBytes, 0, encoded.length - 11);
        packet.payload = payloadBytes;
        packet.checksum = encoded[encoded.length - 1];

        packet.rawBytes = encoded;

        return packet;
    }

    public static PacketFrame build(byte[] payload, byte sequence, byte deviceType, byte messageType) {
        PacketFrame packet = new PacketFrame();

        // 包头
        packet.header = (byte) 0xAA;
        // 包长度
        if (payload != null) {
            // Length covers all bytes but the header; payloads over 117 bytes would make this
            // signed byte negative.
            packet.length = (byte) (10 + payload.length);
        } else {
            packet.length = 10;
        }

        // 设备类型
        packet.deviceType = deviceType;
        // 校验码 包长度 ^ 设备类型
        packet.xorChecksum = (byte) (packet.length ^ packet.deviceType);
        // 消息类型
        packet.messageType = messageType;
        // 保留
        packet.reserved1 = 0x00;
        packet.reserved2 = 0x00;
        // 帧序号
        packet.sequence = sequence;

        packet.payload = payload;
        packet.computeChecksum();
        packet.encodeRaw();

        return packet;
    }


    /**
     * Sums the field bytes after the header as signed values and negates the total; the cast keeps
     * the low 8 bits. For example, length 10, type 1, XOR 11, message 2, sequence 3 and no payload
     * sum to 27 and give 0xE5.
     */
    private void computeChecksum() {
        int sum = length + deviceType + xorChecksum + messageType
                + reserved1 + reserved2 + sequence;
        if (payload != null) {
            for (byte b : payload) {
                sum += b;
            }
        }
        checksum = (byte) (~sum + 0x01);
    }

    private void encodeRaw() {

        byte[] bytes = new byte[length + 1];

        bytes[0] = header;
        bytes[1] = length;
        bytes[2] = deviceType;
        bytes[3] = xorChecksum;
        bytes[4] = 0;
        bytes[5] = 0;
        bytes[6] = messageType;
        bytes[7] = reserved1;
        bytes[8] = reserved2;
        bytes[9] = sequence;
        if (payload != null) {
            System.arraycopy(payload, 0, bytes, 10, payload.length);
        }
        bytes[bytes.length - 1] = checksum;

        rawBytes = bytes;
    }

    /**
     * Returns 1 to 254 inclusive, so never 0 or 0xFF.
     */
    public static byte randomByte() {
        return (byte) (1 + random.nextInt(254));
    }
}
