/*
 * Frames and unframes device traffic over UDP and TCP. Incoming data is sorted by the two magic
 * bytes and the low nibble of header byte 5 into four cases: pass-through, plain body or ERROR
 * reply, key-agreement response, or encrypted data. Encrypted data is decrypted with AesCipher,
 * checked against its MAC by SignatureVerifier and checked against a sequence counter. Outgoing
 * messages get a 2-byte counter and block padding, are hashed with a 6-byte header built here,
 * then encrypted and framed as header, ciphertext and MAC. Per-device state (valid flag, status,
 * UDP sequence, TCP key) lives in DeviceSession objects from the DeviceManager singleton,
 * per-connection counters live in SstSocket, and keys come from KeyManager.
 */
package com.branoro.msmartsdk.access.security.secsmarts.codec;

import com.branoro.msmartsdk.access.security.secsmarts.SstSocket;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceSession;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceManager;
import com.branoro.msmartsdk.access.security.secsmarts.manager.KeyManager;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.keyagreement.KeyAgreementCipher;
import com.branoro.msmartsdk.access.security.secsmarts.util.ByteUtils;
import com.branoro.msmartsdk.access.security.secsmarts.util.SecFlags;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.net.DatagramPacket;
import java.util.Arrays;

public class PacketCodec {

    private DeviceManager deviceManager;

    /**
     * Two-byte frame prefix, used both to recognise incoming frames and to start every header that
     * buildHeader writes.
     */
    public final byte[] magicBytes;

    public PacketCodec() {
        deviceManager = DeviceManager.getInstance();
        magicBytes = new byte[]{(byte) 0x83, (byte) 0x70};
    }

    /**
     * True for a missing or zero-length command, and also when the low nibble of its first byte is
     * 15, the value decodeFromDevice treats as an unencrypted body or ERROR reply.
     */
    private boolean isEmpty(byte[] cmd) {
        return cmd == null || cmd.length <= 0 || (cmd[0] & 0x0F) == 15;
    }

    /**
     * Buffers shorter than two bytes are rejected here before the comparison is handed to
     * ByteUtils.bytesEqual.
     */
    public boolean hasMagic(byte[] sstBuffer) {
        if (sstBuffer == null || sstBuffer.length < 2) {
            return false;
        }
        return ByteUtils.bytesEqual(magicBytes, sstBuffer);
    }

    /**
     * Returns false only when a datagram without the magic prefix arrives while
     * SecFlags.openEncode is off; every other outcome rewrites the packet's data in place or
     * throws SstException.
     */
    public boolean decodeUdp(DatagramPacket packet) throws SstException {
        // getData may be a larger buffer, so only the first getLength bytes form this datagram.
        byte[] sstBuffer = Arrays.copyOfRange(packet.getData(), 0, packet.getLength());
        // If the datagram is shorter than two bytes, copyOfRange pads with zeros, so it takes the
        // non-magic branch.
        byte[] cmdMac = Arrays.copyOfRange(sstBuffer, 0, 2);
        String ip = packet.getAddress().getHostAddress();
        // The session is found by sender address, created if absent, and used below for the key,
        // the valid flag and the sequence.
        DeviceSession device = deviceManager.findByIp(ip);
        if (device == null) {
            device = deviceManager.getOrCreateByIp(ip);
        }
        // 不需要密钥协商，直接走明文
        if (!Arrays.equals(cmdMac, ByteUtils.fromHex("8370"))) {
            // openEncode decides whether unframed device data is accepted; accepting it marks the
            // device valid, which makes later encode and decode calls pass data through.
            if (SecFlags.openEncode) {
                device.setValid(true);
                packet.setData(sstBuffer);
                return true;
            } else {
                return false;
            }
        }

        // A magic-prefixed frame means the device uses the secured format, so the pass-through
        // flag is cleared before parsing.
        device.setValid(false);

        PacketLayout layout = new PacketLayout("udp");
        // 获取报文头部
        byte[] header = layout.getHeader(sstBuffer);
        // 获取报文所承载信息号
        byte[] cmd = layout.getCommand(header);
        // 获取报文Nonce
        byte[] tail = layout.getTrailer(sstBuffer);

        if (sstBuffer.length <= 8 || !hasMagic(sstBuffer)) {
            throw new SstException(214);
        }

        // Command nibble 15 carries an unencrypted body. The text ERROR drops the device session
        // (code 114); any other body is passed with the trailer to processReply and becomes the
        // packet data.
        if (isEmpty(cmd)) {
            byte[] bodyMsg = layout.getUdpPayload(sstBuffer);
            String errorBody = new String(bodyMsg);
            if ("ERROR".equals(errorBody)) {
                deviceManager.clearDevice(device);
                throw new SstException(114);
            } else {
                deviceManager.processReply(device, tail);
                packet.setData(bodyMsg);
            }
        } else {
            // Decryption needs the session's TCP key; without one the frame fails with 213.
            String deviceKey = deviceManager.findByIp(ip).getTcpKey();
            if (deviceKey == null) {
                throw new SstException(213);
            }
            //获取发送报文的负载
            byte[] payload = layout.getPayload(sstBuffer);
            byte[] dec = AesCipher.getInstance().decryptWithKeyString(payload, deviceKey);
            int nonce = layout.readHeaderCount(dec);
            byte[] mac = layout.getMac(sstBuffer);
            // Rebuilds header, decrypted body (counter, message, padding) and received MAC in the
            // order encodeUdp hashes and frames them, so SignatureVerifier.verify can check the
            // MAC.
            byte[] head = new byte[header.length + dec.length + mac.length];
            System.arraycopy(header, 0, head, 0, header.length);
            System.arraycopy(dec, 0, head, header.length, dec.length);
            System.arraycopy(mac, 0, head, header.length + dec.length, mac.length);
            int len = layout.getPadLength(sstBuffer);
            // Drops the 2-byte counter at the front and the pad bytes at the end; a 16-byte
            // decrypted block with pad length 4 yields bytes 2 to 11, the 10 message bytes.
            byte[] desPayload = Arrays.copyOfRange(dec, 2, dec.length - len);

            LogUtils.logInfo("udpPacketAnalyze Ip " + ip + " plainText:" + ByteConverter.bytesToString(desPayload));

            // The packet holds the plaintext from here on, even if the MAC or sequence check below
            // throws.
            packet.setData(desPayload);

            layout.writeSequence(head);
            // 获取摘要验证
            boolean verify = SignatureVerifier.verify(head);
            if (!verify) {
                LogUtils.logWarn("Attention：UdpData is modified!!!");
                throw new SstException(331);
            }

            // A counter rejected by acceptSequence drops the session and fails with 35. An
            // accepted one becomes the session's sequence, which encodeUdp then increments for its
            // next outgoing counter.
            if (!device.acceptSequence(nonce)) {
                deviceManager.clearDevice(device);
                LogUtils.logWarn("Attention：UdpData's count is wrong!!!");
                throw new SstException(35);
            }
            device.setSequence(nonce);
        }
        return true;
    }

