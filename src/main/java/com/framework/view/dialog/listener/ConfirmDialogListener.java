/*
 * Confirm and cancel button callbacks. The left-button and right-button defaults forward to
 * onCancel and onConfirm, so implementing those two is enough.
 */
package com.framework.view.dialog.listener;

/**
 * 确认对话框的按钮回调
 */
public interface ConfirmDialogListener {

    /** 点击确认（右边按钮） */
    void onConfirm();

    /** 点击取消（左边按钮） */
    void onCancel();

    /** 左边按钮，即取消 */
    default void onLeftButtonClick() {
        onCancel();
    }

    /** 右边按钮，即确认 */
    default void onRightButtonClick() {
        onConfirm();
    }
}
