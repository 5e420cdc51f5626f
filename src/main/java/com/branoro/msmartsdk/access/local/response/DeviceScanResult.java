/*
 * Decodes a device's scan reply body into address, identity, type and capability fields. The
 * static parseDataBytes walks the array with a start/end cursor. It adds each field's fixed
 * length, or the SSID's length byte, to end, and stores the field only when the array reaches that
 * far. Because end keeps growing, a short array fills a leading run of fields and leaves the rest
 * at their defaults. An exception stops the walk but keeps what was already read, and a zero
 * device type is afterwards filled in from the SSID.
 */
package com.branoro.msmartsdk.access.local.response;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.common.utils.ByteConverter;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;

public class DeviceScanResult extends BaseResponse implements Serializable {

	private static final int LENGTH_DEVICE_IP = 4;
	private static final int LENGTH_DEVICE_PORT = 4;
	private static final int LENGTH_DEVICE_SN = 32;
	private static final int LENGTH_SSID_SIZE = 1;
	private static final int LENGTH_IDENTIFICATION_SIZE = 1;
	private static final int LENGTH_IDENTIFICATION_RESERVE_SIZE = 3;
	private static final int LENGTH_UDP_VERSION_SIZE = 4;
	private static final int LENGTH_PROTOCOL_CODE_SIZE = 1;
	private static final int LENGTH_FUNCTION_RESERVE_SIZE = 3;
	private static final int LENGTH_MANUFACTURER_HIGH_SIZE = 1;
	private static final int LENGTH_MANUFACTURER_LOW_SIZE = 1;
	private static final int LENGTH_TYPE_SIZE = 1;
	private static final int LENGTH_SUBTYPE_HIGH_SIZE = 1;
	private static final int LENGTH_SUBTYPE_LOW_SIZE = 1;
	private static final int LENGTH_SUBTYPE_RESERVE_SIZE = 4;
	private static final int LENGTH_MAC_SIZE = 6;
	private static final int LENGTH_VERSION_SIZE = 6;
	private static final int LENGTH_IS_CONNECT_SERVER_SIZE = 1;
	private static final int LENGTH_TCP_CURRENT_SIZE = 1;
	private static final int LENGTH_TCP_MAX_SIZE = 1;
	private static final int LENGTH_RANDOM_CODE_SIZE = 16;
	private static final int LENGTH_RESERVE_SIZE = 4;
	private static final int LENGTH_TYPE_RESERVE_SIZE = 1;

	/**
	 * The parser never assigns this field; only setDeviceID fills it.
	 */
	private String deviceID;
	private String deviceSSID;
	private String deviceSN;
	private byte deviceType;
	private String protocolVersion;
	private byte[] deviceMAC;
	private int udpVersion = 0;
	private String randomCode;
	private byte[] reserve;

	private String deviceIP;
	private int devicePort;
	private int manufacturerCode;
	private byte protocolCode;
	private short deviceSubType;
	private byte[] functionReserve;
	private int currentTcpCount;
	private int maxTcpCount;
	private boolean serverConnected;

	private byte[] identificationReserve;
	/**
	 * These start at the DEFAULT_TYPE and DEFAULT_TIMEOUT values, -1 and 0, so an unread
	 * identification byte shows up as type -1.
	 */
	private int identificationType = -1;
	private int identificationTimeOut = 0;

	//region Getter
	public String getDeviceIP() {
		return deviceIP;
	}

