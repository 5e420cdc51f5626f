package com.framework.lib.util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文本与URL工具
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    /**
     * True when the name has a character outside printable ASCII or one that is special in a
     * header value, e.g. a space or a Chinese character.
     */
    public static boolean needsEncoding(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= ' ' || c >= 0x7f || c == '"' || c == '%' || c == '+') {
                return true;
            }
        }
        return false;
    }

    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * A URL with a scheme, e.g. "https://a/b" or "file:///c", as opposed to a relative path.
     */
    public static boolean isAbsoluteUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return text.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }

    /**
     * The query parameters of a URL, in order, each value URL-decoded as UTF-8 (a value that cannot be
     * decoded is kept). "a?x=1&y" gives {x=1, y=}.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                if (start >= 0) {
                    params.put(pair, "");
                }
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                entry.setValue(URLDecoder.decode(entry.getValue(), StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // kept as written
            }
        }
        return params;
    }

    public static Map<String, String> parseUrlParams(String url) {
        return getUrlParams(url);
    }

    public static Map<String, String> getUrlParamsDecoded(String url) {
        return getUrlParams(url);
    }

    /**
     * The object's members without the outer braces, for callers that add their own.
     */
    public static String toJsonContent(JSONObject json) {
        if (json == null) {
            return "";
        }
        String text = json.toString();
        return text.substring(1, text.length() - 1);
    }

    /**
     * Empty parts are dropped: "a,,b" gives [a, b].
     */
    public static List<String> split(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        for (String part : TextUtils.split(text, separator)) {
            if (!TextUtils.isEmpty(part)) {
                list.add(part);
            }
        }
        return list;
    }

    /**
     * Keeps only the digits, e.g. "2024年" gives "2024".
     */
    public static String cleanContent(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * The digits of the text as a number, 0 when there are none.
     */
    public static long parseNumber(String text) {
        String digits = cleanContent(text);
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
