/*
 * Links a user to a device by SN and carries that user's name for the device, their role and a
 * bind flag. The two-key constructor leaves the name and role null and bind false.
 */
package com.branoro.msmartsdk.access.entity;

/**
 * A user's link to a device (by SN), with the user's role and bind state.
 */
public class UserDevice implements java.io.Serializable {
    private String userID;
    private String deviceSN;
    private String deviceName;
    private String roleID;
    /**
     * Starts false and changes only through setBind.
     */
    private boolean bind;

    public UserDevice() {
    }

    /**
     * Sets only the two keys; callers fill in the name, role and bind state afterwards.
     */
    public UserDevice(String userID, String deviceSN) {
        this.userID = userID;
        this.deviceSN = deviceSN;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    @Override
    public String toString() {
        return "UserDevice{" + "userID=" + userID + ", " + "deviceSN=" + deviceSN + ", " + "deviceName=" + deviceName + ", " + "roleID=" + roleID + ", " + "bind=" + bind + "}";
    }
}
