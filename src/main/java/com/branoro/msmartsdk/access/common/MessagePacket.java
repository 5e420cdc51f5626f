/*
 * Builds and parses the binary frames exchanged with a device: a fixed 40-byte header, an optional
 * body and a 16-byte trailing checksum. create fills the fields, encrypts the body when asked and
 * calls encode. encode lays out the header, signs everything before the trailer and caches the
 * bytes in rawData. decode runs the other way: it checks the leading bytes, verifies the checksum
 * when flagged, decrypts the body and keeps the input as rawData. The shared sequence counter
 * hands out message ids through nextMessageId.
 */
package com.branoro.msmartsdk.access.common;

import android.text.TextUtils;

import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessagePacket {

    /**
     * Shared by every packet in the process. It starts at 1 and is advanced atomically by
     * nextMessageId, so concurrent callers never get the same value until it wraps past
     * Integer.MAX_VALUE.
     */
    public final static AtomicInteger sequence = new AtomicInteger(1);

    /**
     * encode writes these at offsets 0 and 1, while decode checks the first two input bytes
     * directly rather than this field.
     */
    private byte[] magic = new byte[]{'Z','Z'};
    private byte version = 1;
    /**
     * Low nibble of byte 3. A value of 1 sends the body through eaes32WithoutKey in create and
     * through daes32WithoutKey in decode.
     */
    private byte encryptType;
    /**
     * High nibble of byte 3. encode signs the frame only when this is 1, while decode keeps the
     * nibble unshifted and only tests it against zero.
     */
    private byte checksumType;
    /**
     * Whole frame size in bytes, including header and checksum, recomputed by encode. decode reads
     * it but sizes the body from the input length instead.
     */
    private short length;
    private short messageType;
    private int messageId;
    /**
     * Eight bytes from buildTimestamp, replaced on every encode.
     */
    private byte[] timestamp;
    private byte[] deviceId;
    private byte[] reserved;
    /**
     * Source and target ids default to six zero bytes; decode fills only sourceId.
     */
    private byte[] sourceId = new byte[6];
    private byte[] targetId = new byte[6];
    private byte[] body;
    private byte[] checksum;

    private byte[] rawData;

    public short getMessageType() {
        return messageType;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getDeviceId() {
        return ByteConverter.longToString(ByteConverter.bytesToLong(deviceId));
    }

    public void setReserved(byte[] reserved){
        this.reserved = reserved;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Encodes lazily only when nothing is cached, so after create or decode this returns the
     * stored frame without re-stamping the time.
     */
    public byte[] getRawData() {
        if(rawData == null || rawData.length == 0) {
            rawData = encode();
        }
        return rawData;
    }

    /**
     * Fixed layout: magic at 0-1, version 2, flags 3, length 4-5, type 6-7, id 8-11, timestamp
     * 12-19, device id 20-25, reserved 26-27, source 28-33, target 34-39, body from 40, and the
     * checksum in the last 16 bytes. deviceId and reserved must already be set, as create does, or
     * the copies throw.
     */
    public byte[] encode() {
        // Example: a 10-byte body gives 56 + 10 = 66 bytes, so the body fills 40..49 and the
        // checksum 50..65. Above 32711 body bytes the short cast wraps, and the allocation or the
        // copies throw.
        length = (short) (56 + (this.body == null ? 0 : this.body.length));
        this.timestamp = MessagePacket.buildTimestamp();
        byte[] buffer = new byte[length];

        System.arraycopy(this.magic, 0, buffer, 0, 2);
        buffer[2] = this.version;

        // checksumType goes in the high nibble and encryptType in the low one, so both set to 1
        // gives 0x11.
        buffer[3] = (byte) (this.checksumType << 4 | this.encryptType);

        System.arraycopy(ByteConverter.toBytes(this.length), 0, buffer, 4, 2);
        System.arraycopy(ByteConverter.toBytes(this.messageType), 0, buffer, 6, 2);
        System.arraycopy(ByteConverter.toBytes(this.messageId), 0, buffer, 8, 4);
        System.arraycopy(this.timestamp, 0, buffer, 12, 8);
        System.arraycopy(this.deviceId, 0, buffer, 20, 6);
        System.arraycopy(this.reserved, 0, buffer, 26, 2);
        System.arraycopy(this.sourceId, 0, buffer, 28, 6);
        System.arraycopy(this.targetId, 0, buffer, 34, 6);
        if(this.body != null && this.body.length > 0){
            System.arraycopy(this.body, 0, buffer, 40, this.body.length);
        }

        // The trailer is always 16 bytes and always written, so unsigned frames carry 16 zero
        // bytes there.
        checksum = new byte[16];
        if (1 == checksumType) {
            // Signs every byte before the trailer. A longer digest is truncated to 16 bytes and a
            // shorter one zero-padded, the same way decode builds its expected value.
            byte[] data = Arrays.copyOfRange(buffer, 0, buffer.length - checksum.length);
            byte[] sign = EncodeAndDecodeUtils.getInstance().emd5WithoutKey(data);
            int size = sign.length < checksum.length ? sign.length : checksum.length;
            System.arraycopy(sign, 0, checksum, 0, size);
        }

        if (checksum != null ) {
            System.arraycopy(checksum, 0, buffer, buffer.length - checksum.length, checksum.length);
        }
        rawData = buffer;
        return buffer;
    }


    public static MessagePacket decode(byte[] data) {
        // Input that is too short or has the wrong leading bytes yields null rather than an
        // exception.
        if (data == null || data.length < 46 || data[0] != 90 || data[1] != 90) {
            return null;
        }

        try {
            MessagePacket packet = new MessagePacket();


            packet.magic = new byte[]{data[0], data[1]};
            packet.version = data[2];
            packet.encryptType = data[3];
            // The high nibble is kept as is, so a frame encoded with checksumType 1 reads as 0x10
            // here; the code below only tests it against zero.
            packet.checksumType = (byte) (packet.encryptType & 0xf0);
            packet.encryptType = (byte) (packet.encryptType & 0x0f);


            packet.length = ByteConverter.bytesToShort(new byte[]{data[4], data[5]});
            packet.messageType = ByteConverter.bytesToShort(new byte[]{data[6], data[7]});
            packet.messageId = ByteConverter.bytesToInt(new byte[]{data[8], data[9], data[10], data[11]});
            packet.timestamp = Arrays.copyOfRange(data, 12, 20);
            packet.deviceId = Arrays.copyOfRange(data, 20, 26);
            packet.reserved = new byte[]{data[26], data[27]};
            packet.sourceId = Arrays.copyOfRange(data, 28, 34);

            // Recomputes the signature over everything before the last 16 bytes, pads or truncates
            // it to 16 like encode, and rejects the frame on any mismatch.
            if (packet.checksumType != 0) {
                if (data.length < 40 + 16) {
                    return null;
                }
                byte[] expected = new byte[16];
                byte[] sign = EncodeAndDecodeUtils.getInstance().emd5WithoutKey(Arrays.copyOfRange(data, 0, data.length - 16));
                int size = sign.length < expected.length ? sign.length : expected.length;
                System.arraycopy(sign, 0, expected, 0, size);
                if (!MessageDigest.isEqual(expected, Arrays.copyOfRange(data, data.length - 16, data.length))) {
                    return null;
                }
            }

            // Body length comes from the input size, not the length field. A signed 66-byte frame
            // gives 66 - 56 = 10 bytes, while an unsigned frame takes everything after byte 40.
            byte[] body = new byte[data.length - (packet.checksumType != 0 ? 40 + 16 : 40)];

            System.arraycopy(data, 40, body, 0, body.length);

            // An empty body becomes null, as it does in create.
            if (body.length > 0){
                if (packet.encryptType == 1) {
                    packet.body = EncodeAndDecodeUtils.getInstance().daes32WithoutKey(body);
                } else {
                    packet.body = body;
                }
            } else {
                packet.body = null;
            }

            if (packet.checksumType != 0) {
                packet.checksum = new byte[16];
                System.arraycopy(data, data.length - 16, packet.checksum, 0, 16);
            }

            packet.rawData = data;
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param body 包体数据
     * @param messageType 指令类型
     * @param messageId 消息id
     * @param deviceId 设备 apid
     * @param isSign 是否签名
     * @param isEncrypt 是否加密
     */
    public static MessagePacket create(byte[] body, short messageType, int messageId, String deviceId, boolean isSign, boolean isEncrypt) {

        // A null or empty device ID yields null before anything is built.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        try {
            MessagePacket packet = new MessagePacket();

            packet.encryptType = isEncrypt ? (byte) 1 : 0;
            packet.checksumType = isSign ? (byte) 1 : 0;
            packet.messageType = messageType;
            packet.messageId = messageId;

            // The ID string's bytes are reversed, then copied into six bytes. Shorter input leaves
            // trailing zeros, and longer input keeps only the first six reversed bytes.
            byte[] deviceIdBytes = ByteConverter.reverseBytes(ByteConverter.stringToBytes(deviceId));

            packet.deviceId = new byte[6];

            int size = deviceIdBytes.length < packet.deviceId.length ? deviceIdBytes.length : packet.deviceId.length;

            System.arraycopy(deviceIdBytes, 0, packet.deviceId, 0, size);
            packet.reserved = new byte[2];

            if (body != null && body.length > 0 ) {
                // The body is copied first, so later changes to the caller's array do not reach
                // the packet.
                byte[] temp = Arrays.copyOfRange(body, 0, body.length);
                if (packet.encryptType == 1) {
                    temp = EncodeAndDecodeUtils.getInstance().eaes32WithoutKey(temp);
                }
                packet.body = temp;
            }

            // Encoding here stamps the time and fills rawData, so getRawData later returns this
            // exact frame.
            packet.encode();
            return packet;
        } catch (Exception e) {
            // Failures in conversion, encryption or encoding are logged and turned into null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return 时间戳
     */
    public static byte[] buildTimestamp() {
        // Fills from the end. Bytes 7 and 6 hold the leading and trailing two digits of a
        // four-digit year, then month, day, hour, minute and second run down to byte 1.
        byte[] timestamp = new byte[8];
        Calendar calendar = Calendar.getInstance();
        String yearStr = String.valueOf(calendar.get(Calendar.YEAR));
        timestamp[7] = (byte) Integer.parseInt(yearStr.substring(0, 2));
        timestamp[6] = (byte) Integer.parseInt(yearStr.substring(2, 4));
        // Calendar.MONTH is zero-based, and Calendar.HOUR_OF_DAY is the 24-hour value from 0 to 23.
        timestamp[5] = (byte) calendar.get(Calendar.MONTH);
        timestamp[4] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        timestamp[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        timestamp[2] = (byte) calendar.get(Calendar.MINUTE);
        timestamp[1] = (byte) calendar.get(Calendar.SECOND);
        // Milliseconds up to 999 do not fit a byte, so only the low 8 bits remain; for example,
        // 300 becomes 44.
        timestamp[0] = (byte) calendar.get(Calendar.MILLISECOND);
        return timestamp;
    }

    /**
     * @return 消息id
     */
    public static int nextMessageId() {
        // Returns the current value and then advances it, so the first call gives 1.
        return sequence.getAndIncrement();
    }
}
