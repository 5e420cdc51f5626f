/*
 * Builds the one-byte body {0} of this query, as a new array on each call.
 */
package com.branoro.msmartsdk.access.local.command;

/**
 * Asks a device for its firmware version.
 */
public class VersionQueryCommand {
    public byte[] toBytes() {
        return new byte[]{0};
    }
}
