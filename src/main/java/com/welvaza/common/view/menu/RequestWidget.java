/*
 * Adds network request handling to menu widgets: subclasses call sendRequest or
 * sendBackgroundRequest with a processor and action id, and results come back through this
 * widget's NetCallback methods because the widget passes itself as the callback. When the view
 * leaves the window, requests under this widget's tag are cancelled and the extras bundle is
 * released.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.welvaza.baselib.callback.NetCallback;
import com.welvaza.model.must.home.model.MenuInfoGroup;

public abstract class RequestWidget extends MenuWidget implements NetCallback {

	public RequestWidget(Context context) {
		super(context);
	}

	public RequestWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RequestWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RequestWidget(Context context, MenuInfoGroup info, WidgetViewPadding padding, Bundle args) {
		super(context, info, padding, args);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// The tag is the decimal string of hashCode(), e.g. a hash of 255 gives "255"; only
		// requests filed under that tag are affected.
		cancelRequest(Integer.toString(hashCode()));
		if (extras != null) {
			extras.clear();
			// After detach extras is null, so later reads of it must handle null.
			extras = null;
		}
	}
	
	public final IRequest sendRequest(NetProcessor processor, int actionId, Object param) {
		// Passes this widget as the callback, so the result arrives in its NetCallback methods.
		return RequestFactory.createNetRequestSimple(this, processor, actionId, param);
	}

	public final IRequest sendBackgroundRequest(NetProcessor processor, int actionId, Object param) {
		// Same as sendRequest, but the request is created through createLocalRequestSimple.
		return RequestFactory.createLocalRequestSimple(this, processor, actionId, param);
	}
	
	public final void cancelRequest(String tag) {
		RequestFactory.cancelRequest(tag);
	}
	
	/**
	 * Empty by default; subclasses override it to start their fetch.
	 */
	public void requestData() {
		
	}

	@Override
	protected void onNotify(int type) {}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onViewAttachedToWindow(View v) {}
}
