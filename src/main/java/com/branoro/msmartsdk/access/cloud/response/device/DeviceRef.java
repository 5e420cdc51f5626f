/*
 * Minimal device reference holding an id and a serial as strings.
 */
package com.branoro.msmartsdk.access.cloud.response.device;

public class DeviceRef {
    public String id;
    public String sn;
}
