/*
 * Converts byte arrays to and from hexadecimal text and combines or compares two arrays position
 * by position. Both two-array methods loop over the length of the first array.
 */
package com.branoro.msmartsdk.access.security.secsmarts.util;

/**
 * General utility class. Provides methods for manipulating byte arrays/strings (compare, xor, conversion, etc.)
 */
public class ByteUtils {
	
	public static boolean bytesEqual(byte[] bytes1, byte[] bytes2) {
		boolean ret = false;
		
		// Returns false at the first differing position, and bytes2 must be at least as long as
		// bytes1.
		for (int i = 0; i < bytes1.length; i++) {
			if (bytes1[i] != bytes2[i]) {
				return false;
			}
		}
		
		ret = true;
		
		return ret;
	}
	
	public static String toHex(byte[] buffer) {
		if (buffer != null && buffer.length > 0) {
			StringBuilder builder = new StringBuilder("");
			for (int i = 0; i < buffer.length; i++) {
				// Masking with 0xFF turns a negative byte into 0 to 255, and a single digit gets a
				// leading zero: -1 gives "ff" and 10 gives "0a".
				String hex = Integer.toHexString(buffer[i] & 0xFF);
				if (hex.length() < 2) {
					builder.append(0);
				}
				builder.append(hex);
			}
			return builder.toString();
		}
		
		return null;
	}
	
	public static byte[] fromHex(String data) {
		if (data != null && !data.equals("")) {
			// Uppercasing lets lowercase digits match the lookup string, so "0a1B" becomes the
			// bytes 0x0A and 0x1B.
			data = data.toUpperCase();
			
			int len = data.length() / 2;
			char[] chars = data.toCharArray();
			byte[] bytes = new byte[len];
			
			for (int i = 0; i < len; i++) {
				bytes[i] = (byte)(ByteUtils.hexDigitValue(chars[i*2]) << 4 | ByteUtils.hexDigitValue(chars[i*2 + 1]));
			}
			
			return bytes;
		}
		
		return null;
	}
	
	private static byte hexDigitValue(char ch) {
		return (byte)"0123456789ABCDEF".indexOf(ch);
	}
	
	public static byte[] xor(byte[] bytes1, byte[] bytes2) {
		if (bytes1 != null && bytes2 != null) {
			byte[] res = new byte[bytes1.length];
			
			// The result is as long as bytes1, so bytes2 must have at least that many bytes.
			for (int i = 0; i < bytes1.length; i++) {
				res[i] = (byte)(bytes1[i] ^ bytes2[i]);
			}
			
			return res;
		}
		
		return null;
	}

}
