/*
 * Performs AES in CBC mode with no padding for the secure packet codec, through one lazily created
 * shared instance. No padding is applied, so callers first pass plaintext through padToBlock to
 * make its length a whole number of 16-byte blocks. Decrypted output still carries those fill
 * bytes, and the caller trims them. Every JCE checked exception is logged and rethrown as an
 * SstException whose code tells which step failed: 200 to 205 for encryption and 210 to 215 for
 * decryption.
 */
package com.branoro.msmartsdk.access.security.secsmarts.codec;

import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.util.ByteUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Volatile so that a thread that reads a non-null reference in getInstance also sees the fully
     * constructed object.
     */
    private static volatile AesCipher instance;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static AesCipher getInstance() {
        if (instance == null) {
            synchronized (AesCipher.class) {
                if (instance == null) {
                    instance = new AesCipher();
                }
            }
        }
        return instance;
    }

    public byte[] encrypt(byte[] data, byte[] key) throws SstException {

        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // A new Cipher is obtained on every call because a Cipher keeps state between init and
            // doFinal, and the shared instance may be used from several threads.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            try {
                // IV 全部为 0
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
            } catch (InvalidAlgorithmParameterException e) {
                LogUtils.logError("encryptAES error", e.getMessage());
                throw new SstException(200);
            }
            // With NoPadding the ciphertext has the same length as data. A length that is not a
            // multiple of 16 ends in IllegalBlockSizeException and code 204, and a key length that
            // AES rejects ends in code 203.
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(201);
        } catch (NoSuchPaddingException e) {
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(202);
        } catch (InvalidKeyException e) {
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(203);
        } catch (IllegalBlockSizeException e) {
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(204);
        } catch (BadPaddingException e) {
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(205);
        }
    }

    /**
     * 对于AES编码格式，数据长度必须是128bit(16*8)bit的倍数
     *
     * 这里默认补齐到128bit倍数
     */
    public byte[] padToBlock(byte[] data) {
        //数据长度恰好为16的倍数，则不需要填补直接返回
        if ((data.length % 16) == 0) {
            // The same array is returned, not a copy, so an empty or already 16-aligned input
            // stays the caller's own buffer.
            return data;
        }

        //计算需要补充的数据的长度
        int needFillRemainder = 16 - (data.length % 16);
        //生成总长度
        int paddedLength = data.length + needFillRemainder;
        // Example: 20 bytes give 20 % 16 = 4, a fill of 12 and a padded length of 32.
        byte[] padded = new byte[paddedLength];
        Random random = new Random();
        int c;
        String rands = "0123456789abcdef";
        //填充需要补充的比特位，值可以随便填
        for (int i = 0; i < padded.length; i++) {
            // The whole array is filled with random characters from the sixteen in rands. The copy
            // below then overwrites the front, so only the trailing fill bytes keep these values.
            c = random.nextInt(16);
            padded[i] = (byte) rands.charAt(c);
        }
        //将原始数据复制到填充数组开头
        System.arraycopy(data, 0, padded, 0, data.length);
        return padded;
    }

    /**
     * 使用十六进制秘钥解密数据
     */
    public byte[] decryptWithKeyString(byte[] data, String keyHex) throws SstException {
        return decrypt(data, ByteUtils.fromHex(keyHex));
    }

    /**
     * Mirrors encrypt with codes 210 to 215. No fill is removed, so PacketCodec strips the counter
     * and fill itself, using the pad length from the frame header.
     */
    public byte[] decrypt(byte[] data, byte[] key) throws SstException {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            try {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
            } catch (InvalidAlgorithmParameterException e) {
                LogUtils.logError("encryptAES error", e.getMessage());
                throw new SstException(210);
            }
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(211);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(212);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(213);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(214);
        } catch (BadPaddingException e) {
            e.printStackTrace();
            LogUtils.logError("encryptAES error", e.getMessage());
            throw new SstException(215);
        }
    }
}
