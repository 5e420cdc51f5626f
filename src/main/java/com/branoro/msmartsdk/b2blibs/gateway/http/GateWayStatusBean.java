package com.branoro.msmartsdk.b2blibs.gateway.http;

/**
 * A gateway's status: guard 1 while it is defending, and its number of sub-devices.
 */
public class GateWayStatusBean {
    private int guard;
    private int devnum;

    public int getGuard() {
        return guard;
    }

    public int getDevnum() {
        return devnum;
    }
}
