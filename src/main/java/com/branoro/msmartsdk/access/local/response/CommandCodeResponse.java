/*
 * Reads the first byte of a packet body as a command code, which callers can compare against
 * codeFirst to codeNinth, the values 100 to 108.
 */
package com.branoro.msmartsdk.access.local.response;

import com.branoro.msmartsdk.access.common.MessagePacket;

public class CommandCodeResponse extends BaseResponse {

	public static byte codeDefault = 0;

	public static byte codeFirst = 100;
	public static byte codeSecond = 101;
	public static byte codeThird = 102;
	public static byte codeFourth = 103;
	public static byte codeFifth = 104;
	public static byte codeSixth = 105;
	public static byte codeSeventh = 106;
	public static byte codeEighth = 107;
	public static byte codeNinth = 108;

	private byte code;

	public static CommandCodeResponse fromBytes(byte[] bytes) {
		CommandCodeResponse result = new CommandCodeResponse();
		// A null or empty body still returns an instance, with code left at 0, which equals
		// codeDefault.
		if (null != bytes && bytes.length > 0) {
			result.code = bytes[0];
		}
		return result;
	}

	public byte getCode() {
		return code;
	}

	@Override
	public BaseResponse parseDataBytes(MessagePacket packet) {
		return fromBytes(packet.getBody());
	}
}
