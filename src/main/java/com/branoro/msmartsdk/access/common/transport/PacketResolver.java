/*
 * Base class that turns a received MessagePacket into a typed result. TransportExecutor calls
 * parsePacket on the reply and uses description as the result message.
 */
package com.branoro.msmartsdk.access.common.transport;

import com.branoro.msmartsdk.access.common.MessagePacket;

public abstract class PacketResolver<Result> {

    protected int retries = 0;
    protected String description;

    protected final Class<Result> resultClass;
    public PacketResolver(Class<Result> responseClass) {
        this.resultClass = responseClass;
    }

    public String getDescription() {
        return description;
    }
    /**
     * Returning null makes the executor report code 4611.
     */
    protected abstract Result parsePacket(MessagePacket packet) throws IllegalAccessException, InstantiationException;
}
