/*
 * Linear layout that can send network requests as their owner and shows a toast for failed ones by
 * default. When detached from the window, it cancels the requests tagged with its hashCode written
 * as a decimal string.
 */
package com.framework.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ToastUtil;

public abstract class BaseFrameworkLinearLayout extends LinearLayout implements Cancelable {
    public BaseFrameworkLinearLayout(Context context) {
        super(context);
    }

    public BaseFrameworkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameworkLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseFrameworkLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRequests(Integer.toString(hashCode()));
    }

    public final IRequest sendRequest(NetProcessor netProcessor, int netRequestId, Object params) {
        // Passes this view as the Cancelable owner together with the processor, request id and
        // params; RequestFactory builds and returns the request.
        return RequestFactory.createNetRequestSimple(this, netProcessor, netRequestId, params);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Default failure handling shows the response's result description; override to handle
        // failures differently.
        showToast(response.getResultDesc());
    }

    public final void cancelRequests(String tag) {
        RequestFactory.cancelRequest(tag);
    }

    /**
     * The single place failure messages go to the screen, so subclasses can restyle or silence
     * them here.
     */
    protected void showToast(CharSequence msg) {
        ToastUtil.show(getContext(), msg);
    }
}
