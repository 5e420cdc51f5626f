/*
 * Exposes a removal push through BaseMessage's getType and getContent. getFamilyId returns the
 * homegroupId field, because the message has no separate family field.
 */
package com.branoro.msmartsdk.access.cloud.message;

/**
 * Push "appliance/delete": a device was removed from a family.
 */
public class ApplianceDeleteMessage extends BaseMessage {
    public int type = 24579;
    private String applianceId;
    private String homegroupId;
    private String content;

    public String getDeviceId() {
        return applianceId;
    }

    public String getFamilyId() {
        return homegroupId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getType() {
        return type;
    }
}
