/*
 * Message of type 24597 that carries content plus sender and receiver names; getType returns the
 * public type field.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class HomeMessage extends BaseMessage {
    public int type = 24597;
    private String content;
    private String sender;
    private String receiver;

    @Override
    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    @Override
    public int getType() {
        return type;
    }
}
