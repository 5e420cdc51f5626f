/*
 * Reads the first body byte as a status, where only 0 counts as success.
 */
package com.branoro.msmartsdk.access.local.response;

import com.branoro.msmartsdk.access.common.MessagePacket;

public class SuccessResponse extends BaseResponse {

	private boolean success = false;

	public boolean isSuccess() {
		return success;
	}

	public static SuccessResponse fromBytes(byte[] bytes) {
		SuccessResponse result = null;
		// A null or empty body gives null; any nonzero first byte gives an instance with success
		// left false.
		if (null != bytes && bytes.length > 0) {
			result = new SuccessResponse();
			byte data = bytes[0];
			if (0 == data) {
				result.success = true;
			}
		}

		return result;
	}
	@Override
	public BaseResponse parseDataBytes(MessagePacket packet) {
		return parseResult(packet);
	}

	public SuccessResponse parseResult(MessagePacket packet) {
		return fromBytes(packet.getBody());
	}

}
