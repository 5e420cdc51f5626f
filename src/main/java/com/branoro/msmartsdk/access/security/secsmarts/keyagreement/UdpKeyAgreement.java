/*
 * Performs the same key agreement as the TCP variant, but over a fresh DatagramSocket to the
 * device's IP and the given port. The hello is sent first: either a 32-byte random seed encrypted
 * under a credential-derived key, or the device token behind a header. The reply is then awaited
 * on the same socket. A reply from the device IP is checked for an ERROR marker, and its byte 5
 * must be 0x01 before decryptUdpPacket recovers the key, which is XORed with the seed or device
 * key. The hex result is stored on the DeviceSession via setTcpKey and returned.
 */
package com.branoro.msmartsdk.access.security.secsmarts.keyagreement;

import android.util.Log;

import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceSession;
import com.branoro.msmartsdk.access.security.secsmarts.manager.WifiConfigEvent;
import com.branoro.msmartsdk.access.security.secsmarts.util.ByteUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

public class UdpKeyAgreement {

    private KeyAgreementCipher cipher;

    public UdpKeyAgreement() {
        this.cipher = new KeyAgreementCipher();
    }

    /**
     * There is no null check here, unlike the TCP variant, so ev, its fields and the MAC must all
     * be present. The seed goes into the hello encrypted and is also the value the reply is XORed
     * with.
     */
    public String keyAgreeWithWifi(WifiConfigEvent ev, DeviceSession device, int port) throws SstException {

        byte[] k2 = ByteUtils.fromHex(device.getMac());
        String k = cipher.computeR3(ev.getSsid(), ev.getPassword(), k2);

        byte[] clientSeed = new byte[32];
        new SecureRandom().nextBytes(clientSeed);
        byte[] encryptedClientSeed = cipher.encryptPacket(clientSeed, k);
        String key = exchangeUdp(encryptedClientSeed, device, port, clientSeed);
        device.setTcpKey(key);
        return key;

    }

    /**
     * If prependHeader returns null, exchangeUdp returns null and the session's TCP key is set to
     * null.
     */
    public String keyAgreeWithDevice(DeviceSession device, int port) throws SstException {

        String tokenHex = device.getToken();

        if (tokenHex == null) {
            LogUtils.info("Token is null");
            return null;
        }

        byte[] k2 = ByteUtils.fromHex(device.getKey());
        byte[] token = cipher.prependHeader(ByteUtils.fromHex(tokenHex));

        String key = exchangeUdp(token, device, port, k2);
        device.setTcpKey(key);

        return key;
    }

    /**
     * Error codes: 112 for an unresolvable IP, 111 for send or other I/O failures, 113 for a
     * timeout, 110 for a malformed reply, 114 for an ERROR reply, 11 for other socket errors.
     */
    private String exchangeUdp(byte[] hello, DeviceSession device, int port, byte[] k2) throws SstException {
        DatagramSocket udpSocket = null;
        if (null == hello) {
            return null;
        }
        int localPort;
        boolean sent = false;
        String ip = device.getIp();
        try {
            udpSocket = new DatagramSocket();
            DatagramPacket packet = new DatagramPacket(hello, hello.length, InetAddress.getByName(ip), port);
            udpSocket.send(packet);
            localPort = udpSocket.getLocalPort();
            sent = true;
        } catch (UnknownHostException e) {
            LogUtils.info("KeyAgreement failed in SstUdpKeyAgreement:" + e.getMessage());
            throw new SstException(112);
        } catch (IOException e) {
            LogUtils.info("Udp Send failed in SstUdpKeyAgreement:" + e);
            throw new SstException(111);
        } finally {
            // The socket is closed here only when sending failed; after a successful send it stays
            // open for the receive phase, whose finally block closes it.
            if (null != udpSocket && !sent) {
                udpSocket.close();
            }
        }
        // the reply is awaited on the same local port the request was sent from
        DatagramSocket recvUdpSocket = udpSocket;
        try {
            // Each receive blocks for at most 5 seconds; a timeout surfaces as
            // SocketTimeoutException and becomes code 113.
            recvUdpSocket.setSoTimeout(5 * 1000);
            byte[] key;
            byte[] packet = new byte[128];
            DatagramPacket recvPacket = new DatagramPacket(packet, packet.length);
            String resultex;
            long startRecvTime = (new Date()).getTime();
            // Datagrams from other addresses are dropped and receiving continues. Once more than 5
            // seconds have passed since startRecvTime, a stray datagram ends the wait with 113.
            // Each receive has its own 5-second timeout, so stray traffic can stretch the total
            // wait to almost 10 seconds.
            while (true) {
                recvUdpSocket.receive(recvPacket);
                if (!ip.equals(recvPacket.getAddress().getHostAddress())) {
                    if ((new Date()).getTime() - startRecvTime > 5 * 1000) {
                        throw new SstException(113);
                    }
                } else {
                    byte[] ePacket = Arrays.copyOfRange(recvPacket.getData(), 0, recvPacket.getLength());
                    // 24 bytes covers the 8-byte header and 16-byte trailer that stripUdpHeader
                    // removes; the full 88-byte minimum is enforced later in decryptUdpPacket.
                    if (ePacket.length < 8 + 16) {
                        throw new SstException(110);
                    }
                    byte[] encrypted = stripUdpHeader(ePacket);
                    // A body of exactly the text ERROR, decoded in the default charset, marks a
                    // refusal: the session's TCP key is cleared and 114 thrown. Example: a 29-byte
                    // reply carries a 5-byte body.
                    if ("ERROR".equals(new String(encrypted))) {
                        device.setTcpKey(null);
                        throw new SstException(114);
                    }
                    // Byte 5 of the reply must be 0x01 for a key reply; any other value is
                    // rejected as malformed.
                    if (ePacket[5] == 0x01) {

                        // decryptUdpPacket reads recvPacket again itself, so the length check and
                        // slicing above serve only the ERROR test. k2 is turned back into hex
                        // because that method takes a hex key.
                        key = cipher.decryptUdpPacket(recvPacket, ByteUtils.toHex(k2));
                        // the session key is the local seed XOR the key returned by the device
                        resultex = ByteUtils.toHex(ByteUtils.xor(k2, key));
                        break;

                    } else {
                        throw new SstException(110);
                    }
                }
            }
            return resultex;
        } catch (SocketException socketException) {
            // This branch comes before the IOException branch, yet a SocketTimeoutException, which
            // is not a SocketException, still reaches the 113 branch.
            Log.i("kagreement", "In SstUdpKeyAgreement:" + socketException);
            throw new SstException(11);
        } catch (IOException e) {
            Log.i("kagreement", "In SstUdpKeyAgreement:" + e);
            if (e instanceof SstException) {
                throw new SstException(((SstException) e).getErrCode());
            } else if (e instanceof SocketTimeoutException) {
                throw new SstException(113);
            } else {
                throw new SstException(111);
            }
        } finally {
            // Always closes the socket, whether a key was obtained or an exception was thrown.
            recvUdpSocket.close();
        }


    }

    /**
     * Returns the bytes between the 8-byte header and the 16-byte trailer, so an 88-byte key reply
     * gives 64 bytes. Input shorter than 24 bytes makes the array size negative, so callers check
     * the length first.
     */
    protected static byte[] stripUdpHeader(byte[] encryptedData) {
        byte[] data = new byte[encryptedData.length - 8 - 16];
        System.arraycopy(encryptedData, 8, data, 0, data.length);
        return data;
    }
}
