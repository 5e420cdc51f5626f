/*
 * Null-tolerant string helpers for SQL text: null in gives null out.
 */
package com.framework.lib.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 压掉多余空白，便于输出 SQL
     */
    public static String format(String text) {
        // Example: "  select *\n from  t " becomes "select * from t".
        return text == null ? null : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * SQL 字面量中的单引号转义
     */
    public static String escapeSql(String text) {
        // Example: O'Brien becomes O''Brien.
        return text == null ? null : text.replace("'", "''");
    }
}
