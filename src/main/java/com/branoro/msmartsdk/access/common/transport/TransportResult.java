/*
 * Carries one request's outcome: a code where 0 means success, a message, the response packet if
 * any, and the data the resolver parsed from it.
 */
package com.branoro.msmartsdk.access.common.transport;

import com.branoro.msmartsdk.access.common.MessagePacket;

public class TransportResult<Result> {

    public final String message;
    public final int code;
    protected Result data;
    protected MessagePacket packet;

    public TransportResult(int code, String message, MessagePacket packet) {
        this.message = message;
        this.code = code;
        this.packet = packet;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public MessagePacket getPacket() {
        return packet;
    }

    public Result getData() {
        return data;
    }

    /**
     * Set only within this package, and only after a resolver returns a non-null value.
     */
    void setData(Result data){
        this.data = data;
    }

}
