/*
 * Holds static checks only; the private constructor prevents instances.
 */
package com.branoro.msmartsdk.access.common;

/**
 * Tells the kinds of login account apart.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    /** A phone number: digits only, optionally after a "+", 6 to 15 of them. */
    public static boolean isMobileNumber(String account) {
        // matches tests the whole string, so "+1234567" passes, while "12345" (five digits) and
        // anything containing a space fail.
        return account != null && account.matches("\\+?\\d{6,15}");
    }
}
