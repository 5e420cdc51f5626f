/*
 * Static helpers for the door screen's prompts: a titled message box with one confirm button, a
 * dialog that renders a text as a QR code under a door name, and short toasts. Nothing is kept
 * between calls, and each call builds and shows a fresh dialog or toast.
 */
package com.welvaza.capacityhardware.module.doorV2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.zxing.encoding.QrCodeEncoder;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.dialog.CommonDialog;
import com.welvaza.capacityhardware.R;

/**
 * 开门页面的提示框
 */
public class DialogHelper {

    /**
     * 标题加内容的提示框
     */
    public static void showDialog(Context context, String title, String message) {
        // Both listener callbacks are empty, so pressing either button does nothing beyond what
        // CommonDialog does on its own; the negative text is set empty and only the positive text
        // is given.
        new CommonDialog.Builder(context)
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }).setTitle(title)
                .setContent(message)
                .setNegativeText("")
                .setPositiveText(context.getString(R.string.fine))
                .build().show();
    }

    /**
     * 二维码门禁：以门禁名为标题显示开门二维码
     */
    public static void showDoorDialog(Context context, String accessName, String qrCode) {
        // The QR bitmap is rendered at the x440 dimension in pixels and placed in a bare ImageView
        // that makes up the whole dialog body; the positive button has a null listener, so it only
        // closes the dialog.
        ImageView codeView = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.x440);
        codeView.setImageBitmap(QrCodeEncoder.createQrCode(context, qrCode, size));
        new AlertDialog.Builder(context)
                .setTitle(accessName)
                .setView(codeView)
                .setPositiveButton(R.string.fine, null)
                .show();
    }

    public static void show(String message) {
        ToastUtils.showToast(message);
    }

    public static void show(int messageId) {
        ToastUtils.showToastRes(messageId);
    }
}
