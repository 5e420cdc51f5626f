/*
 * Message of type 24609 that carries a group name, group id and content, each exposed by a getter.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class FamilyMessage extends BaseMessage {
    public int type = 24609;

    private String groupName;
    private String groupId;
    private String content;

    public String getGroupName(){
        return groupName;
    }

    public String getGroupId(){
        return groupId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getType() {
        return type;
    }
}
