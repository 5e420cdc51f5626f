/*
 * A small builder: each call appends to one in-memory stream and returns the builder, and toBytes
 * returns everything written so far.
 */
package com.branoro.msmartsdk.access.local.request;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the length-prefixed fields of the local setup requests: one length byte, then the
 * bytes.
 */
final class LocalRequestBytes {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    LocalRequestBytes text(String value) {
        // Null writes an empty field. The length counts UTF-8 bytes, not characters, so "é" gives
        // the length 2.
        return bytes(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
    }

    LocalRequestBytes bytes(byte[] value) {
        byte[] data = value == null ? new byte[0] : value;
        // write keeps only the low eight bits of the length, so a 300-byte value gets the length
        // byte 44.
        out.write(data.length);
        out.write(data, 0, data.length);
        return this;
    }

    LocalRequestBytes raw(byte value) {
        // No length prefix: exactly one byte is written.
        out.write(value);
        return this;
    }

    byte[] toBytes() {
        return out.toByteArray();
    }
}