    /**
     * Order matters: the valid flag and AP status (0) are checked before any parsing, so those
     * devices get raw data back. Returns null when pass-through is off, for unknown command values
     * and when the needed key is missing.
     */
    public byte[] decodeFromDevice(byte[] sstBuffer, DeviceSession device, SstSocket socket, byte[] key) throws SstException {

        if (device.isValid()) {
            if (SecFlags.openEncode) {
                return sstBuffer;
            } else {
                return null;
            }
        }

        if (device.getStatus() == 0) {
            //ap模式下，无法进行密钥协商，直接返回数据
            LogUtils.logInfo("socket = " + socket.hashCode() + "device: " + device.getIp() + "is DEVICE_STATUS_AP");
            return sstBuffer;
        }

        if (!hasMagic(sstBuffer)) {
            throw new SstException(214);
        }
        // The low nibble of header byte 5 is the packet type; buildHeader puts the padding length
        // in the high nibble and type 6 in the low one.
        byte cmd = (byte) (sstBuffer[5] & 0x0f);
        if ((cmd & 0x0F) == 15) {
            PacketLayout layout = new PacketLayout("tcp");
            byte[] bodyMsg = layout.getUdpPayload(sstBuffer);
            String content = new String(bodyMsg);
            // An ERROR body drops only this socket from the session and fails with 114.
            if ("ERROR".equals(content)) {
                LogUtils.logWarn("socket: " + socket.hashCode() + " ERROR");
                deviceManager.clearDeviceSocket(device, socket);
                throw new SstException(114);
            } else {
                return bodyMsg;
            }
        } else {
            // Encrypted types need more than the 8 header bytes; shorter buffers fail with 500.
            if (sstBuffer.length <= 8) {
                LogUtils.logWarn("socket: " + socket.hashCode() + " 数据包长度问题, sstBuf.length=" + sstBuffer.length);
                throw new SstException(500);
            }
            switch (cmd) {
                // 密钥协商响应
                case 1:
                    LogUtils.logWarn("socket: " + socket.hashCode() + " SstSetting.RESPONSE_CMD");
                    // The key passed in by the caller, not a KeyManager lookup, decrypts the
                    // key-agreement response.
                    return decryptResponse(sstBuffer, device, socket, key);
                // 加密数据
                case 3:
                    // Incoming data uses the socket's key of type 2, while encodeTcp encrypts with
                    // type 0.
                    String k1 = KeyManager.getInstance().getKeyBySocket(socket, 2);
                    return decodeTcpData(sstBuffer, device, socket, k1);
                default:
                    return null;
            }
        }
    }

