/*
 * Carries one activation push and answers BaseMessage's getType and getContent from its own
 * fields. Nothing in this class assigns the private fields, so they are filled from outside it.
 */
package com.branoro.msmartsdk.access.cloud.message;

/**
 * Push "appliance/active": a device was activated in a family; familyId is the family it leaves
 * and homegroupId the one it is active in now.
 */
public class ApplianceActiveMessage extends BaseMessage {
    /**
     * getType returns this public, non-final field rather than a constant, so any code that writes
     * it changes the type that is reported.
     */
    public int type = 24577;
    private String applianceId;
    private String familyId;
    private String homegroupId;
    private String content;

    public String getDeviceId() {
        return applianceId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getHomeGroupId() {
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
