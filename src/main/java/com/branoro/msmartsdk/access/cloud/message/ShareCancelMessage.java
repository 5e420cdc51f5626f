/*
 * Exposes a share-cancel push: the device, its owner and the user who lost access, with type and
 * content answering BaseMessage's accessors. No setters exist, so the private fields are filled
 * from outside the class.
 */
package com.branoro.msmartsdk.access.cloud.message;

/**
 * Push "appliance/user/share/cancel": the owner stopped sharing a device with a user.
 */
public class ShareCancelMessage extends BaseMessage {
    public int type = 24585;
    private String applianceId;
    private String ownerId;
    private String userId;
    private String content;

    public String getDeviceId() {
        return applianceId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getUserId() {
        return userId;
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
