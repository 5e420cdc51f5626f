/*
 * Subclasses the framework confirm dialog so that the builder returns this package's type. Every
 * argument passes straight to the framework constructor.
 */
package com.welvaza.baselib.view.dialog;

import android.content.Context;

import com.framework.view.dialog.listener.ConfirmDialogListener;

/**
 * The app's confirm dialog (title, content, two buttons), built with {@link Builder}.
 */
public class CommonDialog extends com.framework.view.dialog.CommonDialog {

    /**
     * Protected, so dialogs are made through Builder or a subclass.
     */
    protected CommonDialog(Context context, ConfirmDialogListener listener, String title, String content, String leftBtnText, String rightBtnText
            , boolean autoDismiss, int idNeed, boolean cancelAble, boolean canceledOnTouchOutSide, int gravity) {
        super(context, listener, title, content, leftBtnText, rightBtnText, autoDismiss, idNeed, cancelAble, canceledOnTouchOutSide, gravity);
    }

    /**
     * The self-typed BaseBuilder parameter makes the inherited setters return this Builder, so a
     * chain of calls ends in this build.
     */
    public static class Builder extends com.framework.view.dialog.CommonDialog.BaseBuilder<CommonDialog.Builder> {
        public Builder(Context context) {
            super(context);
        }

        public CommonDialog build() {
            // Reads the fields set by the inherited setters; every call makes a new dialog.
            return new CommonDialog(context, listener, title, content, leftBtnText, rightBtnText, autoDismiss, idNeed, cancelAble, canceledOnTouchOutSide, gravity);
        }

        public CommonDialog create() {
            return build();
        }
    }
}