	public int getDevicePort() {
		return devicePort;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public String getDeviceSSID() {
		return deviceSSID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getDecDeviceID() {
		// Requires deviceID to have been set beforehand. A 12-character ID is converted with
		// ByteConverter.hexIdToDecimal, and an ID of any other length is returned unchanged.
		if (deviceID.length() == 12) {
			return ByteConverter.hexIdToDecimal(deviceID);
		}
		return deviceID;
	}

	public int getIdentificationType() {
		return identificationType;
	}

	public int getIdentificationTimeOut() {
		return identificationTimeOut;
	}

	public byte[] getIdentificationReserve() {
		return identificationReserve;
	}

	public byte getProtocolCode() {
		return protocolCode;
	}

	public byte[] getFunctionReserve() {
		return functionReserve;
	}

	public int getManufacturerCode() {
		return manufacturerCode;
	}

	public byte getDeviceType() {
		return deviceType;
	}

	public short getDeviceSubType() {
		return deviceSubType;
	}

	public byte[] getDeviceMAC() {
		return deviceMAC;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public boolean isServerConnected() {
		return serverConnected;
	}

	public int getMaxTcpCount() {
		return maxTcpCount;
	}

	public int getCurrentTcpCount() {
		return currentTcpCount;
	}

	public int getUdpVersion() {
		return udpVersion;
	}

	public String getRandomCode() {
		return randomCode;
	}

	public byte[] getReserve() {
		return reserve;
	}

	// endregion

	public final static int IDENTIFICATION_TYPE_DEVICE = 0;
	/**
	 * These are the two values that bit 4 of the identification byte can produce.
	 */
	public final static int IDENTIFICATION_TYPE_SDK = 1;

	public final static int CONFIGURATION_TYPE_FIRST_GENERATION = 0;
	public final static int CONFIGURATION_TYPE_SECOND_GENERATION = 1;
	public final static int CONFIGURATION_TYPE_THIRD_GENERATION = 2;

	/**
	 * serverConnected is true only for this exact byte; 0, 2 or any other value reads as false.
	 */
	private final static byte IS_CONNECT_SERVER = 1;

	public final static int DEFAULT_TYPE = -1;
	public final static int DEFAULT_TIMEOUT = 0;

	/**
	 * Returns null only for null data; an empty or short array still yields an instance with
	 * default fields. The fields sit in order: IP at 0-3, port at 4-7, SN at 8-39 and the SSID
	 * length at 40, followed by the SSID itself. Every later offset therefore shifts by that
	 * length.
	 */
	public static DeviceScanResult parseDataBytes(byte[] data) {
		if (null == data) {
			return null;
		}
		DeviceScanResult result = new DeviceScanResult();  // 初始化response

		try {
			int start = 0;
			int end = 0;
			int length = data.length;

			//region deviceIP
			end += LENGTH_DEVICE_IP;
			if (length >= end) {
				// The four bytes are reversed into the address, so data 01 00 A8 C0 becomes
				// 192.168.0.1.
				InetAddress inetAddress = InetAddress.getByAddress(new byte[]{data[end - 1], data[end - 2], data[end - 3], data[end - 4]});
				result.deviceIP = inetAddress.getHostAddress();
			}
			//endregion
			//region devicePort
			start = end;
			end += LENGTH_DEVICE_PORT;

			if (length >= end) {
				// Byte order here depends on ByteConverter.bytesToInt, unlike the IP field, which
				// is reversed explicitly.
				result.devicePort = ByteConverter.bytesToInt(Arrays.copyOfRange(data, start, end));
			}
			//endregion
			//region deviceSN
			start = end;
			end += LENGTH_DEVICE_SN;
			if (length >= end) {
				byte[] snData = Arrays.copyOfRange(data, start, end);
				// All 32 bytes are decoded with the platform default charset, including any
				// padding.
				result.deviceSN = new String(snData);
			}

			//endregion
			//region deviceSSID
			byte ssidSize = 0;
			start = end;
			end += LENGTH_SSID_SIZE;
			if (length >= end) {
				// ssidSize is a signed byte. A value of 0x80 or above is negative and moves end
				// back below start, so copyOfRange throws and the catch ends parsing there. If
				// this byte is missing, ssidSize stays 0 and the SSID is skipped.
				ssidSize = data[end - 1];
			}

			start = end;
			end += ssidSize;
			if (length >= end) {
				byte[] ssidData = Arrays.copyOfRange(data, start, end);
				result.deviceSSID = new String(ssidData);
			}

			// endregion
			//region identificationType & identificationTimeOut
			start = end;
			end += LENGTH_IDENTIFICATION_SIZE;
			if(length >= end){
				// Bit 4 holds the type and the low nibble holds the timeout, so 0x1A gives type 1
				// and timeout 10, and bits 5 to 7 are ignored. With a 10-byte SSID, this byte sits
				// at index 51.
				byte identification = data[end - 1];
				result.identificationType = ((identification >> 4) & 0x01);
				result.identificationTimeOut = identification & 0x0F;
			}

			// identification reserve bytes
			start = end;
			end += LENGTH_IDENTIFICATION_RESERVE_SIZE;
			if (length >= end) {
				byte[] identificationReserve = Arrays.copyOfRange(data, start, end);
				result.identificationReserve = identificationReserve;
			}
			//endregion
			//region udpVersion
			start = end;
			end += LENGTH_UDP_VERSION_SIZE;
			if (length >= end) {
				result.udpVersion = ByteConverter.bytesToInt(Arrays.copyOfRange(data, start, end));
			}
			//endregion
			//region protocolCode
			start = end;
			end += LENGTH_PROTOCOL_CODE_SIZE;
			if (length >= end) {
				result.protocolCode = data[end - 1];
			}
			//endregion
			//region functionReserve
			start = end;
			end += LENGTH_FUNCTION_RESERVE_SIZE;
			if (length >= end) {
				result.functionReserve = Arrays.copyOfRange(data, start, end);
			}
			//endregion
			//region manufacturerCode
			start = end;
			end += LENGTH_MANUFACTURER_HIGH_SIZE;
			end += LENGTH_MANUFACTURER_LOW_SIZE;
			if (length >= end) {
				// The two code bytes go into slots 0 and 1 of a zeroed four-byte buffer, so the
				// resulting int depends on how ByteConverter.bytesToInt orders those slots.
				byte[] manufacturerBytes = new byte[4];
				manufacturerBytes[0] = data[end - 2];
				manufacturerBytes[1] = data[end - 1];
				result.manufacturerCode = ByteConverter.bytesToInt(manufacturerBytes);
			}
			//endregion
			//region deviceType
			start = end;
			end += LENGTH_TYPE_SIZE;
			end += LENGTH_TYPE_RESERVE_SIZE;
			// The length check covers the type byte plus one reserve byte, but only the type byte
			// at start is stored.
			if (length >= end) {
				result.deviceType = data[start];
			}
			//endregion
			//region deviceSubType
			start = end;
			end += LENGTH_SUBTYPE_HIGH_SIZE;
			end += LENGTH_SUBTYPE_LOW_SIZE;
			end += LENGTH_SUBTYPE_RESERVE_SIZE;
			// Six bytes must be present, two subtype bytes and four reserve bytes, but only the
			// first two are converted.
			if (length >= end) {
				byte[] subTypeBytes = new byte[2];
				subTypeBytes[0] = data[start];
				subTypeBytes[1] = data[start + 1];
				result.deviceSubType = ByteConverter.bytesToShort(subTypeBytes);
			}
			//endregion
			//region MAC地址
			start = end;
			end += LENGTH_MAC_SIZE;
			if (length >= end) {
				result.deviceMAC = Arrays.copyOfRange(data, start, end);
			}
			//endregion
			//region protocol version
			start = end;
			end += LENGTH_VERSION_SIZE;
			if (length >= end) {
				result.protocolVersion = ByteConverter.toVersionString(Arrays.copyOfRange(data, start, end));
			}
			//endregion
			//region 是否已连接Server
			start = end;
			end += LENGTH_IS_CONNECT_SERVER_SIZE;
			if (length >= end) {
				byte preData = data[end - 1];
				result.serverConnected = preData == IS_CONNECT_SERVER;
			}
			//endregion
			//region 最大连接数及当前连接数
			start = end;
			end += LENGTH_TCP_MAX_SIZE;
			end += LENGTH_TCP_CURRENT_SIZE;
			if (length >= end) {
				// The max count comes before the current count. Both are signed bytes widened to
				// int, so counts above 127 come out negative.
				result.maxTcpCount = data[end - 2];
				result.currentTcpCount = data[end - 1];
			}
			//endregion
			//region randCode
			start = end;
			end += LENGTH_RANDOM_CODE_SIZE;
			if (length >= end) {
				// These sixteen bytes are turned into text by ByteConverter.bytesToString.
				result.randomCode = ByteConverter.bytesToString(Arrays.copyOfRange(data, start, end));
			}
			//endregion
			//region reserve
			start = end;
			end += LENGTH_RESERVE_SIZE;
			if (length >= end) {
				// This is the last field; any bytes past it are ignored.
				result.reserve = Arrays.copyOfRange(data, start, end);
			}
			//endregion

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// deviceType为0时，根据SSID补全deviceType
		if (!TextUtils.isEmpty(result.getDeviceSSID()) && result.getDeviceType() == 0) {
			result.deviceType =  ByteConverter.parseDeviceType(result.getDeviceSSID());
		}
		return result;
	}


	@Override
	public DeviceScanResult parseDataBytes(MessagePacket packet) {
		// Returns a new object built from the body instead of filling this instance; a null body
		// gives null.
		return parseDataBytes(packet.getBody());
	}

	@Override
	public String toString() {
		return "DeviceScanResult{" +
				", deviceSSID='" + deviceSSID + '\'' +
				", deviceID='" + deviceID + '\'' +
				", deviceSN='" + deviceSN + '\'' +
				", deviceType=" + deviceType +
				", protocolVersion=" + protocolVersion +
				", deviceMAC='" + deviceMAC + '\'' +
				", udpVersion='" + udpVersion + '\'' +
				", randomCode='" + randomCode + '\'' +
				", deviceIP=" + deviceIP +
				", devicePort=" + devicePort +
				"} " + super.toString();
	}

}
