/*
 * Supplies the SDK's digests and symmetric cipher through one stateless shared instance. Every AES
 * call goes through aes, which builds a fresh AES/ECB/PKCS5Padding cipher from a 16-byte
 * MD5-derived key. The keyed string forms derive that key from text with keyOf and carry cipher
 * text as hex through ByteConverter. The byte-array WithoutKey forms use the fixed FRAME_KEY and
 * work on raw bytes. Failures surface as unchecked exceptions, except in daesWithKey, which turns
 * them into null.
 */
package com.branoro.msmartsdk.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests and AES of the SDK. String keys become AES-128 keys through MD5; cipher text is
 * lower-case hex. The "WithoutKey" forms use the SDK's own frame key for local packets.
 */
public class EncodeAndDecodeUtils {

    /**
     * Created eagerly; the class holds no mutable state, so one instance serves all callers.
     */
    private static final EncodeAndDecodeUtils INSTANCE = new EncodeAndDecodeUtils();
    /** Key of the local packet body cipher, shared by the SDK and the devices. */
    private static final byte[] FRAME_KEY = md5("msmartsdk-lan-frame".getBytes(StandardCharsets.UTF_8));

    public static EncodeAndDecodeUtils getInstance() {
        return INSTANCE;
    }

    public String encodeMD5(String text) {
        // The 16-byte digest becomes 32 hex characters.
        return ByteConverter.toHexString(md5(text.getBytes(StandardCharsets.UTF_8)));
    }

    public byte[] encodeMD5(byte[] data) {
        return md5(data);
    }

    public String encodeSHA(String text) {
        return ByteConverter.digest(text);
    }

    /** SHA-256 of the SHA-256 of the content followed by key and iv. */
    public String esha(String content, String key, String iv) {
        // The inner digest's text is joined with key and iv before the outer digest, so equal
        // content with a different key or iv gives a different result.
        return encodeSHA(encodeSHA(content) + key + iv);
    }

    /** SHA-256 of the content followed by key and iv. */
    public String eshaWithoutEncode(String content, String key, String iv) {
        return encodeSHA(content + key + iv);
    }

    public byte[] emd5WithoutKey(byte[] data) {
        return md5(data);
    }

    public byte[] eaes32WithoutKey(byte[] data) {
        // PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes give 32 bytes out and 32 give
        // 48.
        return aes(Cipher.ENCRYPT_MODE, FRAME_KEY, data);
    }

    public byte[] daes32WithoutKey(byte[] data) {
        // The input must be whole 16-byte blocks that were encrypted with FRAME_KEY, or aes throws
        // IllegalArgumentException.
        return aes(Cipher.DECRYPT_MODE, FRAME_KEY, data);
    }

    public String encodeAES(String text, String key) {
        return ByteConverter.toHexString(aes(Cipher.ENCRYPT_MODE, keyOf(key), text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Decrypts hex cipher text; a wrong key or bad text throws IllegalArgumentException. */
    public String decodeAES(String hex, String key) {
        return new String(aes(Cipher.DECRYPT_MODE, keyOf(key), ByteConverter.parseBytes(hex)), StandardCharsets.UTF_8);
    }

    public String eaesWithKey(String text, String key) {
        return encodeAES(text, key);
    }

    /** Like decodeAES, but null for a null value or a failed decryption. */
    public String daesWithKey(String hex, String key) {
        if (hex == null || key == null) {
            return null;
        }
        try {
            return decodeAES(hex, key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Pushed values are encrypted with the app key joined to the sender's user id. */
    public String daesWithUserIdAndKey(String hex, String userId, String key) {
        // String concatenation turns a null userId or key into the text "null", so the joined key
        // is never null and only a null hex returns null before decryption.
        return daesWithKey(hex, userId + key);
    }

    private static byte[] keyOf(String key) {
        // A null key is treated as empty text instead of throwing, so it still yields a 16-byte
        // key.
        return md5((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] md5(byte[] data) {
        try {
            // Every Java platform must provide MD5, so the checked exception is rethrown unchecked
            // instead of being declared.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            // A new Cipher per call means no cipher state is shared between threads.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Wrapping gives callers one unchecked type, whether a wrong key fails the padding
            // check or the input is not whole blocks.
            throw new IllegalArgumentException(e);
        }
    }
}
