/*
 * Builds the one-byte body {1} of this command, as a new array on each call.
 */
package com.branoro.msmartsdk.access.local.command;

/**
 * Tells a device to fetch new firmware from this phone over TFTP.
 */
public class FirmwareUpdateCommand {
    public byte[] toBytes() {
        return new byte[]{1};
    }
}
