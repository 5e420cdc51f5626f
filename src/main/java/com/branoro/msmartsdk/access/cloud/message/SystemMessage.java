/*
 * Message of type 24601 with no content; getContent stays null from the base.
 */
package com.branoro.msmartsdk.access.cloud.message;

public class SystemMessage extends BaseMessage {
    public int type = 24601;

    @Override
    public int getType() {
        return type;
    }
}
