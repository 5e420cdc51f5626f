/*
 * Tests the LAN session layer on its own. PacketCodec seals and opens UDP frames with the key that
 * the DeviceSession for one IP holds, MessagePacket builds and decodes local messages, and
 * SstSocket tries to agree a key with a running LanDevice. setUp resets the shared DeviceSession
 * for that IP and gives it a fixed id and key, so a frame sealed by one codec opens in another.
 * Each refusal is checked by the error code of its SstException, and a refused changed frame must
 * also leave the session sequence where it was.
 */
package com.branoro.msmartsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.security.secsmarts.SstSocket;
import com.branoro.msmartsdk.access.security.secsmarts.codec.PacketCodec;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceSession;
import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import devicecloud.LanDevice;

/**
 * The secure session codec (secsmarts) and key agreement: a sealed frame opens with the
 * session key, a changed or replayed frame is refused, a wrong token agrees no key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureSessionTest {

    private static final String IP = "10.0.0.7";
    private static final String SESSION_KEY = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff";

    private DeviceSession device;

    @Before
    public void setUp() {
        // DeviceManager is shared across tests, so the session for this IP is cleared and set up
        // again before each one.
        device = DeviceManager.getInstance().getOrCreateByIp(IP);
        DeviceManager.getInstance().clearDevice(device);
        device.setValid(false);
        device.setUdpId("0369278cd0488378dac2bb7086a6dce2");
        device.setTcpKey(SESSION_KEY);
    }

    /** A frame as a device sends it: sealed with the session key, with its 16-byte id trailer. */
    private static byte[] sealedFrame(String text) throws SstException {
        byte[] frame = new PacketCodec().encodeUdp(text.getBytes(StandardCharsets.UTF_8), IP, 0);
        byte[] withTrailer = Arrays.copyOf(frame, frame.length + 16);
        // Bytes 2 and 3 hold the frame length, big-endian, and it grows by the 16 appended zero
        // bytes; for example 0x01 0x20 (288) becomes 0x01 0x30 (304).
        int length = ((withTrailer[2] & 0xFF) << 8 | (withTrailer[3] & 0xFF)) + 16;
        withTrailer[2] = (byte) (length >> 8);
        withTrailer[3] = (byte) length;
        return withTrailer;
    }

    private static DatagramPacket received(byte[] bytes) throws IOException {
        // The bytes are cloned because decodeUdp writes the opened text back into the packet, as
        // sealedFrameOpensWithTheSessionKey reads it; the caller's sealed frame stays intact for a
        // replay.
        return new DatagramPacket(bytes.clone(), bytes.length, InetAddress.getByName(IP), 6445);
    }

    private static void assertRefused(int code, byte[] bytes) throws IOException {
        try {
            new PacketCodec().decodeUdp(received(bytes));
            // fail is inside the try, yet its AssertionError is not an SstException, so the
            // handler below does not swallow it.
            fail("frame accepted");
        } catch (SstException e) {
            assertEquals(code, e.getErrCode());
        }
    }

    @Test
    public void sealedFrameOpensWithTheSessionKey() throws Exception {
        DatagramPacket packet = received(sealedFrame("power=on"));

        assertTrue(new PacketCodec().decodeUdp(packet));
        assertEquals("power=on", new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
    }

    @Test
    public void changedFrameIsRefused() throws Exception {
        byte[] frame = sealedFrame("power=on");
        // Flipping one bit inside the sealed frame must break its check.
        frame[10] ^= 0x01;
        int sequence = device.getSequence();

        assertRefused(331, frame);
        // A refused frame does not move the session's sequence forward.
        assertEquals(sequence, device.getSequence());
    }

    @Test
    public void replayedFrameIsRefused() throws Exception {
        byte[] frame = sealedFrame("power=on");
        // The first delivery is accepted and recorded, so the identical second one counts as a
        // replay.
        new PacketCodec().decodeUdp(received(frame));

        assertRefused(35, frame);
    }

    @Test
    public void frameWithoutSessionKeyIsRefused() throws Exception {
        byte[] frame = sealedFrame("power=on");
        // The key is removed after sealing, so the frame itself is valid and only the missing key
        // causes the refusal.
        device.setTcpKey(null);

        assertRefused(213, frame);
    }

    @Test
    public void localFrameWithWrongChecksumIsDropped() {
        byte[] raw = MessagePacket.create("power=on".getBytes(StandardCharsets.UTF_8), (short) 0x20, 7, "30786325577010", true, true).getRawData();
        MessagePacket decoded = MessagePacket.decode(raw);
        assertArrayEquals("power=on".getBytes(StandardCharsets.UTF_8), decoded.getBody());

        // Changing the last byte makes decode return null rather than throw.
        raw[raw.length - 1] ^= 0x01;
        assertNull(MessagePacket.decode(raw));
    }

    @Test
    public void wrongTokenAgreesNoKey() throws Exception {
        LanDevice lanDevice = new LanDevice("0000AC31100000000000000012345678", "30786325577010", (byte) 0xAC, "AC", true);
        lanDevice.start();
        try {
            DeviceSession peer = DeviceManager.getInstance().getOrCreateByIp(lanDevice.getAddress());
            peer.setValid(false);
            peer.setStatus(1);
            // The peer gets the device's own key but SESSION_KEY as its token, with tokenReady
            // set, so connectSst goes straight to agreement with that token.
            peer.setKey(lanDevice.getKey());
            peer.setToken(SESSION_KEY);
            peer.setTokenReady(true);
            SstSocket socket = new SstSocket();
            try {
                socket.connectSst(new InetSocketAddress(lanDevice.getAddress(), lanDevice.getPort()), 2000);
                fail("key agreed with a wrong token");
            } catch (SstException e) {
                assertEquals(11, e.getErrCode());
            } finally {
                // The socket is closed whether or not the handshake threw, and the outer finally
                // stops the device.
                socket.close();
            }
        } finally {
            lanDevice.stop();
        }
    }
}
