/*
 * Single no-argument callback; it says nothing about why the popup closed.
 */
package com.framework.lib.popup.listener;

/**
 * 弹窗关闭回调
 */
public interface PopupDismissListener {

    void onDismiss();
}
