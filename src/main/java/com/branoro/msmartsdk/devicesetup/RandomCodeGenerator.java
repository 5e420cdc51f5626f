/*
 * Builds 16-value configuration codes, each between 0 and 255: two random values followed by the
 * first 14 bytes of an MD5 over the 6-byte BSSID and the UTF-8 password. A static table keeps each
 * code with its creation time. findRecentCode purges entries older than 120000 ms, and
 * generateRandomCode draws again while an equal code is still recent. toHexString and
 * generateRandomBytes supply the hex and signed-byte forms that callers use.
 */
package com.branoro.msmartsdk.devicesetup;

import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * 此类处理随机码的生成
 */

public class RandomCodeGenerator {
    private static final String TAG = RandomCodeGenerator.class.getSimpleName();
    /**
     * 最近生成的随机码及其生成时间，两分钟内不重复使用
     */
    private static Map<int[], Long> recentCodes = new HashMap<>();


    private static RandomCodeGenerator instance;//随机数生成器

    /**
     * this is a singleton class
     */

    private RandomCodeGenerator() {
    }

    public static RandomCodeGenerator getInstance() {
        if (instance == null) {
            synchronized (RandomCodeGenerator.class) {
                instance = new RandomCodeGenerator();
            }
        }
        return instance;
    }

    /**
     * generate random code
     */
    public int[] generateRandomCode(String routerBssid, String routerPassword) throws RuntimeException {
        final int temp = 16;
        int retry = 0;
        int[] randomCode = new int[temp];
        // If either argument is null, the array comes back unfilled and nothing is recorded in
        // recentCodes.
        if (routerBssid != null && routerPassword != null) {
            byte[] bssidByte = ByteConverter.macToBytes(routerBssid);
            byte[] pwByte = new byte[0];
            try {
                // If UTF-8 is unavailable, pwByte stays empty and the MD5 covers the BSSID bytes
                // alone.
                pwByte = routerPassword.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.warn(TAG, "create random code failed : " + e.getMessage());
            }
            // Example: an 8-byte password gives a 14-byte source, with the first 6 bytes of the
            // macToBytes result first.
            byte[] newSource = new byte[pwByte.length + 6];
            System.arraycopy(bssidByte, 0, newSource, 0, 6);
            System.arraycopy(pwByte, 0, newSource, 6, pwByte.length);
            /**
             *  the first two bytes of the random code are a 2B random num, used to avoid two codes being the same;
             *  the remaining bytes come from the md5 of bssid and password
             */
            byte[] md5Array = EncodeAndDecodeUtils.getInstance().encodeMD5(newSource);
            LogUtils.debug(TAG, "md5Array: " + ByteConverter.bytesToString(md5Array));
            Random random = new Random();
            byte[] randomArray = new byte[2];
            random.nextBytes(randomArray); //create the 2B random num random!
            // Only md5Array[0..13] are used, filling indices 2–15; toUnsignedInt maps each signed
            // byte into 0–255.
            for (int i = 0; i < randomCode.length; i++) {
                if (i < 2) {                            //the first 2B random num
                    randomCode[i] = toUnsignedInt(randomArray[i]);
                } else {
                    randomCode[i] = toUnsignedInt(md5Array[i - 2]); //the rest from the md5
                }
            }

            /**
             * 如果该随机码两分钟内已经使用过需重新生成
             */
            int[] recentCode = findRecentCode(randomCode);
            if (recentCode != null) {
                // A code found here is normally inside its two-minute window, because
                // findRecentCode has already dropped older entries, so the call recurses to get a
                // new random prefix. With two random bytes there are 65536 possible codes for each
                // BSSID and password pair.
                if (System.currentTimeMillis() - recentCodes.get(recentCode) > 120000) { //随机码是两分钟内唯一的
                    recentCodes.remove(recentCode);
                    recentCodes.put(randomCode, System.currentTimeMillis());
                } else {
                    LogUtils.error(TAG, "repeat:" + retry);
                    return generateRandomCode(routerBssid, routerPassword);
                }
            } else {
                recentCodes.put(randomCode, System.currentTimeMillis());
            }
            LogUtils.debug(TAG, "put into mapping table : random array = " + ByteConverter.intsToString(randomCode));
        }

        return randomCode;
    }

    public byte[] generateRandomBytes(String routerBssid, String routerPassword) throws RuntimeException {
        // Casts each value back to a signed byte, e.g. 255 becomes -1, giving the same 16 bytes.
        int[] randomCode = generateRandomCode(routerBssid, routerPassword);
        byte[] randomCodeBytes = new byte[randomCode.length];
        for (int i = 0; i < randomCodeBytes.length; i++) {
            randomCodeBytes[i] = (byte) randomCode[i];
        }
        return randomCodeBytes;
    }

    public String toHexString(int[] randomCodeArray) {
        if (randomCodeArray == null) return "";
        StringBuilder randomCodeSb = new StringBuilder();
        for (int value : randomCodeArray) {
            // Pads single hex digits so that each value takes two characters: 5 gives 05 and 171
            // gives ab, so 16 values give 32 characters.
            if (value < 16) {
                randomCodeSb.append("0" + Integer.toHexString(value));
            } else {
                randomCodeSb.append(Integer.toHexString(value));
            }
        }
        return randomCodeSb.toString();
    }

    /**
     * Returns the stored key whose content equals code, so the caller can read and remove the
     * right map entry. Expired entries are removed through the iterator during the same pass.
     */
    private static int[] findRecentCode(int[] code) {
        long now = System.currentTimeMillis();
        int[] found = null;
        Iterator<Map.Entry<int[], Long>> it = recentCodes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<int[], Long> entry = it.next();
            if (now - entry.getValue() > 120000) {
                it.remove();
            } else if (Arrays.equals(entry.getKey(), code)) {
                found = entry.getKey();
            }
        }
        return found;
    }

    /**
     * Example: -1 becomes 255, -128 becomes 128, and 127 stays 127.
     */
    private int toUnsignedInt(byte b) {
        int res = b;
        if (res < 0) {
            res = res + 256;
        }
        return res;
    }
}
