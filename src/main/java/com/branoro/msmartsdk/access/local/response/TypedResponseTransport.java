/*
 * Turns a received packet into a typed response by reflectively creating the configured result
 * class and letting that instance parse the packet.
 */
package com.branoro.msmartsdk.access.local.response;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.common.transport.PacketResolver;

public class TypedResponseTransport<Result extends BaseResponse> extends PacketResolver {

	public TypedResponseTransport(Class resultClass) {
		super(resultClass);
	}

	@Override
	protected Object parsePacket(MessagePacket packet) throws IllegalAccessException, InstantiationException {
		return createAndParse(packet);
	}

	@SuppressWarnings("unchecked")
	protected Result createAndParse(MessagePacket packet) throws IllegalAccessException, InstantiationException {
		Result serverResponse = null;
		if (resultClass != null) {
			// resultClass needs an accessible no-argument constructor. The value returned is
			// whatever parseDataBytes gives back, which may be a different object or null rather
			// than this instance.
			serverResponse = (Result) resultClass.newInstance();
			serverResponse = (Result) serverResponse.parseDataBytes(packet);
		}
		return serverResponse;
	}

}
