/*
 * Message of type 24608 that carries only a content string.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class PlainMessage extends BaseMessage {
    public int type = 24608;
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
