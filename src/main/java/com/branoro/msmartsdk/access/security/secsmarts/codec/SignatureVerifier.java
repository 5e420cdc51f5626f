/*
 * Computes SHA-256 digests and checks frames whose last 32 bytes are the digest of everything
 * before them. verify splits at length - 32, hashes the front with sha256 and compares the result
 * with the tail. sha256 takes a fresh MessageDigest per call and turns a missing algorithm into
 * code 22.
 */
package com.branoro.msmartsdk.access.security.secsmarts.codec;

import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.util.ByteUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignatureVerifier {

    public static boolean verify(byte[] data) throws SstException {

        int headMacLen = 32;
        // Input shorter than 32 bytes makes copyOfRange throw.
        byte[] macHead = Arrays.copyOfRange(data, 0, data.length - headMacLen);
        byte[] macData = Arrays.copyOfRange(data, data.length - headMacLen, data.length);

        return ByteUtils.bytesEqual(SignatureVerifier.sha256(macHead), macData);
    }

    public static byte[] sha256(byte[] data) throws SstException {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(22);
        }
        messageDigest.update(data);
        return messageDigest.digest();
    }
}
