/*
 * Detailed device message that redeclares content, title and timestamp, so its getters read these
 * fields rather than DeviceMessage's; getType returns detailType 24593, not the inherited type.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class DeviceMessageDetail extends DeviceMessage {
    public int detailType = 24593;
    private String content;
    private String title;
    private long timestamp;
    private int confirmed;

    @Override
    public String getContent() {
        return title;
    }

    /**
     * Only a confirmed value of exactly 1 counts as confirmed.
     */
    public boolean isConfirmed() {
        return confirmed == 1;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getRawContent() {
        return content;
    }

    @Override
    public int getType() {
        return detailType;
    }
}
