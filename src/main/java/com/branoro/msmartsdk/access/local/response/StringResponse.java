/*
 * Turns the whole packet body into text through ByteConverter.bytesToString.
 */
package com.branoro.msmartsdk.access.local.response;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.common.utils.ByteConverter;

public class StringResponse extends BaseResponse {

	private String text;

	public String getText() {
		return text;
	}

	public static StringResponse fromBytes(byte[] bytes) {
		StringResponse result = null;
		// A null or empty body yields null rather than a response holding empty text.
		if (null != bytes && bytes.length != 0) {
			result = new StringResponse();
			result.text = ByteConverter.bytesToString(bytes);
		}
		return result;
	}

	@Override
	public BaseResponse parseDataBytes(MessagePacket packet) {
		return fromBytes(packet.getBody());
	}

}
