package com.welvaza.baselib.utils;

/**
 * The screen utilities of {@link ScreenUtils} under the name some screens use.
 */
public class StatusBarUtils extends ScreenUtils {
}
