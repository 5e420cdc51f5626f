/*
 * Forwards formatting to PriceFormatter.format unchanged, so both classes give identical text for
 * the same value and pattern.
 */
package com.framework.lib.util;

/**
 * PriceFormatter的另一名称
 */
public final class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    public static String format(float value, String pattern) {
        return PriceFormatter.format(value, pattern);
    }
}
