/*
 * Builds and parses the fixed-layout frames of a key exchange: an 8-byte header followed either by
 * a raw token, or by an AES-encrypted key plus its SHA-256 digest. The sending side calls
 * prependHeader or encryptPacket. Replies are unpacked by decryptUdpPacket or decryptTcpPacket,
 * which slice out the encrypted part and the digest by fixed offsets, decrypt with the hex key k
 * and pass key and digest to SignatureVerifier.verify. Every method uses the one AesCipher taken
 * from AesCipher.getInstance(), and computeR3 derives such a hex key from network credentials and
 * a byte array.
 */
package com.branoro.msmartsdk.access.security.secsmarts.keyagreement;

import com.branoro.msmartsdk.access.security.secsmarts.codec.AesCipher;
import com.branoro.msmartsdk.access.security.secsmarts.codec.SignatureVerifier;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.util.ByteUtils;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.net.DatagramPacket;
import java.util.Arrays;

public class KeyAgreementCipher {

    private AesCipher cipher;

    public KeyAgreementCipher() {
        this.cipher = AesCipher.getInstance();
    }

    /**
     * Returns the header followed by the token unchanged, or null for a null token; an empty token
     * yields just the 8 header bytes.
     */
    protected byte[] prependHeader(byte[] token) {
        if (token == null) {
            LogUtils.info("token is null");
            return null;
        }

        byte[] header = buildHeader();

        int len1 = header.length;
        int len2 = token.length;
        byte[] data = new byte[len1 + len2];

        System.arraycopy(header, 0, data, 0, len1);
        System.arraycopy(token, 0, data, len1, len2);

        return data;
    }

    /**
     * Lays out the header, then tcpKey encrypted under the bytes of the hex string k, then the
     * SHA-256 of the plain tcpKey, so the receiver can check the decrypted key against the digest.
     */
    protected byte[] encryptPacket(byte[] tcpKey, String k) throws SstException {

        byte[] header = buildHeader();

        byte[] hash = SignatureVerifier.sha256(tcpKey);
        byte[] encryptedTcpKey = cipher.encrypt(tcpKey,
                ByteUtils.fromHex(k));

        int len1 = header.length;
        int len2 = encryptedTcpKey.length;
        int len3 = hash.length;

        byte[] data = new byte[len1 + len2 + len3];

        System.arraycopy(header, 0, data, 0, len1);
        System.arraycopy(encryptedTcpKey, 0, data, len1, len2);
        System.arraycopy(hash, 0, data, len1 + len2, len3);

        return data;
    }

    protected byte[] decryptUdpPacket(DatagramPacket packet, String k)
            throws SstException {

        // Only the first getLength() bytes are received data; the packet's buffer may be larger.
        byte[] payload = Arrays.copyOfRange(packet.getData(), 0,
                packet.getLength());
        // 88 bytes is the smallest frame: 8-byte header, 32-byte encrypted key, 32-byte hash and
        // 16-byte trailer. Example: for exactly 88 bytes the encrypted part is bytes 8 to 39 and
        // the hash is bytes 40 to 71.
        if (payload.length < 8 + 32 + 32 + 16) {
            LogUtils.error("kagreement", "udp packet too short: " + payload.length);
            throw new SstException(110);
        }
        byte[] encrypted = stripUdpFrame(payload);

        // the hash follows the 8-byte header and the 32-byte encrypted key
        byte[] hash = Arrays.copyOfRange(payload, 8 + 32,
                payload.length - 16);

        // checkData holds the decrypted key followed by the 32 hash bytes; a key of up to 32 bytes
        // fits, and a shorter key leaves trailing zero bytes.
        byte[] checkData = new byte[64];
        byte[] key = cipher.decrypt(encrypted, ByteUtils.fromHex(k));
        // Rejects a null decryption result, or a key longer than 32 bytes that would overflow
        // checkData, with the same code 115 as a failed hash check.
        if (key == null || key.length > checkData.length - 32) {
            LogUtils.error("kagreement", "udp hash校验失败");
            throw new SstException(115);
        }

        System.arraycopy(key, 0, checkData, 0, key.length);
        System.arraycopy(hash, 0, checkData, key.length, 32);

        if (!SignatureVerifier.verify(checkData)) {
            LogUtils.error("kagreement", "udp hash校验失败");
            throw new SstException(115);
        }
        return key;
    }

