/*
 * Runs a key agreement with a device over an already-open SstSocket. The first message written is
 * either a random 32-byte seed encrypted under a key derived from Wi-Fi credentials and the device
 * MAC, or the device's stored token behind a header. exchangeTcp then reads a fixed 72-byte reply
 * and hands it to PacketCodec.decodeFromDevice together with the seed or device key. The hex
 * result is stored in KeyManager against the socket and returned, while failures surface as
 * SstException codes: 11 for socket errors or a short reply, 113 for a read timeout, 111 for other
 * I/O errors.
 */
package com.branoro.msmartsdk.access.security.secsmarts.keyagreement;

import com.branoro.msmartsdk.access.security.secsmarts.SstSocket;
import com.branoro.msmartsdk.access.security.secsmarts.codec.PacketCodec;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceSession;
import com.branoro.msmartsdk.access.security.secsmarts.manager.KeyManager;
import com.branoro.msmartsdk.access.security.secsmarts.manager.WifiConfigEvent;
import com.branoro.msmartsdk.access.security.secsmarts.util.ByteUtils;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Arrays;

public class TcpKeyAgreement {

    private KeyAgreementCipher cipher;

    public TcpKeyAgreement() {
        this.cipher = new KeyAgreementCipher();
    }

    /**
     * Returns null without any I/O when the event, its SSID or password, or the decoded MAC is
     * missing. The random clientSeed is both encrypted into the hello and passed to exchangeTcp as
     * the value the reply is decoded with.
     */
    public String keyAgreeWithWifi(WifiConfigEvent ev, DeviceSession device, SstSocket tcpSocket) throws SstException {
        String k;
        byte[] clientSeed, encryptedClientSeed;
        byte[] k2 = ByteUtils.fromHex(device.getMac());
        if (null == ev || null == ev.getSsid() || null == ev.getPassword() || null == k2) return null;

        k = cipher.computeR3(ev.getSsid(), ev.getPassword(), k2);
        clientSeed = new byte[32];
        new SecureRandom().nextBytes(clientSeed);

        encryptedClientSeed = cipher.encryptPacket(clientSeed, k);

        String s = exchangeTcp(encryptedClientSeed, clientSeed, tcpSocket, device);

        KeyManager.getInstance().saveTcpKey(tcpSocket, s);
        return s;
    }

    /**
     * Uses the device's stored token as the hello and its key, decoded from hex, for decoding the
     * reply. A missing device or token returns null before anything is sent or stored.
     */
    public String keyAgreeWithDevice(DeviceSession device, SstSocket socket) throws SstException {

        if (null == device) {
            LogUtils.info("device is null");
            return null;
        }

        String tokenHex = device.getToken();
        if (tokenHex == null) {
            LogUtils.info("Token is null");
            return null;
        }
        byte[] k2 = ByteUtils.fromHex(device.getKey());
        LogUtils.info(" sstwzs", "doKeyAgree  ip:" + device.getIp()
                + " udpid:" + device.getUdpId()
                + " token:" + tokenHex);
        byte[] token = cipher.prependHeader(ByteUtils.fromHex(tokenHex));

        if (token == null) {
            return null;
        }

        String s = exchangeTcp(token, k2, socket, device);
        KeyManager.getInstance().saveTcpKey(socket, s);
        return s;
    }


    private String exchangeTcp(byte[] hello, byte[] k2, SstSocket tcpSocket, DeviceSession device) throws SstException {
        //将数据发送到device
        try {

            tcpSocket.getOutputStream().write(hello);
            // The timeout is set after the write, so it bounds each blocking read of the reply at
            // 5 seconds.
            tcpSocket.setSoTimeout(5 * 1000);
            LogUtils.verbose("getKeyTcp 0 start tcpSocket:" + tcpSocket);
            LogUtils.verbose("getKeyTcp data" + ByteConverter.toHexString(hello));
            byte[] packet = new byte[128];
            //从device侧读取数据赋值到packet
            int cmdLength = 72;
            int rmdLength = 0;
            int n;
            // read may return fewer bytes than asked, so the loop keeps filling packet until 72
            // bytes arrive; a return of -1 at end of stream, or 0, stops it early.
            while (rmdLength < cmdLength && (n = tcpSocket.getInputStream().read(packet, rmdLength, cmdLength - rmdLength)) > 0) {
                rmdLength += n;
            }
            LogUtils.debug("sstwzs", "getKeyTcp 1  len:" + rmdLength);
            // A short reply is thrown as code 11. Since SstException is caught by the IOException
            // branch below, it is rethrown with the same code after the 3-second pause.
            if (rmdLength < cmdLength) throw new SstException(11);
            //调用decode 对报文解密
            PacketCodec codec = new PacketCodec();
            return ByteUtils.toHex(codec.decodeFromDevice(Arrays.copyOfRange(packet, 0, rmdLength), device, tcpSocket, k2));
        } catch (SocketException e) {
            // This branch comes before the IOException branch, so socket errors always cost a
            // 3-second pause and map to code 11. SocketTimeoutException is not a SocketException
            // and falls through to the next branch.
            pauseBeforeRetry();
            LogUtils.info("getKeyTcp KEYAGREEMENT_FAIL tcpSocket:" + tcpSocket);
            throw new SstException(11);

        } catch (IOException e) {
            // The instanceof test compiles only because SstException is an IOException subclass.
            // An SstException raised anywhere in the try keeps its code.
            if (e instanceof SstException) {

                LogUtils.info("getKeyTcp SstException：" + ((SstException) e).getErrCode() + " tcpSocket:" + tcpSocket);
                pauseBeforeRetry();
                throw new SstException(((SstException) e).getErrCode());

            } else if (e instanceof SocketTimeoutException) {
                //read timeout
                LogUtils.info("getKeyTcp RECVTIMEOUT tcpSocket:" + tcpSocket);
                throw new SstException(113);
            } else {
                LogUtils.info("Write or Read failed in SstTcpKeyAgreement" + e);
                throw new SstException(111);
            }
        }
    }

    /**
     * Blocks the current thread for 3 seconds; an interrupt ends the pause early and is only
     * printed.
     */
    private void pauseBeforeRetry() {
        LogUtils.verbose("mySleep 3000");
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
    }

}
