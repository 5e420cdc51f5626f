/*
 * Static helpers that build a WideAlertDialog from string resource ids and show it at once. Both
 * showConfirmDialog forms make a non-cancelable dialog with the cancel text cleared; the first
 * sends confirm to the approval screen, and the second hands both buttons to the caller's
 * listener. showTipDialog instead offers left and right buttons and can be dismissed by touching
 * outside it.
 */
package com.welvaza.common.utils;

import android.content.Context;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.view.dialog.WideAlertDialog;

/**
 * 弹窗管理,主要管理【去认证】来
 */

public class DialogUtils {


    /**
     * 菜单不能点击弹窗提醒统一样式
     */
    public static void showConfirmDialog(final Context context, int title, int content, int confim) {
        // The cancel text is cleared and the dialog is built non-cancelable, so confirming, which
        // opens IntentRouter.openApproval, is the one action it offers; onCancel does nothing.
        new WideAlertDialog.Builder(context)
                .setCancelText((String) null)
                .setTitle(context.getResources().getString(title))
                .setContent(context.getResources().getString(content))
                .setConfirmText(context.getResources().getString(confim))
                .setCancelable(false)
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Uses the context captured when the dialog was built.
                        IntentRouter.openApproval(context);
                    }
                }).build().show();
    }

    /**
     * 菜单不能点击弹窗提醒统一样式
     */
    public static void showConfirmDialog(final Context context, int title, int content, int confim, ConfirmDialogListener listener) {
        // Same look as the form above, but the caller's listener decides what confirm and cancel
        // do.
        new WideAlertDialog.Builder(context)
                .setCancelText((String) null)
                .setTitle(context.getResources().getString(title))
                .setContent(context.getResources().getString(content))
                .setConfirmText(context.getResources().getString(confim))
                .setCancelable(false)
                .setListener(listener).build().show();
    }



    /**
     * 提示弹窗: a message with a cancel and a confirm button, all string resource ids; both buttons
     * only close it.
     */
    public static void showTipDialog(final Context context, int content, int cancel, int confirm) {
        // No listener is set, so neither button runs any code of its own.
        new WideAlertDialog.Builder(context)
                .setContent(context.getResources().getString(content))
                .setLeftText(context.getResources().getString(cancel))
                .setRightText(context.getResources().getString(confirm))
                .setCanceledOnTouchOutside(true)
                .build().show();
    }
}