    /**
     * TCP replies have no trailer: the encrypted key sits between the 8-byte header and the last
     * 32 bytes, which are the hash. For a 72-byte packet both parts are 32 bytes long.
     */
    public byte[] decryptTcpPacket(byte[] packet, String k) throws SstException {

        LogUtils.info("kagreement", "收到的Tcp报文为：" + ByteUtils.toHex(packet));

        byte[] encrypted = stripTcpFrame(packet);
        byte[] key = cipher.decrypt(encrypted, ByteUtils.fromHex(k));

        byte[] hash = Arrays.copyOfRange(packet, 8 + 32, packet.length);

        // Same key-then-hash layout as decryptUdpPacket; the decrypted key must be at most 32
        // bytes and the packet at least 72 bytes for both copies to stay in bounds.
        byte[] checkData = new byte[64];
        System.arraycopy(key, 0, checkData, 0, key.length);
        System.arraycopy(hash, 0, checkData, key.length, 32);

        if (!SignatureVerifier.verify(checkData)) {
            LogUtils.info("kagreement", "tcp hash校验失败");
            throw new SstException(115);
        }
        LogUtils.info("kagreement", "tcp hash校验成功");
        return key;
    }

    // drops the 8-byte header, the 32-byte hash and the 16-byte trailer
    private byte[] stripUdpFrame(byte[] packet) {

        int dataLength = packet.length;
        int realDataLen = dataLength - 32 - 16;
        int fixedHeaderLen = 8;

        return Arrays.copyOfRange(packet, fixedHeaderLen, realDataLen);
    }

    /**
     * Keeps everything between the 8-byte header and the trailing 32-byte hash.
     */
    private byte[] stripTcpFrame(byte[] packet) {

        return Arrays.copyOfRange(packet, 8, packet.length - 32);

    }

    /**
     * Bytes 0-1 hold the type, bytes 2-3 the big-endian length 0x0040 (64), byte 4 is 0x20 and
     * bytes 5-7 are zero. The reserved copy at offset 5 overwrites the second version byte, which
     * is zero anyway. The same 64 is written whatever payload follows.
     */
    private byte[] buildHeader() {
        byte[] type = {(byte) 0x83, (byte) 0x70};
        byte[] version = {0x20, 0x00};

        byte[] reserved = new byte[]{0x00, 0x00, 0x00};

        byte[] len = new byte[2];
        len[0] = 0x00;
        len[1] = (byte) 0x40;

        byte[] headerPackage = new byte[8];
        System.arraycopy(type, 0, headerPackage, 0, type.length);
        System.arraycopy(len, 0, headerPackage, 2, len.length);
        System.arraycopy(version, 0, headerPackage, 4, version.length);
        System.arraycopy(reserved, 0, headerPackage, 5, reserved.length);

        return headerPackage;
    }

    /**
     * Hashes the bytes of ssid followed by pwd, in the platform default charset, then n, with
     * SHA-256 and returns the digest as hex. The callers pass a MAC address as n and use the
     * result as the AES key for encryptPacket.
     */
    public String computeR3(String ssid, String pwd, byte[] n) throws SstException {

        LogUtils.info("sstwzs", "getR3 ssid:" + ssid + " mac：" + ByteConverter.toHexString(n));
        byte[] ssidPwd = (ssid + pwd).getBytes();
        byte[] ssidPwdMac = new byte[ssidPwd.length + n.length];

        System.arraycopy(ssidPwd, 0, ssidPwdMac, 0, ssidPwd.length);
        System.arraycopy(n, 0, ssidPwdMac, ssidPwd.length, n.length);

        return ByteUtils.toHex(SignatureVerifier.sha256(ssidPwdMac));
    }

}
