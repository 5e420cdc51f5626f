/*
 * Turns count text into list form, turns null text into "", and loads HTML into a web view. format
 * keeps small counts as they are, rewrites counts of ten thousand or more in 万 truncated to one
 * decimal, and returns text that is not a whole number unchanged. The other methods are thin
 * wrappers around these.
 */
package com.welvaza.baselib.utils;

import android.text.TextUtils;
import android.webkit.WebView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Counts and names as shown in lists: large counts in 万 (ten thousands), null text as "".
 */
public class NumberFormatUtil {

    private static final int TEN_THOUSAND = 10000;

    /**
     * A whole count of 10000 or more becomes 万 with one decimal ("12345" gives "1.2万", "20000"
     * gives "2万"); other text is returned as is, null as "".
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (!trimmed.matches("-?\\d+")) {
            return text;
        }
        long value;
        try {
            value = Long.parseLong(trimmed);
        } catch (NumberFormatException e) {
            // Digits beyond the range of long fail here, so such text is returned as given.
            return text;
        }
        if (Math.abs(value) < TEN_THOUSAND) {
            // Returns the parsed value rather than the text, so "0042" comes back as "42" and
            // surrounding spaces are dropped.
            return String.valueOf(value);
        }
        // RoundingMode.DOWN truncates toward zero: 19999 gives 1.9万 rather than 2万, and -12345
        // gives -1.2万.
        BigDecimal wan = new BigDecimal(value).divide(new BigDecimal(TEN_THOUSAND), 1, RoundingMode.DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }

    public static String format(float value, String pattern) {
        // A null or empty pattern falls back to "0.##", so 3.5f shows as "3.5" and 3.0f as "3".
        return new DecimalFormat(TextUtils.isEmpty(pattern) ? "0.##" : pattern).format(value);
    }

    public static String formatCount(String count) {
        return format(count);
    }

    public static String formatNumber(String number) {
        return format(number);
    }

    public static String formatText(String text) {
        return text == null ? "" : text;
    }

    public static String formatName(String name) {
        return formatText(name);
    }

    /** Shows an HTML fragment in the web view, as UTF-8; null shows an empty page. */
    public static void loadHtml(WebView webView, String html) {
        if (webView == null) {
            return;
        }
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    public static void loadWebContent(WebView webView, String html) {
        loadHtml(webView, html);
    }
}
