// Stand-in for a smart appliance on the local network, the device that the device SDK
// (com.branoro.msmartsdk) finds, agrees a session key with and controls. It listens on loopback:
// UDP for the SDK's discovery broadcasts (start() points the SDK's broadcast at it through the
// system properties "msmartsdk.lan.broadcast" and "msmartsdk.lan.discoveryPort") and TCP for
// sessions. A secured device wraps its replies in the secure session frame (magic 83 70), hands
// out its id in the discovery trailer, agrees the session key from the token the cloud gave the
// phone and then exchanges encrypted frames; a plain one answers in clear. Its state is a set of
// named values ("power=on;mode=cool"), which status frames (type 0x20) change and report.
package devicecloud;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.security.secsmarts.manager.KeyManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LanDevice {

    private static final short DISCOVERY_REQUEST = 0x0092;
    private static final short DISCOVERY_REPLY = (short) 0x8092;
    private static final short STATUS_REQUEST = 0x20;
    private static final short STATUS_REPLY = (short) 0x8020;
    private static final short WRITE_ID_REQUEST = 0x43;
    private static final short WRITE_ID_REPLY = (short) 0x8043;
    private static final short WIFI_CONFIG_REQUEST = 0x68;
    private static final short SWITCH_STA_REQUEST = 0x81;
    /** Each device gets an address of its own on the loopback network, as on a real LAN. */
    private static final AtomicInteger NEXT_HOST = new AtomicInteger(1);

    private final String sn;
    private final String deviceId;
    private final byte type;
    private final String name;
    private final boolean secured;
    private final byte[] key = new byte[32];
    private final byte[] token = new byte[32];
    private final byte[] mac = new byte[6];
    private final Map<String, String> status = new TreeMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String address = "127.0.0." + (1 + (NEXT_HOST.getAndIncrement() - 1) % 250);
    private DatagramSocket udp;
    private ServerSocket tcp;
    private volatile boolean running;
    private volatile int sessions;
    private volatile String routerSsid;
    private volatile String routerPassword;
    private volatile boolean accessPoint;
    private DatagramSocket config;

    /** sn: 32 characters; deviceId: a decimal id. */
    public LanDevice(String sn, String deviceId, byte type, String name, boolean secured) {
        this.sn = sn;
        this.deviceId = deviceId;
        this.type = type;
        this.name = name;
        this.secured = secured;
        random.nextBytes(key);
        random.nextBytes(token);
        random.nextBytes(mac);
    }

    public String getSn() {
        return sn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public byte getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The device's own Wi-Fi name, which setup looks for. */
    public String getSsid() {
        return String.format("smart_%02x_%s", type & 0xFF, sn.substring(sn.length() - 4));
    }

    public String getAddress() {
        return address;
    }

    /** The session token the cloud hands the phone for this device. */
    public String getToken() {
        return DeviceCloudServer.hex(token);
    }

    /** The device key the cloud hands the phone with the token. */
    public String getKey() {
        return DeviceCloudServer.hex(key);
    }

    /** The id the device announces in its secured discovery replies; the cloud keys tokens by it. */
    public String getUdpId() {
        return KeyManager.getInstance().decryptString(deviceId);
    }

    /** The TCP port of its sessions, once started. */
    public int getPort() {
        return tcp.getLocalPort();
    }

    public synchronized Map<String, String> getStatus() {
        return new TreeMap<>(status);
    }

    /** Number of sessions whose key was agreed (secured) or that were opened (plain). */
    public int getSessions() {
        return sessions;
    }

    /** The router the device joined, once it has been given one (see startUnconfigured). */
    public String getRouterSsid() {
        return routerSsid;
    }

    public String getRouterPassword() {
        return routerPassword;
    }

    /**
     * Starts a device that is on no network yet: it listens for the router's SSID and password
     * (the phone's configuration broadcast on UDP 6446: 'M' 'L', random code, SSID, password)
     * and answers discovery only once it has them.
     */
    public void startUnconfigured() throws IOException {
        config = new DatagramSocket(6446, InetAddress.getByName(address));
        new Thread(this::awaitConfiguration, "LanDevice-config").start();
        start();
    }

    private void awaitConfiguration() {
        byte[] buffer = new byte[512];
        while (running || routerSsid == null) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                config.receive(packet);
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                if (data.length < 3 || data[0] != 'M' || data[1] != 'L') {
                    continue;
                }
                int at = 3 + (data[2] & 0xFF);
                int ssidLength = data[at] & 0xFF;
                String ssid = new String(data, at + 1, ssidLength, StandardCharsets.UTF_8);
                at += 1 + ssidLength;
                routerPassword = new String(data, at + 1, data[at] & 0xFF, StandardCharsets.UTF_8);
                routerSsid = ssid;
                config.close();
                return;
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    /**
     * Starts a device in access point mode: the phone joins its hotspot and talks to it in clear,
     * gives it the router (frame 0x68: SSID, password, security) and switches it to the router
     * (frame 0x81), after which it behaves as a device on the router.
     */
    public void startInAccessPoint() throws IOException {
        accessPoint = true;
        start();
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getByName(address);
        udp = new DatagramSocket(0, loopback);
        tcp = new ServerSocket(0, 5, loopback);
        running = true;
        System.setProperty("msmartsdk.lan.broadcast", address);
        System.setProperty("msmartsdk.lan.discoveryPort", String.valueOf(udp.getLocalPort()));
        new Thread(this::answerDiscovery, "LanDevice-udp").start();
        new Thread(this::acceptSessions, "LanDevice-tcp").start();
    }

    public void stop() {
        running = false;
        System.clearProperty("msmartsdk.lan.broadcast");
        System.clearProperty("msmartsdk.lan.discoveryPort");
        if (udp != null) {
            udp.close();
        }
        if (config != null) {
            config.close();
        }
        try {
            if (tcp != null) {
                tcp.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[2048];
        while (running) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                udp.receive(request);
                MessagePacket packet = MessagePacket.decode(Arrays.copyOf(request.getData(), request.getLength()));
                if (packet == null || packet.getMessageType() != DISCOVERY_REQUEST
                        || (config != null && routerSsid == null)) {
                    continue;
                }
                byte[] reply = MessagePacket.create(scanBody(), DISCOVERY_REPLY, packet.getMessageId(), deviceId, false, false).getRawData();
                if (secured && !accessPoint) {
                    // 83 70, length, version, command 15 (no payload encryption), then the frame
                    // and the 16-byte device id trailer.
                    byte[] trailer = DeviceCloudServer.unhex(getUdpId());
                    byte[] framed = new byte[8 + reply.length + trailer.length];
                    framed[0] = (byte) 0x83;
                    framed[1] = 0x70;
                    framed[2] = (byte) ((framed.length - 8) >> 8);
                    framed[3] = (byte) (framed.length - 8);
                    framed[4] = 0x20;
                    framed[5] = 0x0F;
                    System.arraycopy(reply, 0, framed, 8, reply.length);
                    System.arraycopy(trailer, 0, framed, 8 + reply.length, trailer.length);
                    reply = framed;
                }
                udp.send(new DatagramPacket(reply, reply.length, request.getAddress(), request.getPort()));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** The discovery body: address, port, SN, SSID, type and MAC at the offsets the SDK reads. */
    private byte[] scanBody() {
        byte[] ssid = getSsid().getBytes(StandardCharsets.US_ASCII);
        byte[] body = new byte[98 + ssid.length];
        byte[] ip = loopbackBytes();
        for (int i = 0; i < 4; i++) {
            body[i] = ip[3 - i];
        }
        int port = tcp.getLocalPort();
        body[4] = (byte) port;
        body[5] = (byte) (port >> 8);
        byte[] snBytes = sn.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(snBytes, 0, body, 8, Math.min(32, snBytes.length));
        body[40] = (byte) ssid.length;
        System.arraycopy(ssid, 0, body, 41, ssid.length);
        int at = 41 + ssid.length + 1 + 3 + 4 + 1 + 3 + 2;
        body[at] = type;
        at += 2 + 2 + 4;
        System.arraycopy(mac, 0, body, at, 6);
        return body;
    }

    private byte[] loopbackBytes() {
        String[] parts = address.split("\\.");
        byte[] ip = new byte[4];
        for (int i = 0; i < 4; i++) {
            ip[i] = (byte) Integer.parseInt(parts[i]);
        }
        return ip;
    }

    private void acceptSessions() {
        while (running) {
            try {
                final Socket socket = tcp.accept();
                new Thread(() -> serve(socket), "LanDevice-session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] session = null;
            final boolean secure = secured && !accessPoint;
            if (secure) {
                session = agreeKey(in, out);
                if (session == null) {
                    return;
                }
            }
            sessions++;
            int sendCount = 0;
            while (running) {
                byte[] frame = secure ? readSecured(in, session) : readPlain(in);
                if (frame == null) {
                    return;
                }
                MessagePacket packet = MessagePacket.decode(frame);
                if (packet == null) {
                    continue;
                }
                byte[] reply;
                boolean leaveAccessPoint = false;
                if (packet.getMessageType() == WIFI_CONFIG_REQUEST && accessPoint) {
                    byte[] body = packet.getBody();
                    int ssidLength = body[0] & 0xFF;
                    routerSsid = new String(body, 1, ssidLength, StandardCharsets.UTF_8);
                    routerPassword = new String(body, 2 + ssidLength, body[1 + ssidLength] & 0xFF, StandardCharsets.UTF_8);
                    reply = MessagePacket.create(new byte[]{0}, (short) (WIFI_CONFIG_REQUEST | 0x8000), packet.getMessageId(),
                            deviceId, true, true).getRawData();
                } else if (packet.getMessageType() == SWITCH_STA_REQUEST && accessPoint && routerSsid != null) {
                    reply = MessagePacket.create(new byte[]{0}, (short) (SWITCH_STA_REQUEST | 0x8000), packet.getMessageId(),
                            deviceId, true, true).getRawData();
                    leaveAccessPoint = true;
                } else if (packet.getMessageType() == WRITE_ID_REQUEST) {
                    // The device keeps the id it was built with and reports it.
                    reply = MessagePacket.create(deviceId.getBytes(StandardCharsets.US_ASCII), WRITE_ID_REPLY,
                            packet.getMessageId(), deviceId, true, true).getRawData();
                } else if (packet.getMessageType() != STATUS_REQUEST) {
                    continue;
                } else if (packet.getBody() != null && packet.getBody()[0] == (byte) 0xAA) {
                    reply = MessagePacket.create(basicInfo(packet.getBody()), STATUS_REPLY, packet.getMessageId(),
                            deviceId, true, true).getRawData();
                } else {
                    reply = MessagePacket.create(applyStatus(packet.getBody()), STATUS_REPLY, packet.getMessageId(),
                            deviceId, true, true).getRawData();
                }
                out.write(secure ? seal(reply, session, sendCount++) : reply);
                out.flush();
                if (leaveAccessPoint) {
                    // The hotspot goes down and the device joins the router.
                    accessPoint = false;
                    return;
                }
            }
        } catch (IOException | GeneralSecurityException e) {
            // the session ends
        }
    }

    /**
     * The phone sends the header and the token; a device that knows the token answers with a
     * fresh session key S as AES(K, K xor S) and its SHA-256, where K is the device key.
     * A wrong token is answered with ERROR.
     */
    private byte[] agreeKey(DataInputStream in, OutputStream out) throws IOException, GeneralSecurityException {
        byte[] header = new byte[8];
        in.readFully(header);
        byte[] offered = new byte[token.length];
        in.readFully(offered);
        if (header[0] != (byte) 0x83 || header[1] != 0x70 || !Arrays.equals(offered, token)) {
            byte[] error = "ERROR".getBytes(StandardCharsets.US_ASCII);
            byte[] reply = new byte[8 + error.length];
            reply[0] = (byte) 0x83;
            reply[1] = 0x70;
            reply[3] = (byte) error.length;
            reply[4] = 0x20;
            reply[5] = 0x0F;
            System.arraycopy(error, 0, reply, 8, error.length);
            out.write(reply);
            out.flush();
            return null;
        }
        byte[] session = new byte[32];
        random.nextBytes(session);
        byte[] mixed = new byte[32];
        for (int i = 0; i < 32; i++) {
            mixed[i] = (byte) (key[i] ^ session[i]);
        }
        byte[] reply = new byte[72];
        reply[0] = (byte) 0x83;
        reply[1] = 0x70;
        reply[3] = 0x40;
        reply[4] = 0x20;
        reply[5] = 0x01;
        System.arraycopy(aes(Cipher.ENCRYPT_MODE, key, mixed), 0, reply, 8, 32);
        System.arraycopy(DeviceCloudServer.sha256(mixed), 0, reply, 40, 32);
        out.write(reply);
        out.flush();
        return session;
    }

    private static byte[] readPlain(DataInputStream in) throws IOException {
        byte[] head = new byte[6];
        try {
            in.readFully(head);
        } catch (IOException e) {
            return null;
        }
        int length = (head[4] & 0xFF) | (head[5] & 0xFF) << 8;
        byte[] frame = Arrays.copyOf(head, length);
        in.readFully(frame, 6, length - 6);
        return frame;
    }

    /** Header (magic, length, version, padding and command), AES(S, count + frame + padding), SHA-256. */
    private static byte[] readSecured(DataInputStream in, byte[] session) throws IOException, GeneralSecurityException {
        byte[] head = new byte[4];
        try {
            in.readFully(head);
        } catch (IOException e) {
            return null;
        }
        int rest = ((head[2] & 0xFF) << 8 | (head[3] & 0xFF)) + 4;
        byte[] packet = Arrays.copyOf(head, 4 + rest);
        in.readFully(packet, 4, rest);
        byte[] cipherText = Arrays.copyOfRange(packet, 6, packet.length - 32);
        byte[] plain = aes(Cipher.DECRYPT_MODE, session, cipherText);
        byte[] signed = new byte[6 + plain.length];
        System.arraycopy(packet, 0, signed, 0, 6);
        System.arraycopy(plain, 0, signed, 6, plain.length);
        if (!Arrays.equals(DeviceCloudServer.sha256(signed), Arrays.copyOfRange(packet, packet.length - 32, packet.length))) {
            throw new IOException("frame signature does not match");
        }
        int padding = (packet[5] >> 4) & 0x0F;
        return Arrays.copyOfRange(plain, 2, plain.length - padding);
    }

    private static byte[] seal(byte[] frame, byte[] session, int count) throws GeneralSecurityException {
        int length = frame.length + 2;
        int padded = (length + 15) / 16 * 16;
        byte[] plain = new byte[padded];
        plain[0] = (byte) (count >> 8);
        plain[1] = (byte) count;
        System.arraycopy(frame, 0, plain, 2, frame.length);
        byte[] header = new byte[6];
        header[0] = (byte) 0x83;
        header[1] = 0x70;
        header[2] = (byte) ((padded + 30) >> 8);
        header[3] = (byte) (padded + 30);
        header[4] = 0x20;
        header[5] = (byte) (((padded - length) << 4) | 3);
        byte[] signed = new byte[6 + padded];
        System.arraycopy(header, 0, signed, 0, 6);
        System.arraycopy(plain, 0, signed, 6, padded);
        byte[] cipherText = aes(Cipher.ENCRYPT_MODE, session, plain);
        byte[] out = new byte[6 + cipherText.length + 32];
        System.arraycopy(header, 0, out, 0, 6);
        System.arraycopy(cipherText, 0, out, 6, cipherText.length);
        System.arraycopy(DeviceCloudServer.sha256(signed), 0, out, 6 + cipherText.length, 32);
        return out;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    /**
     * Answers a device frame (AA, length, type, ..., message type at 6, sequence at 9, payload,
     * checksum) asking for basic information with the type and subtype 0.
     */
    private byte[] basicInfo(byte[] request) {
        byte[] payload = {0, type, 0, 0};
        byte[] frame = new byte[11 + payload.length];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (10 + payload.length);
        frame[2] = type;
        frame[3] = (byte) (frame[1] ^ type);
        frame[6] = request.length > 6 ? request[6] : 0;
        frame[9] = request.length > 9 ? request[9] : 0;
        System.arraycopy(payload, 0, frame, 10, payload.length);
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) (~sum + 1);
        return frame;
    }

    /** Applies "name=value;..." to the state and answers with the whole state. */
    private synchronized byte[] applyStatus(byte[] body) {
        if (body != null) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split(";")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    status.put(pair.substring(0, index), pair.substring(index + 1));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : status.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "LanDevice{" + sn + ", " + deviceId + (secured ? ", secured" : "") + "}";
    }
}
