/*
 * Stored together with a gravity by PopupWindowHelper.setGravityMode, which defaults to
 * RELATIVE_TO_ANCHOR.
 */
package com.framework.lib.popup.model;

/**
 * 弹窗位置的参照：相对锚点View，或贴着锚点的边对齐
 */
public enum GravityMode {
    RELATIVE_TO_ANCHOR,
    ALIGN_TO_ANCHOR_SIDE
}
