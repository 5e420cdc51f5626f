package com.framework.view.dialog.listener;

/**
 * 对话框按钮回调
 */
public interface DialogClickListener extends ConfirmDialogListener {
}
