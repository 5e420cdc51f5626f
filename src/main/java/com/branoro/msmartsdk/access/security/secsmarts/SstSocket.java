/*
 * TCP socket that ties a connection to a device that DeviceManager knows by IP. It may fetch a key
 * over the socket while connecting, then frames, encodes and decodes application data through
 * PacketCodec. connectSst must succeed before sendData or receiveData, because it sets the device
 * that those two pass to the codec. Send and receive sequence counters are kept here and wrapped
 * below 65535 by their setters, and close releases the key KeyManager holds for this socket.
 */
package com.branoro.msmartsdk.access.security.secsmarts;

import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceSession;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceManager;
import com.branoro.msmartsdk.access.security.secsmarts.manager.KeyManager;
import com.branoro.msmartsdk.access.security.secsmarts.codec.PacketCodec;
import com.branoro.msmartsdk.access.security.secsmarts.codec.PacketLayout;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.util.SecFlags;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SstSocket extends Socket {
    /**
     * Cleared at the start of every connect attempt and on close. It is set true only after the
     * device checks in connectSst pass.
     */
    private volatile boolean sstActive = false;

    private PacketCodec cipher = new PacketCodec();

    private int sendSeq;
    private int recvSeq;
    /**
     * Set from the DeviceManager lookup in connectSst and passed to every encode and decode call.
     */
    private DeviceSession device;

    private KeyManager keyManager = KeyManager.getInstance();
    private DeviceManager manager = DeviceManager.getInstance();

    public boolean connectSst(SocketAddress endpoint, int timeout) throws IOException {
        this.setSstActive(false);

        // Exceptions from the underlying connect propagate to the caller with sstActive still
        // false.
        super.connect(endpoint, timeout);
        if (!isConnected()) {
            LogUtils.debug("连接失败");
            return false;
        }

        // The endpoint must be an InetSocketAddress with a resolved address, or the cast or the
        // getAddress chain fails.
        String deviceIp = ((InetSocketAddress) endpoint).getAddress().getHostAddress();
        this.device = this.manager.findByIp(deviceIp);
        LogUtils.info("sstwzs", "sstConnect deviceIp:" + deviceIp + " Device:" + this.device);
        if (this.device == null) {
            throw new SstException(115);
        } else {
            LogUtils.info("sstwzs", "sstConnect isLegacy:" + this.device.isValid() + " status:" + this.device.getStatus());
            int status;
            // A valid device skips the key-status switch entirely, but it is refused with code 401
            // when SecFlags.ENABLED is false.
            if (this.device.isValid()) {
                if (!SecFlags.ENABLED) {
                    throw new SstException(401);
                } else {
                    this.setSstActive(true);
                    return this.isConnected();
                }
            } else {
                status = this.device.getStatus();
                // status 1 requires fetching the key over this socket; any status other than 0 or 1 is rejected
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        LogUtils.debug("Before KeyManager.getKeyByTcpSocket, socket = " + this.hashCode());

                        // Runs over this already-connected socket before sstActive is set, so if
                        // it throws, the socket stays inactive.
                        keyManager.getKeyBySocket(this, 3);

                        LogUtils.debug("End KeyManager.getKeyByTcpSocket, socket = " + this.hashCode());
                        break;
                    default:
                        throw new SstException(400);
                }
            }

            this.setSstActive(true);
            return this.isConnected();
        }
    }

    public void sendData(byte[] msg) throws IOException {
        if (msg == null) {
            throw new IllegalArgumentException("Send message is null");
        }

        // encodeTcp can return null; in that case nothing is written and only a log line records
        // it.
        byte[] sendBuf = this.cipher.encodeTcp(this, msg, this.device);
        if (sendBuf != null)
            this.getOutputStream().write(sendBuf);
        else
            LogUtils.info("sendBuf is null");
    }

    public int receiveData(byte[] revBuf) throws IOException {
        // revBuf must hold at least the 8-byte header, and a smaller or null buffer returns 0
        // without reading.
        if (revBuf != null && revBuf.length >= 8) {
            int len;
            byte[] payload;
            byte[] recvHead = new byte[8];
            // Reads are repeated until all 8 header bytes arrive or the stream ends.
            len = readFully(recvHead, 0, 8);
            if (len == -1) {
                LogUtils.debug("receive len == -1, socket = " + this + " len = " + len);
                return -1;
            }

            if (len < 8) {
                LogUtils.debug("receive len <= SstSetting.HEAD_LENGTH, socket = " + this + " len = " + len);
                return 0;
            }

            int payloadLen;
            // Headers with the codec's magic take their payload length from the tcp PacketLayout.
            // Other headers are checked for the plain 0x5A 0x5A framing.
            if (this.cipher.hasMagic(recvHead)) {
                payloadLen = new PacketLayout("tcp").readSequence(recvHead);
                if (payloadLen < 0) {
                    LogUtils.info("receive invalid length, recvHead:" + ByteConverter.toHexString(recvHead));
                    return 0;
                }

                // Header plus payload must fit in revBuf, or the payload is skipped and 0 is
                // returned.
                if (payloadLen + len > revBuf.length) {
                    LogUtils.debug("recvBuf 数据长度不够，需要: " + revBuf.length + len);
                    // Draining the oversized payload keeps the stream aligned on the next header.
                    // For example, a 60-byte payload with a 64-byte revBuf needs 68 bytes, so it
                    // is discarded.
                    skipFully(payloadLen);
                    return 0;
                }

                payload = new byte[payloadLen];
                // Reads are repeated until the whole payload arrives or the stream ends.
                payloadLen = readFully(payload, 0, payload.length);
            } else {
                payloadLen = readPacketLength(recvHead);
                if (payloadLen != -1) {
                    // The plain length field counts the 8 header bytes, so they are subtracted: a
                    // length of 40 leaves 32 payload bytes to read.
                    payloadLen -= len;

                    if (payloadLen < 0) {
                        LogUtils.info("receive invalid length, recvHead:" + ByteConverter.toHexString(recvHead));
                        return 0;
                    }

                    if (payloadLen + len > revBuf.length) {
                        LogUtils.debug("recvBuf 数据长度不够，需要: " + revBuf.length + len);
                        skipFully(payloadLen);
                        return 0;
                    }

                    payload = new byte[payloadLen];
                    payloadLen = readFully(payload, 0, payloadLen);
                } else {
                    LogUtils.info("receive invalid data, recvHead:" + ByteConverter.toHexString(recvHead));
                    payloadLen = revBuf.length - len;
                    payload = new byte[payloadLen];
                }
            }

            // A payload read that hit the end of the stream reports -1 here, and that value is
            // passed on.
            if (payloadLen < 0) {
                LogUtils.debug("receive payload len == -1, socket = " + this + " len = " + payloadLen);
                return -1;
            }

            if (len > 0) {
                byte[] packet = new byte[recvHead.length + payloadLen];
                System.arraycopy(recvHead, 0, packet, 0, recvHead.length);
                System.arraycopy(payload, 0, packet, recvHead.length, payloadLen);

                // Header and payload are rejoined so the codec sees the whole frame. The decoded
                // bytes are copied to the start of revBuf, and a null or empty result returns 0.
                payload = this.cipher.decodeFromDevice(packet, this.device, this, null);
                if (payload != null && payload.length > 0) {
                    System.arraycopy(payload, 0, revBuf, 0, payload.length);
                    return payload.length;
                }

                return 0;
            } else {
                LogUtils.debug("receive len <= 0, socket = " + this.hashCode());
                return payloadLen;
            }
        } else {
            LogUtils.info("revBuf == null || revBuf.length < SstSetting.HEAD_LENGTH");
            return 0;
        }
    }

    @Override
    public void close() throws IOException {
        // The key KeyManager holds for this socket is dropped before the underlying socket closes.
        this.keyManager.clearTcpKey(this);
        this.sstActive = false;

        super.close();
    }

    public int getSendSeq() {
        return this.sendSeq;
    }

    public synchronized void setSendSeq(int sendSeq) {
        // Keeps the counter within 0 to 65534 for non-negative input: 65535 becomes 0 and 65536
        // becomes 1.
        this.sendSeq = sendSeq % 65535;
    }

    public synchronized void setSstActive(boolean sstActive) {
        this.sstActive = sstActive;
    }

    public int getRecvSeq() {
        return this.recvSeq;
    }

    public synchronized void setRecvSeq(int sndSeq) {
        // Applies the same wrap as setSendSeq to the receive counter.
        this.recvSeq = sndSeq % 65535;
    }

    // Plain packets start with 0x5A 0x5A and carry a little-endian total length in bytes 4 and 5
    private int readPacketLength(byte[] recvHead) {
        if (recvHead != null && recvHead.length >= 6) {
            if (recvHead[0] == 90 && recvHead[1] == 90) {
                int len1 = recvHead[4] & 255;
                int len2 = (recvHead[5] & 255) << 8;
                // Bytes 0x28 and 0x00 in positions 4 and 5 give 40.
                return len1 | len2;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    // Reads exactly len bytes; returns -1 if the stream ends first.
    private int readFully(byte[] buf, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            // read may return fewer bytes than asked for, so each pass continues at off plus
            // total.
            int n = this.getInputStream().read(buf, off + total, len - total);
            if (n == -1) {
                return -1;
            }
            total += n;
        }
        return total;
    }

    // Reads and discards len bytes, stopping early if the stream ends.
    private void skipFully(int len) throws IOException {
        byte[] tmp = new byte[1024];
        while (len > 0) {
            // Reads at most 1024 bytes at a time into a scratch buffer that is thrown away.
            int n = this.getInputStream().read(tmp, 0, Math.min(len, tmp.length));
            if (n == -1) {
                return;
            }
            len -= n;
        }
    }
}
