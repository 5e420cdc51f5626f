/*
 * Amount text is parsed into BigDecimal by one private helper, which yields null for null, empty
 * or non-numeric text. The result is then rounded half-up to two decimals, or stripped of trailing
 * zeros. String formatting hands unparseable text back unchanged, while sums count it as zero.
 * Several public names are only aliases that delegate to format or add. The billing-cycle helpers
 * look only at the digits in the text.
 */
package com.welvaza.baselib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Money as shown: two decimals, sums done in decimal so that 0.1 + 0.2 is 0.30.
 */
public class PriceFormatter {

    /** Two decimals ("12.5" gives "12.50"); text that is no number is returned as is, null as "0.00". */
    public static String format(String amount) {
        BigDecimal value = parse(amount);
        if (value == null) {
            return amount == null ? "0.00" : amount;
        }
        // HALF_UP rounds away from zero on a tie: "2.345" gives "2.35" and "-1.005" gives "-1.01".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(double amount) {
        // String.valueOf gives the double's shortest decimal text, so 2.675 becomes exactly
        // "2.675" and rounds to "2.68", instead of carrying the binary value. NaN or infinite
        // amounts make the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The amount in a DecimalFormat pattern; an empty pattern drops trailing zeros. */
    public static String format(double amount, String pattern) {
        // DecimalFormat rounds HALF_EVEN and uses the default locale's symbols. With "0.##", 3.0
        // gives "3" and 2.456 gives "2.46".
        return new DecimalFormat(TextUtils.isEmpty(pattern) ? "0.##" : pattern).format(amount);
    }

    public static String formatDecimal(double amount, String pattern) {
        return format(amount, pattern);
    }

    public static String formatPrice(String amount) {
        return format(amount);
    }

    public static String formatPrice(double amount) {
        return format(amount);
    }

    public static String formatMoney(String amount) {
        return format(amount);
    }

    public static String formatMoney(double amount) {
        return format(amount);
    }

    public static String formatAmount(String amount) {
        return format(amount);
    }

    /** A count with its zero decimals dropped: "3.00" gives "3", "2.50" gives "2.5". */
    public static String formatNumber(String number) {
        BigDecimal value = parse(number);
        // stripTrailingZeros turns "100" into 1E+2, and toPlainString turns that back into "100".
        // Null gives "".
        return value == null ? (number == null ? "" : number) : value.stripTrailingZeros().toPlainString();
    }

    public static String formatNumber(double number) {
        // String.valueOf(3.0) is "3.0", which ends as "3".
        return formatNumber(String.valueOf(number));
    }

    /** The sum of two amounts with two decimals; text that is no number counts as 0. */
    public static String add(String a, String b) {
        BigDecimal x = parse(a);
        BigDecimal y = parse(b);
        // "1.10" plus "abc" gives "1.10", and two nulls give "0.00".
        BigDecimal sum = (x == null ? BigDecimal.ZERO : x).add(y == null ? BigDecimal.ZERO : y);
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String addPrice(String a, String b) {
        return add(a, b);
    }

    /** The fee of an item: its fee plus its late fee. */
    public static String calculateFee(String fee, String lateFee) {
        return add(fee, lateFee);
    }

    /** A billing cycle "202301" (or "2023-01") as "2023年01月"; other text as is. */
    public static String formatBillingCycle(String cycle) {
        // Every non-digit is dropped first, so "2023-01" and "2023/01/15" both use their first six
        // digits. Fewer than six digits returns the text unchanged.
        String digits = cycle == null ? "" : cycle.replaceAll("[^0-9]", "");
        if (digits.length() >= 6) {
            return digits.substring(0, 4) + "年" + digits.substring(4, 6) + "月";
        }
        return cycle == null ? "" : cycle;
    }

    /** A billing cycle "202301" as "2023.01"; other text as is. */
    public static String formatCycle(String cycle) {
        // Same digit extraction as formatBillingCycle: "2023-01-15" gives "2023.01".
        String digits = cycle == null ? "" : cycle.replaceAll("[^0-9]", "");
        if (digits.length() >= 6) {
            return digits.substring(0, 4) + "." + digits.substring(4, 6);
        }
        return cycle == null ? "" : cycle;
    }

    private static BigDecimal parse(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return null;
        }
        try {
            // trim lets " 12.5 " parse. Grouping commas or currency signs make BigDecimal throw,
            // and the result is null.
            return new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
