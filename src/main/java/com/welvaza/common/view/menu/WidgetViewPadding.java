/*
 * Mutable holder of four paddings, set together by the constructor and readable or changeable one
 * field at a time.
 */
package com.welvaza.common.view.menu;

/**
 * The padding, in pixels, that a menu widget applies around its content.
 */
public class WidgetViewPadding {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public WidgetViewPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
