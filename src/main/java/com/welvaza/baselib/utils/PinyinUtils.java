/*
 * Converts text character by character into lowercase pinyin without tone marks through pinyin4j.
 * It uses one output format, set up once in the private constructor of a single eagerly built
 * instance. Callers get that instance from getInstance and call toPinyin; the format is never
 * changed afterwards, so every call shares it.
 */
package com.welvaza.baselib.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Chinese text as pinyin, for sorting and grouping names by their first letter.
 */
public class PinyinUtils {

    private static final PinyinUtils INSTANCE = new PinyinUtils();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinUtils() {
        // Lowercase output without tones, so converted names compare letter by letter with plain
        // Latin text.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Each Chinese character becomes its (first) pinyin without tone; other characters stay.
     * "张三a" gives "zhangsana". Null or empty gives "".
     */
    public String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Starts as null so that a failed lookup falls through to copying the character
            // unchanged.
            String[] pinyins = null;
            try {
                // pinyin4j returns null for characters that are not Chinese, and any exception is
                // swallowed, so both cases end in the else branch below.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
            }
            if (pinyins != null && pinyins.length > 0) {
                // A character with several readings takes only its first listed reading, whatever
                // the surrounding word.
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
