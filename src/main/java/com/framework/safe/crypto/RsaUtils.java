/*
 * Encrypts a string with an RSA public key given as Base64 X.509 text and returns Base64
 * ciphertext, or null on any failure.
 */
package com.framework.safe.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（密码等敏感数据提交前加密）
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 用 Base64 编码的 X.509 公钥加密，返回 Base64 编码的密文；公钥无效时返回 null
     */
    public static String encrypt(String data, String publicKey) {
        if (data == null || publicKey == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding limits the UTF-8 input to the key size minus 11 bytes, 245 for a
            // 2048-bit key; longer input throws and yields null. The random padding makes each
            // result differ for the same input.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 result on one line with no line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
