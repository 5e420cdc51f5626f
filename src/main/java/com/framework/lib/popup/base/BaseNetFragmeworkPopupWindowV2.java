/*
 * Adds network requests to the base popup. Requests are built by RequestFactory with this popup as
 * the Cancelable. Dismissing the popup also hides the loading dialog and cancels the call tag
 * derived from hashCode(). A failed request hides the dialog and shows the response's description
 * in a toast.
 */
package com.framework.lib.popup.base;

import android.content.Context;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 带网络请求的弹窗基类，关闭时取消本弹窗发出的请求，请求失败时默认以Toast输出。
 */
public abstract class BaseNetFragmeworkPopupWindowV2 extends BaseFrameworkPopupWindowV2 implements Cancelable {


    public BaseNetFragmeworkPopupWindowV2(Context context) {
        this(context, 0, 0);
    }

    public BaseNetFragmeworkPopupWindowV2(Context context, int width, int height) {
        super(context, width, height, 0);
    }

    @Override
    public void dismissPopup() {
        super.dismissPopup();
        dismissDialog();
        // The call tag is hashCode() written as a decimal string.
        cancelRequest(Integer.toString(hashCode()));
    }

    public final IRequest createRequest(NetProcessor netProcessor, int tag, Object requestBody) {
        return RequestFactory.createNetRequestSimple(this, netProcessor, tag, requestBody);
    }

    public final void cancelRequest(String callTag) {
        RequestFactory.cancelRequest(callTag);
    }

    // 默认处理数据拉取失败
    @Override
    public void onProcessFailResult(IRequest call, IResponse result) {
        // The dialog is hidden first, so the toast is not left behind a loading indicator.
        dismissDialog();
        showToast(result.getResultDesc());
    }

}
