/*
 * Image view that tells a listener when it is attached to a window and when it is detached, so the
 * owner can track which of these images are on screen.
 */
package com.welvaza.capacityhardware.module.doorV2.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

/**
 * 门禁图标：显示到界面上和离开界面时通知监听者
 */
public class DoorItemImg extends ImageView {

    private OnAppearedListener listener;

    public DoorItemImg(Context context) {
        super(context);
    }

    public DoorItemImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonAppearedListener(OnAppearedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An image attached while invisible or gone is not reported as appeared, but its later
        // detach is still reported as disappeared; setonAppearedListener must be called before
        // attaching for the attach to be heard.
        if (listener != null && getVisibility() == VISIBLE) {
            listener.onAppeared(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDisappeared();
        }
    }

    public interface OnAppearedListener {
        void onAppeared(DoorItemImg doorItemImg);

        void onDisappeared();
    }
}
