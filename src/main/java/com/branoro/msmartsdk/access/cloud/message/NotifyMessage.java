/*
 * Message of type 24584 that carries content, a title, a timestamp and a string read flag.
 */
package com.branoro.msmartsdk.access.cloud.message;

import android.text.TextUtils;

public class NotifyMessage extends BaseMessage {
    public int type = 24584;
    private String content;
    private String title;
    private long timestamp;

    /**
     * Public, so it can be set directly; isRead treats only the string 1 as read, and null or
     * empty as unread.
     */
    public String read;

    @Override
    public String getContent() {
        return content;
    }

    public boolean isRead() {
        return !TextUtils.isEmpty(read) && read.equals("1");
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }
}
