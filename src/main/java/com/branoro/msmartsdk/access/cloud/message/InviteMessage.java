/*
 * Message of type 24596 for an invitation, carrying content, a sender, a group name and a read
 * flag.
 */
package com.branoro.msmartsdk.access.cloud.message;

import android.text.TextUtils;

public class InviteMessage extends BaseMessage {
    public int type = 24596;
    private String content;
    private String read;
    private String sender;
    private String groupName;

    @Override
    public String getContent() {
        return content;
    }

    public boolean isRead() {
        // read is a string flag: only exactly 1 means read, and null or empty gives false.
        return !TextUtils.isEmpty(read) && read.equals("1");
    }

    public String getSender() {
        return sender;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public int getType() {
        return type;
    }
}