    /**
     * Decrypts with the hex form of mySecret and combines the result with mySecret's raw bytes
     * through ByteUtils.xor. A null secret is logged and yields null instead of throwing.
     */
    private byte[] decryptResponse(byte[] message, DeviceSession device, SstSocket socket, byte[] mySecret) throws SstException {
        if (mySecret == null) {
            LogUtils.logDebug("k1 is null, ip: " + device.getIp() + "socket hashCode: = " + socket.hashCode());
            return null;
        }
        KeyAgreementCipher ka = new KeyAgreementCipher();
        String secretKey = ByteUtils.toHex(mySecret);
        byte[] desResMsg = ka.decryptTcpPacket(message, secretKey);
        return ByteUtils.xor(mySecret, desResMsg);
    }

    /**
     * Same layout as the encrypted UDP branch, but the counter is tracked per socket rather than
     * per device, and a failed MAC drops only this socket (code 332).
     */
    private byte[] decodeTcpData(byte[] sstBuf, DeviceSession device, SstSocket socket, String k1) throws SstException {
        if (k1 == null) {
            LogUtils.logDebug("key is null, ip: " + device.getIp() + "socket hashCode: = " + socket.hashCode());
            return null;
        }

        PacketLayout layout = new PacketLayout("tcp");
        byte[] payload = layout.getPayload(sstBuf);
        byte[] encMsg = AesCipher.getInstance().decryptWithKeyString(payload, k1);
        byte[] header = layout.getHeader(sstBuf);
        byte[] mac = layout.getMac(sstBuf);

        byte[] head = new byte[header.length + encMsg.length + mac.length];
        System.arraycopy(header, 0, head, 0, header.length);
        System.arraycopy(encMsg, 0, head, header.length, encMsg.length);
        System.arraycopy(mac, 0, head, header.length + encMsg.length, mac.length);

        int decRecvCount = layout.readHeaderCount(encMsg);

        boolean verify = SignatureVerifier.verify(head);
        if (!verify) {
            LogUtils.logWarn("socket: " + socket.hashCode() + "Attention:TcpData is modified!!!");
            deviceManager.clearDeviceSocket(device, socket);
            throw new SstException(332);
        }

        // The stored count is incremented to get the lowest count allowed. If it was 5, then 6 or
        // higher passes and 5 counts as a replay, which drops the socket and fails with 34.
        socket.setRecvSeq(socket.getRecvSeq() + 1);
        boolean isReplay = false;
        // The single exception: when the expected value is exactly 65534 and the received count is
        // 0, the frame is accepted.
        if (socket.getRecvSeq() == ((1 << 16) - 2) && (0 == decRecvCount)) {
            isReplay = false;
        } else {
            if (decRecvCount < socket.getRecvSeq()) {
                isReplay = true;
            }
        }

        if (isReplay) {
            deviceManager.clearDeviceSocket(device, socket);
            LogUtils.logWarn("Attention:TcpData occur replay attack!!!, recvCount = " + decRecvCount + " socket getRecvCount() = " + socket.getRecvSeq());
            throw new SstException(34);
        } else {
            // Gaps are allowed, and the received count is stored as is: after a jump from 6 to 9,
            // the next frame must carry at least 10.
            socket.setRecvSeq(decRecvCount);
        }

        int len = layout.getPadLength(sstBuf);
        return Arrays.copyOfRange(encMsg, 2, encMsg.length - len);
    }

    /**
     * The broadcast address gets the message back unframed, without a session lookup.
     */
    public byte[] encodeUdp(byte[] msg, String ip, int keyType) throws SstException {
        if ("255.255.255.255".equals(ip)) {
            return msg;
        }

        DeviceSession device = deviceManager.findByIp(ip);

        // A session with a UDP id is required; otherwise the call fails with 22224.
        if (device == null || device.getUdpId() == null) {
            throw new SstException(22224);
        }
        byte[] bodyMsg = new byte[msg.length + 2];
        // The counter is incremented before the valid check, so pass-through sends also advance
        // it. Its 2-byte big-endian value goes in front of the message.
        device.setSequence(device.getSequence() + 1);
        byte[] counts = shortToBytes(device.getSequence());
        LogUtils.logWarn("Sstcount",""+device.getSequence());
        System.arraycopy(counts, 0, bodyMsg, 0, counts.length);
        System.arraycopy(msg, 0, bodyMsg, counts.length, msg.length);

        // buildHeader gets the bare message because it adds the 2 counter bytes to the length
        // itself.
        byte[] header = buildHeader(msg);
        if (device.isValid()) {
            if (SecFlags.openEncode) {
                return msg;
            } else {
                return null;
            }
        }
        String rootKey = KeyManager.getInstance().getKeyByIp(ip, keyType);
        if (rootKey == null) {
            throw new SstException(11);
        }

        AesCipher cipher = AesCipher.getInstance();
        // The MAC covers the header plus the padded plaintext, not the ciphertext, so decoders
        // must decrypt before verifying.
        byte[] crypWaitMsg = cipher.padToBlock(bodyMsg);
        byte[] macHead = new byte[header.length + crypWaitMsg.length];
        System.arraycopy(header, 0, macHead, 0, header.length);
        System.arraycopy(crypWaitMsg, 0, macHead, header.length, crypWaitMsg.length);
        byte[] mac = SignatureVerifier.sha256(macHead);
        byte[] encryptedPayload = cipher.encrypt(crypWaitMsg, ByteUtils.fromHex(rootKey));
        byte[] whole = new byte[header.length + encryptedPayload.length + mac.length];
        System.arraycopy(header, 0, whole, 0, header.length);
        System.arraycopy(encryptedPayload, 0, whole, header.length, encryptedPayload.length);
        System.arraycopy(mac, 0, whole, header.length + encryptedPayload.length, mac.length);

        return whole;
    }

