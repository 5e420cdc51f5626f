/*
 * Process-wide holder for one Context: init stores the application context taken from what it is
 * given, null clears it, and getContext reads it back.
 */
package com.framework.lib.popup.base;

import android.content.Context;

/**
 * 弹窗全局设置：保存应用上下文，供弹窗在没有Activity时取用
 */
public final class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private Context context;

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context rather than an activity stops the singleton from holding
        // on to a closed screen.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
