/*
 * Static helpers that pass strings to the shared EncodeAndDecodeUtils instance for SHA hashing,
 * the esha routines and AES encryption and decryption. The AES helpers catch any exception, print
 * its stack trace and return null, so callers must check results for null.
 */
package com.branoro.msmartsdk.access.security;

import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;

import java.util.Locale;

public class CryptoUtils {
    private static final EncodeAndDecodeUtils encoder = EncodeAndDecodeUtils.getInstance();

    public static String encodeSha(String content) {
        return encoder.encodeSHA(content).toLowerCase(Locale.getDefault());
    }

    public static String computeEsha(String content, String key, String iv) {
        return EncodeAndDecodeUtils.getInstance().esha(content, key, iv);
    }

    /**
     * Calls the esha variant whose name says it skips the encode step, with the same arguments as
     * computeEsha.
     */
    public static String computeEshaRaw(String content, String key, String iv) {
        return encoder.eshaWithoutEncode(content, key, iv);
    }

    public static String decryptAes(String content, String key) {
        try {
            return encoder.decodeAES(content, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Bytes are encrypted as their hex text.
     */
    public static String encryptAes(byte[] content, String key) {
        return encryptAes(ByteConverter.toHexString(content), key);
    }

    public static String encryptAes(String content, String key) {
        try {
            return encoder.encodeAES(content, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the content, lowercases that hash, AES-encrypts the lowercase text with key and then
     * lowercases the ciphertext too. A failure in either step yields null.
     */
    public static String encryptAesOfSha(String content, String key) {
        try {
            return encoder.encodeAES(encoder.encodeSHA(content).toLowerCase(Locale.getDefault()), key).toLowerCase(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
