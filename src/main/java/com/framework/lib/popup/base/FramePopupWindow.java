/*
 * A PopupWindow bound to a PopupWindowHelper and an optional TouchDispatcher. A public dismiss on
 * a showing window is routed to the helper without animation, so the helper's own close handling
 * runs; dismissDirectly gives code in the package a way to close the window without going back
 * through the helper. Once clear has dropped both references, dismiss falls back to plain
 * PopupWindow behaviour.
 */
package com.framework.lib.popup.base;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * 弹窗所用的PopupWindow：dismiss经由PopupWindowHelper，以便收尾与回调统一处理
 */
class FramePopupWindow extends PopupWindow {

    /**
     * Carries the activity used as the window's context together with the helper that dismiss
     * reports to.
     */
    static class Config {
        final Activity activity;
        final PopupWindowHelper helper;

        Config(Activity activity, PopupWindowHelper helper) {
            this.activity = activity;
            this.helper = helper;
        }
    }

    private PopupWindowHelper helper;
    private TouchDispatcher touchDispatcher;

    FramePopupWindow(Config config) {
        super(config.activity);
        this.helper = config.helper;
    }

    TouchDispatcher getTouchDispatcher() {
        return touchDispatcher;
    }

    void setTouchDispatcher(TouchDispatcher touchDispatcher) {
        this.touchDispatcher = touchDispatcher;
    }

    @Override
    public void dismiss() {
        // Routing only while showing keeps an already closed window from sending another dismiss
        // to the helper; with no helper, or when hidden, the base behaviour runs.
        if (helper != null && isShowing()) {
            helper.dismiss(false);
        } else {
            super.dismiss();
        }
    }

    /**
     * Calls the base dismiss, skipping the override above, so closing the window from the helper's
     * close path cannot re-enter helper.dismiss.
     */
    void dismissDirectly() {
        super.dismiss();
    }

    /**
     * Drops the references; with dismiss true the window is closed first.
     */
    void clear(boolean dismiss) {
        // Closes through dismissDirectly, so clearing never starts the helper's dismiss path.
        if (dismiss && isShowing()) {
            dismissDirectly();
        }
        helper = null;
        touchDispatcher = null;
    }
}
