/*
 * Message of type 24594 that carries content and a sender name.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class SceneMessage extends BaseMessage {
    public int type = 24594;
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
