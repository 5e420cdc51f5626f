/*
 * Unwraps the packet body as a PacketFrame, then reads a type byte and a 16-bit value from the
 * frame's payload.
 */
package com.branoro.msmartsdk.access.local.response;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.common.PacketFrame;

public class TypeValueResponse extends BaseResponse {

	private byte type;

	private short value;

	public static TypeValueResponse fromBytes(byte[] bytes) {
		TypeValueResponse result = null;
		// Needs at least four bytes; byte 0 is skipped.
		if (null != bytes && bytes.length > 3) {
			result = new TypeValueResponse();
			result.type = bytes[1];
			short temp = (short)(bytes[3] << 8);
			// The value is little-endian: bytes[2] is the low byte, masked so its sign does not
			// spill into the high bits, and bytes[3] is the high byte, so 0x34, 0x12 gives 0x1234.
			result.value = (short)((bytes[2] & 0xFF) | temp);
		}

		return result;
	}

	public short getValue() {
		return value;
	}

	public byte getType() {
		return type;
	}

    @Override
    public BaseResponse parseDataBytes(MessagePacket packet) {
        return parseResult(packet);
    }

    public TypeValueResponse parseResult(MessagePacket packet) {
		PacketFrame frame = PacketFrame.parse(packet.getBody());
		// If the body cannot be parsed as a frame, the result is null.
		return null == frame?null:fromBytes(frame.getPayload());
    }

}
