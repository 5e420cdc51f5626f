/*
 * Message of type 24583 that carries only a content string.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class TextMessage extends BaseMessage {
    public int type = 24583;
    private String content;

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getType() {
        return type;
    }
}
