/*
 * Message of type 24592 whose getContent returns the title, while the body text is reached through
 * getRawContent and the timestamp through getTimestamp.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class DeviceMessage extends BaseMessage {
    public int type = 24592;
    private String content;
    private String title;
    private long timestamp;

    @Override
    public String getContent() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRawContent() {
        return content;
    }

    @Override
    public int getType() {
        return type;
    }
}
