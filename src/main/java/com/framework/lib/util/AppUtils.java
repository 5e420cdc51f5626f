package com.framework.lib.util;

/**
 * AppUtil的另一名称
 */
public class AppUtils extends AppUtil {
}
