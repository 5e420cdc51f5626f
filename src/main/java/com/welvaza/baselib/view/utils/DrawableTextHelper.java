package com.welvaza.baselib.view.utils;

/**
 * The tag-and-title helper of {@link com.welvaza.baselib.view.helper.DrawableTextHelper} under the
 * name some screens use.
 */
public class DrawableTextHelper extends com.welvaza.baselib.view.helper.DrawableTextHelper {
}
