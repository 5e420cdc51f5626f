/*
 * Holds the two public fields as they were filled from the gateway reply; the getters return them
 * unchanged, and each stays null when it was not set.
 */
package com.branoro.msmartsdk.access;

/**
 * The gateway's reply to a device activation: the device's new id and the house it is in.
 */
public class ActivationInfo {
    public String applianceid;
    public String houseid;

    public String getApplianceId() {
        return applianceid;
    }

    public String getHouseId() {
        return houseid;
    }
}
