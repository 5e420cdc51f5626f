/*
 * Links a family to a device by their two string keys only. Its activation flag starts false and
 * changes only through setActivated.
 */
package com.branoro.msmartsdk.access.entity;

/**
 * A family's link to a device (by SN) and whether the device is activated there.
 */
public class FamilyDevice implements java.io.Serializable {
    private String familyID;
    private String deviceSN;
    /**
     * The two-key constructor does not set this flag, so a newly built link reads as not
     * activated.
     */
    private boolean activated;

    public FamilyDevice() {
    }

    public FamilyDevice(String familyID, String deviceSN) {
        this.familyID = familyID;
        this.deviceSN = deviceSN;
    }

    public String getFamilyID() {
        return familyID;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public String toString() {
        return "FamilyDevice{" + "familyID=" + familyID + ", " + "deviceSN=" + deviceSN + ", " + "activated=" + activated + "}";
    }
}
