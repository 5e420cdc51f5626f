/*
 * Message of type 24599 that carries content, a sender and a string read flag.
 */
package com.branoro.msmartsdk.access.cloud.message;

import android.text.TextUtils;

public class RoomMessage extends BaseMessage {
    public int type = 24599;
    private String content;
    private String sender;
    private String read;

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Only exactly 1 means read; null or empty gives false.
     */
    public boolean isRead() {
        return !TextUtils.isEmpty(read) && read.equals("1");
    }

    public String getSender() {
        return sender;
    }

    @Override
    public int getType() {
        return type;
    }
}
