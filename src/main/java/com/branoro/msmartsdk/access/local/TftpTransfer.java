/*
 * Answers a TFTP read request from a fresh socket to the address and port the request came from,
 * and runs the transfer in lock step. start parses the request, reads the file block by block and
 * calls sendBlock for each block. sendBlock resends a block until the matching acknowledgement
 * arrives or the attempts run out. The file served is always filePath; the name in the request is
 * only skipped over. The file stream and the socket are closed on every exit once opened.
 */
package com.branoro.msmartsdk.access.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Serves one file to a device that asked for it with a TFTP read request (RFC 1350, octet
 * mode): 512-byte blocks, each sent until acknowledged. The listener hears status 1 with the
 * percentage sent after each block, 2 for a mode other than octet, 3 when the file is missing
 * and 4 when the device stops acknowledging.
 */
public class TftpTransfer {

    public interface TftpStatusListener {
        /**
         * data is the percentage sent for status 1, the block number that went unacknowledged for
         * status 4, and 0 otherwise.
         */
        void onStatus(int status, int data);
    }

    private static final int BLOCK_SIZE = 512;
    private static final int TIMEOUT_MS = 3000;
    /**
     * With a 3 s wait per attempt, a block is given up after about 15 s without a matching
     * acknowledgement.
     */
    private static final int RETRIES = 5;

    private final DatagramPacket request;
    private final String filePath;
    private final TftpStatusListener listener;

    public TftpTransfer(DatagramPacket request, String filePath, TftpStatusListener listener) {
        // The request packet is kept as given, so its buffer must not be reused before start has
        // parsed it.
        this.request = request;
        this.filePath = filePath;
        this.listener = listener;
    }

    /** Runs the whole transfer on the calling thread. */
    public void start() throws IOException {
        byte[] data = request.getData();
        int length = request.getLength();
        // Read request: opcode 1, file name, 0, mode, 0.
        int nameEnd = 2;
        // Example: the bytes 00 01 'f' 00 'o' 'c' 't' 'e' 't' 00 (length 10) give nameEnd 3 and
        // modeEnd 9. mode is then the 5 bytes from index 4, "octet". Both scans stop at length, so
        // a request without terminators cannot read past the received bytes.
        while (nameEnd < length && data[nameEnd] != 0) {
            nameEnd++;
        }
        int modeEnd = nameEnd + 1;
        while (modeEnd < length && data[modeEnd] != 0) {
            modeEnd++;
        }
        String mode = nameEnd + 1 <= modeEnd ? new String(data, nameEnd + 1, Math.max(0, modeEnd - nameEnd - 1), StandardCharsets.US_ASCII) : "";
        // data[1] is the low byte of the opcode, which is 1 for a read request. The mode is
        // compared without regard to case, so "OCTET" passes too.
        if (length < 4 || data[1] != 1 || !"octet".equalsIgnoreCase(mode)) {
            listener.onStatus(2, 0);
            return;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            listener.onStatus(3, 0);
            return;
        }
        // At least 1, so the percentage never divides by zero. An empty file is sent as one empty
        // block and reported as 0%.
        long total = Math.max(1, file.length());
        // A new socket gets its own port, and the device sends its acknowledgements to that port.
        DatagramSocket socket = new DatagramSocket();
        socket.setSoTimeout(TIMEOUT_MS);
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] block = new byte[BLOCK_SIZE];
            int blockNumber = 1;
            long sent = 0;
            while (true) {
                int read = in.read(block);
                // read returns -1 at end of file, which turns into an empty block.
                int size = Math.max(read, 0);
                byte[] packet = new byte[4 + size];
                // Opcode 3 (DATA) takes bytes 0 and 1, with byte 0 left at 0 from array creation.
                // The block number follows big-endian in bytes 2 and 3.
                packet[1] = 3;
                packet[2] = (byte) (blockNumber >> 8);
                packet[3] = (byte) blockNumber;
                System.arraycopy(block, 0, packet, 4, size);
                if (!sendBlock(socket, packet, blockNumber)) {
                    listener.onStatus(4, blockNumber);
                    return;
                }
                sent += size;
                // Computed as a long before the cast. A 1000-byte file reports 51 after the first
                // block and 100 after the second.
                listener.onStatus(1, (int) (sent * 100 / total));
                // A short block ends the transfer. A 1024-byte file sends blocks 1 and 2 full,
                // then an empty block 3 that tells the device the file is complete.
                if (size < BLOCK_SIZE) {
                    return;
                }
                // Block numbers are 16 bits, so 65535 is followed by 0. sendBlock compares against
                // the same wrapped value.
                blockNumber = (blockNumber + 1) & 0xFFFF;
            }
        } finally {
            in.close();
            socket.close();
        }
    }

    private boolean sendBlock(DatagramSocket socket, byte[] packet, int blockNumber) throws IOException {
        // Only four bytes are read, so a longer datagram is cut to its opcode and block number.
        byte[] ack = new byte[4];
        // Every attempt sends the block again, so a lost acknowledgement or an acknowledgement for
        // another block also uses up an attempt. Errors other than a timeout leave start through
        // its throws clause.
        for (int attempt = 0; attempt < RETRIES; attempt++) {
            socket.send(new DatagramPacket(packet, packet.length, request.getAddress(), request.getPort()));
            try {
                DatagramPacket reply = new DatagramPacket(ack, ack.length);
                socket.receive(reply);
                // Read as unsigned, so block 300 arrives as bytes 01 2C and compares as 300.
                int acked = ((ack[2] & 0xFF) << 8) | (ack[3] & 0xFF);
                if (ack[1] == 4 && acked == blockNumber) {
                    return true;
                }
            } catch (SocketTimeoutException e) {
                // sent again below
            }
        }
        return false;
    }
}
