/*
 * Message of type 24580 that carries content and a sender name; getType returns the public type
 * field.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class ApplianceMessage extends BaseMessage {
    public int type = 24580;
    private String content;
    private String sender;

    @Override
    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    @Override
    public int getType() {
        return type;
    }
}
