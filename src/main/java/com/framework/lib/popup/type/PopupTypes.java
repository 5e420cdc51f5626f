/*
 * Integer popup type constants; only the PopupWindow type exists, and getDefaultType returns it;
 * no instances.
 */
package com.framework.lib.popup.type;

/**
 * 弹窗类型
 */
public final class PopupTypes {

    public static final int TYPE_POPUP_WINDOW = 0;

    private PopupTypes() {
    }

    public static int getDefaultType() {
        return TYPE_POPUP_WINDOW;
    }
}
