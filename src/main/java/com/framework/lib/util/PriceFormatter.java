/*
 * Turns float amounts into text with DecimalFormat and US symbols, and strips needless zeros from
 * numeric strings. Every float entry point here ends in format(float, String).
 */
package com.framework.lib.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额与数量格式化；pattern为DecimalFormat格式，空时最多保留两位小数并去掉末尾的0
 */
public final class PriceFormatter {

    /**
     * Up to two decimals and none forced: 3.456 gives "3.46", 3.0 gives "3".
     */
    private static final String DEFAULT_PATTERN = "0.##";

    private PriceFormatter() {
    }

    public static String format(float value) {
        return format(value, DEFAULT_PATTERN);
    }

    /**
     * e.g. format(12.5f, "0.00") gives "12.50", format(12.5f, "") gives "12.5".
     */
    public static String format(float value, String pattern) {
        // A null or empty pattern falls back to the default. Locale.US symbols keep '.' as the
        // decimal separator whatever the device language.
        DecimalFormat format = new DecimalFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern,
                DecimalFormatSymbols.getInstance(Locale.US));
        // Going through Float.toString rounds the float's shortest decimal form, not its binary
        // expansion. DecimalFormat's default half-even rounding then applies: with "0.#", 0.25
        // gives "0.2" and 0.35 gives "0.4".
        return format.format(new BigDecimal(Float.toString(value)));
    }

    public static String formatDecimal(float value, String pattern) {
        return format(value, pattern);
    }

    /**
     * A number in text without needless decimals: "2.50" gives "2.5", "3.0" gives "3"; text that
     * is not a number is returned as it is.
     */
    public static String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            // trim allows surrounding spaces. stripTrailingZeros would turn "100" into 1E+2, which
            // toPlainString writes back as "100".
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // The original text is returned untrimmed, so " 1,5 " comes back with its spaces.
            return number;
        }
    }

    /** A count such as 2.50 as plain text without trailing zeros, "2.5". */
    public static String formatNumber(float number) {
        // Float.toString may give exponent form such as "1.0E10", which BigDecimal accepts, so
        // this yields "10000000000".
        return formatNumber(Float.toString(number));
    }
}
