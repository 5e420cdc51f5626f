/*
 * Frame layout that cancels its pending network requests when it is removed from the window. The
 * tag is the view's hashCode written in decimal, so only requests filed under that exact string
 * are cancelled by the detach.
 */
package com.framework.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestFactory;

public abstract class BaseFrameworkFrameLayout extends FrameLayout implements Cancelable {
    public BaseFrameworkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameworkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRequests(Integer.toString(hashCode()));
    }

    public final void cancelRequests(String tag) {
        RequestFactory.cancelRequest(tag);
    }
}
