/*
 * Reads a version reply coded in BCD. It yields a function code, a four-digit hardware and
 * protocol number, a version, a year and a week, each byte decoded from two decimal digits.
 */
package com.branoro.msmartsdk.access.local.response;

import com.branoro.msmartsdk.access.common.MessagePacket;

public class DateVersionResponse extends BaseResponse {

	private byte functionCode;
	private short hardwareAndProtocol;
	private byte version;
	private byte year;
	private byte week;

    public static DateVersionResponse fromBytes(byte[] bytes) {
        DateVersionResponse result = null;
		// A body shorter than 20 bytes yields null, although only bytes 0 to 5 are read.
		if (null != bytes && bytes.length >= 20) {
			result = new DateVersionResponse();
			result.functionCode = decodeBcd(bytes[0]);
			short b1 = decodeBcd(bytes[1]);
			short b2 = decodeBcd(bytes[2]);
			// Two BCD bytes combine into four digits. For example, 0x12 and 0x34 decode to 12 and
			// 34, giving 12 * 100 + 34 = 1234. Valid BCD stays at or below 9999, which fits in a
			// short.
			result.hardwareAndProtocol = (short)(b1 * 100 + b2);
            result.version = decodeBcd(bytes[3]);
            result.year = decodeBcd(bytes[4]);
			result.week = decodeBcd(bytes[5]);
		}

		return result;
	}

	public byte getFunctionCode() {
        return functionCode;
    }

    public short getHardwareAndProtocol() {
        return hardwareAndProtocol;
    }

    public byte getVersion() {
        return version;
    }

    public byte getYear() {
        return year;
    }

    public byte getWeek() {
        return week;
    }

	@Override
    public BaseResponse parseDataBytes(MessagePacket packet) {
        return fromBytes(packet.getBody());
    }

    @Override
    public String toString() {
        return super.toString()
                + " functionCode: " + String.valueOf(functionCode)
                + " hardwareAndProtocol: " + String.valueOf(hardwareAndProtocol)
                + " version: " + String.valueOf(version)
                + " year: " + String.valueOf(year)
                + " week: " + String.valueOf(week);
    }

    /**
     * The high nibble is taken as tens and the low nibble as units, so 0x25 becomes 2 * 10 + 5 =
     * 25.
     */
    private static byte decodeBcd(byte bcd) {
        return (byte)(((bcd & 0xF0) >> 4) * 10 + (bcd & 0x0F));
    }

}
