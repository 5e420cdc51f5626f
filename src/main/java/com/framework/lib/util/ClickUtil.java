package com.framework.lib.util;

/**
 * ClickUtils的另一名称
 */
public class ClickUtil extends ClickUtils {
}
