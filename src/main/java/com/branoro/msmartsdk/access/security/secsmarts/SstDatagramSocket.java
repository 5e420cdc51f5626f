/*
 * UDP socket that encodes outgoing datagrams through PacketCodec when encryption is switched on.
 * It always passes incoming datagrams to the codec after the base receive.
 */
package com.branoro.msmartsdk.access.security.secsmarts;

import com.branoro.msmartsdk.access.security.secsmarts.codec.PacketCodec;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class SstDatagramSocket extends DatagramSocket {

    /**
     * Off by default, so sends go out unchanged until setEncrypted(true) is called.
     */
    private boolean encrypted;

    private PacketCodec cipher = new PacketCodec();

    public SstDatagramSocket() throws SocketException {
    }

    public SstDatagramSocket(int port) throws SocketException {
        super(port);
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    @Override
    public void send(DatagramPacket packet) throws IOException {
        if (packet == null || packet.getData() == null) {
            throw new NullPointerException("Data in packet is null");
        }

        if (this.encrypted) {
            InetAddress inetAddress = packet.getAddress();

            if (inetAddress != null) {
                // Replaces the caller's packet data in place with the encoded bytes, keyed on the
                // destination host and port. A packet without an address is sent without encoding.
                packet.setData(this.cipher.encodeUdp(packet.getData(), inetAddress.getHostAddress(), packet.getPort()));
            }
        }

        super.send(packet);
    }

    @Override
    public void receive(DatagramPacket packet) throws IOException {
        if (packet == null) {
            throw new NullPointerException("recvPacket is null");
        }

        super.receive(packet);
        // Decoding runs whether or not the encrypted flag is set.
        this.cipher.decodeUdp(packet);
    }
}
