/*
 * Pads a 22-character input with six leading zeros and four trailing zeros, and other lengths go
 * through DeviceIdEncoder.
 */
package com.branoro.msmartsdk.deviceid;

public class DeviceIdHelper {

    public static String toDeviceId(String input) {
        if (input.length() == 22) {
            return "000000" + input + "0000";
        } else {
            DeviceIdEncoder encoder = new DeviceIdEncoder();
            return encoder.encode(input, true).asString();
        }
    }
}
