/*
 * Keeps the packet body unparsed, storing it on the receiver and returning that same object.
 */
package com.branoro.msmartsdk.access.local.response;

import com.branoro.msmartsdk.access.common.MessagePacket;

public class RawBytesResponse extends BaseResponse {

	private byte[] bytes;

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public BaseResponse parseDataBytes(MessagePacket packet) {
		bytes = packet.getBody();
		return this;
	}

}
