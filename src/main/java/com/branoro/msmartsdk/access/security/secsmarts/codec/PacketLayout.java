/*
 * Gives the fixed byte offsets of a secured frame: a 6-byte header, the body, a 32-byte digest,
 * then a 16-byte trailer only for the "udp" layout; any other name gives no trailer. Methods copy
 * fixed ranges without length checks, so callers must pass frames long enough for the offsets
 * used.
 */
package com.branoro.msmartsdk.access.security.secsmarts.codec;

public class PacketLayout {
    /**
     * 报文头部长度
     */
    private final int headerLength;
    private int tailLength = 0;

    public PacketLayout(String transmit) {
        headerLength = 6;
        if ("udp".equals(transmit)){
            tailLength = 16;
        }
    }

    /**
     * The body runs from offset 6 up to the digest; example: a 70-byte tcp frame gives 70 - 32 - 0
     * - 6 = 32 bytes.
     */
    protected byte[] getPayload(byte[] packet) {
        byte[] bytes = new byte[packet.length - 32 - tailLength - 6];
        System.arraycopy(packet, headerLength, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Starts two bytes past the header and stops at the trailer, so the digest is not excluded; a
     * 30-byte udp frame yields 6 bytes.
     */
    protected byte[] getUdpPayload(byte[] packet) {
        byte[] bytes = new byte[packet.length - tailLength - headerLength - 2];
        System.arraycopy(packet, headerLength + 2, bytes, 0, bytes.length);
        return bytes;
    }

    protected byte[] getHeader(byte[] packet) {
        byte[] bytes = new byte[headerLength];
        System.arraycopy(packet, 0, bytes, 0, headerLength);
        return bytes;
    }

    protected byte[] getCommand(byte[] header) {
        byte[] cmd = new byte[1];
        System.arraycopy(header, 5, cmd, 0, 1);
        return cmd;
    }

    protected byte[] getTrailer(byte[] packet) {
        if (tailLength == 0) {
            return null;
        }
        byte[] bytes = new byte[16];
        System.arraycopy(packet, packet.length - tailLength, bytes, 0, tailLength);
        return bytes;
    }

    protected byte[] getMac(byte[] packet) {
        byte[] bytes = new byte[32];
        System.arraycopy(packet, packet.length - tailLength - 32, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Byte 5 is signed, so 0xA6 >> 4 sign-extends, but the byte cast and & 0x0f still give 10.
     */
    protected int getPadLength(byte[] header) {
        return ((byte) (header[5] >> 4) & 0x0f);
    }

    protected int readHeaderCount(byte[] packet) {
        byte[] bytes = new byte[2];
        System.arraycopy(packet, 0, bytes, 0, bytes.length);
        return readUnsignedShort(bytes, 0);
    }

    public int readSequence(byte[] packet) {
        byte[] bytes = new byte[2];
        System.arraycopy(packet, 2, bytes, 0, bytes.length);
        return readUnsignedShort(bytes, 0);
    }

    /**
     * Updates buffer in place and returns it. Example: a length of 78 in a udp layout becomes 62,
     * while the tcp layout leaves it unchanged.
     */
    protected byte[] writeSequence(byte[] buffer){
        byte[] nonceByte = new byte[2];
        System.arraycopy(buffer, 2, nonceByte, 0,nonceByte.length);
        int nonce = readUnsignedShort(nonceByte, 0);
        // 区块加密tailLenth 不参与摘要计算，这里将摘要的长度设置为实际计算摘要的长度
        byte[] nonceShort = shortToBytes(nonce-tailLength);
        System.arraycopy(nonceShort, 0, buffer,2, nonceShort.length);
        return buffer;
    }
    /**
     * Masking with 0xff avoids sign extension; bytes 0x01 0x02 read as 258.
     */
    protected int readUnsignedShort(byte[] source, int offset) {
        int ch1 = source[offset] & 0xff;
        int ch2 = source[offset + 1] & 0xff;
        return (ch1 << 8) | ch2;
    }

    protected byte[] shortToBytes(int source) {
        byte[] data = new byte[2];
        data[0] = (byte) ((source >> 8) & 0xff);
        data[1] = (byte) (source & 0xff);
        return data;
    }
}
