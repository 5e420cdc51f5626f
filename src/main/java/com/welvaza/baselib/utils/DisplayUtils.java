package com.welvaza.baselib.utils;

/**
 * The screen utilities of {@link ScreenUtils3} under the name some screens use.
 */
public class DisplayUtils extends ScreenUtils3 {
}