    /**
     * Works like encodeUdp but uses the socket's send counter and its type-0 key. The counter
     * advances before the key lookup, so a null-key return still uses up a value.
     */
    public byte[] encodeTcp(SstSocket socket, byte[] msg, DeviceSession device) throws SstException {
        if (device.isValid()) {
            if (SecFlags.openEncode) {
                return msg;
            } else {
                return null;
            }
        }
        // AP模式下不使用密钥即可直接通信
        if (device.getStatus() == 0) {
            return msg;
        }
        byte[] bodyMsg = new byte[msg.length + 2];
        socket.setSendSeq(socket.getSendSeq() + 1);
        byte[] counts = shortToBytes(socket.getSendSeq());
        System.arraycopy(counts, 0, bodyMsg, 0, counts.length);
        System.arraycopy(msg, 0, bodyMsg, counts.length, msg.length);

        byte[] header = buildHeader(msg);
        // 填充
        AesCipher cipher = AesCipher.getInstance();
        byte[] crypWaitMsg = cipher.padToBlock(bodyMsg);
        byte[] macHead = new byte[header.length + crypWaitMsg.length];
        System.arraycopy(header, 0, macHead, 0, header.length);
        System.arraycopy(crypWaitMsg, 0, macHead, header.length, crypWaitMsg.length);
        byte[] mac = SignatureVerifier.sha256(macHead);
        String k1 = KeyManager.getInstance().getKeyBySocket(socket, 0);
        if (k1 == null) {
            LogUtils.logWarn("key is null, 无法进行秘钥协商");
            return null;
        }

        byte[] encryptedPayload = cipher.encrypt(crypWaitMsg, ByteUtils.fromHex(k1));
        byte[] whole = new byte[header.length + encryptedPayload.length + mac.length];
        System.arraycopy(header, 0, whole, 0, header.length);
        System.arraycopy(encryptedPayload, 0, whole, header.length, encryptedPayload.length);
        System.arraycopy(mac, 0, whole, header.length + encryptedPayload.length, mac.length);

        return whole;
    }

    /**
     * Header layout: bytes 0-1 magic, 2-3 big-endian total, 4 the flag 0x20, 5 the padding nibble
     * and type 6; the zero flag[1] copied into byte 5 is overwritten at the end.
     */
    private byte[] buildHeader(byte[] packet) {
        byte[] flag = new byte[2];
        flag[0] = 32;
        byte[] header = new byte[6];
        int blockSize = 16;
        int total;
        int len = packet.length + 2;
        // In both branches total is the counter plus message rounded up to 16, plus 30. For a
        // 10-byte message, len 12 rounds to 16, so total is 46 (0x002E) and padding is 4.
        if (0 == len % blockSize) {
            total = packet.length + 32;
        } else {
            total = (len / blockSize + 1) * blockSize + 30;
        }

        byte[] msgLen = new byte[]{(byte)((total>>8) & 0xff), (byte)(total & 0xff)};

        byte padding = (byte) (blockSize - len % blockSize);
        System.arraycopy(magicBytes, 0, header, 0, magicBytes.length);
        System.arraycopy(msgLen, 0, header, 2, msgLen.length);
        System.arraycopy(flag, 0, header, 4, flag.length);
        // 高4位为填充长度，低4位为报文类型
        header[5] = (byte) (((padding & 0xFF) << 4) | 6);
        return header;
    }

    /**
     * Big-endian low 16 bits of source: 258 gives 01 02, and 65536 gives 00 00.
     */
    private byte[] shortToBytes(int source) {
        byte[] data = new byte[2];
        data[0] = (byte) ((source >> 8) & 0xff);
        data[1] = (byte) (source & 0xff);
        return data;
    }
}
