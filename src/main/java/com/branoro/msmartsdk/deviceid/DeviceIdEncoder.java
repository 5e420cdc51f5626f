/*
 * Hashes a device code's UTF-8 bytes with MD5 into 32 hex characters, upper-cased on request, and
 * wraps the text in an immutable Encoded value.
 */
package com.branoro.msmartsdk.deviceid;

import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Turns any device code into a 32-character device id: the MD5 of the code in hex.
 */
public class DeviceIdEncoder {

    public Encoded encode(String input, boolean upperCase) {
        // A null input throws NullPointerException here; equal codes always give equal ids.
        String hex = ByteConverter.toHexString(EncodeAndDecodeUtils.getInstance().encodeMD5(input.getBytes(StandardCharsets.UTF_8)));
        // Locale.US keeps the upper-casing independent of the device's language settings.
        return new Encoded(upperCase ? hex.toUpperCase(Locale.US) : hex);
    }

    public static class Encoded {
        private final String value;

        Encoded(String value) {
            this.value = value;
        }

        public String asString() {
            return value;
        }
    }
}
