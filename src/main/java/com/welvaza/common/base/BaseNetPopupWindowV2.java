/*
 * Base popup for screens that make network calls: on setup it closes on an outside touch, uses a
 * half-transparent backdrop and slides in from the bottom. Loading state and messages go through a
 * LoadingDialog, and toasts through ToastUtils.
 */
package com.welvaza.common.base;

import android.content.Context;

import com.framework.lib.popup.base.BaseNetFragmeworkPopupWindowV2;
import com.framework.view.dialog.LoadingDialog;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.common.AppResources;

/**
 * 请求网络的基础弹窗
 */

public abstract class BaseNetPopupWindowV2 extends BaseNetFragmeworkPopupWindowV2 {

    public BaseNetPopupWindowV2(Context context) {
        super(context);
    }

    @Override
    protected void initPopup() {
        super.initPopup();

        setDismissOnOutsideTouch(true);
        setBackgroundColorRes(AppResources.Color.transparent_half);
    }

    @Override
    protected int getAnimationStyle() {
        return AppResources.Style.BottomToTopAnim;
    }

    /**
     * The dialog is built once with the loading flag and message. Later calls reuse it, replace
     * its message and pass the loading flag on as its cancelable setting.
     */
    @Override
    protected void setLoadingState(boolean loading, CharSequence msg) {
        dismissDialog();

        if (dialog == null)
            dialog = new LoadingDialog(getActivity(), loading, msg);
        else {
            showMessage(msg);
            setDialogCancelable(loading);
        }
    }

    @Override
    protected void showMessage(CharSequence message) {
        // Until the first loading call has created a dialog, messages are dropped.
        if (dialog == null)
            return;
        ((LoadingDialog) dialog).setMessage(message);
    }

    @Override
    protected void showToast(CharSequence toast) {
        ToastUtils.showToast(toast);
    }

}
