package com.welvaza.baselib.utils;

/**
 * The view-to-bitmap helpers of {@link BitmapUtils} under the name some screens use.
 */
public class ViewHelper extends BitmapUtils {
}
