/*
 * Runs the same startup sequence as the plain base activity, but on the deprecated ActivityGroup
 * host. Here the status bar is tinted before the portrait lock and the layout, not after them. The
 * color hook returns a color resource id, which applyStatusBarColor resolves, adjusts for older
 * systems and applies, catching any failure. On destroy the progress dialog is closed and requests
 * tagged with this instance's hash code are cancelled.
 */
package com.framework.lib.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.util.StatusBarUtil;

/**
 * Activity基类
 */
@SuppressWarnings("deprecation")
@Deprecated
public abstract class BaseFrameworkActivityGroup extends ActivityGroup implements
		Cancelable {

	/**
	 * No code here assigns it; dismissProgressDialog does nothing while it is null.
	 */
	protected Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(getWindowFeature());
		// Passes the hook's value through as a resource id, so overrides must return an R.color
		// id, not a packed color.
		applyStatusBarColor(getStatusBarColor());//状态栏
		initOrientation();// 设置竖屏
		if (getLayoutId() > 0) {
			setContentView(getLayoutId());
		}
		
		// 获取从上一个Activity传递得到的Bundle对象
		if (getIntent() != null) {
			handleIntentExtras(getIntent().getExtras());
		}

		initData(savedInstanceState);
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		this.progressDialog = null;
		// 取消请求
		cancelRequests(Integer.toString(hashCode()));
	}

	/**
	 * 设置沉浸式状态栏颜色
     * @param resColor 状态栏色值，传0则不处理
	 */
    protected void applyStatusBarColor(@ColorRes int resColor){
    	// Resource id 0 means no tint, which matches the default getStatusBarColor.
    	if(resColor == 0){
	    	return;
    	}
    	try{
    		// Throws if the id is not a color resource; the catch below keeps onCreate going.
    		int color = ContextCompat.getColor(this, resColor);
    		//判断颜色是否是浅色
    		boolean lightMode = StatusBarUtil.isLightColor(color);
    		// On API 22 and below, a light color is swapped for a faint gray (alpha 20 of 255) and
    		// light mode is turned off, so those versions never get setLightMode(true).
    		if(lightMode && Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1){
    			color = Color.argb(20, 50, 50, 50);//低版本时改为灰色
    			lightMode = false;
    		}
            StatusBarUtil.setStatusBarColor(this, color, 0,true);
            StatusBarUtil.setLightMode(this, lightMode);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

	// 设置默认竖屏
	protected void initOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void initListener();

	protected void handleIntentExtras(Bundle extras) {
	}
	
	/**
	 * 设置窗口特征值，默认为FEATURE_NO_TITLE
	 */
	protected int getWindowFeature() {
		return Window.FEATURE_NO_TITLE;
	}
	
	/**
	 * 获取状态栏颜色值
	 */
	protected int getStatusBarColor() {
		return 0;
	}
	
	/**
	 * 取消请求
	 */
	public final void cancelRequests(String host) {
		RequestFactory.cancelRequest(host);
	}
	
	protected void dismissProgressDialog() {
		if (isProgressDialogShowing()) {
			progressDialog.dismiss();
		}
	}
	
	protected boolean isProgressDialogShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}
	
}
