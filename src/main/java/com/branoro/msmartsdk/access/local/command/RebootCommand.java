/*
 * Builds the one-byte body {0} of this command, as a new array on each call.
 */
package com.branoro.msmartsdk.access.local.command;

/**
 * Tells a device to restart.
 */
public class RebootCommand {
    public byte[] toBytes() {
        return new byte[]{0};
    }
}
