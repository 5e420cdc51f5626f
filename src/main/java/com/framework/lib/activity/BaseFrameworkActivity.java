/*
 * Gives plain activities a fixed startup sequence: window feature, portrait lock, layout, optional
 * status-bar tint, intent extras, then the subclass's data, view and listener hooks in that order.
 * A shared progress dialog is shown and dismissed through guarded helpers. When a request fails,
 * the dialog is closed and the response description is toasted. On destroy the dialog is closed
 * and requests filed under this instance's hash code are cancelled.
 */
package com.framework.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ToastUtil;

/**
 * Activity基类
 */
public abstract class BaseFrameworkActivity extends Activity implements
		Cancelable {

	/**
	 * Nothing in this class assigns it, and every helper below checks for null first, so they do
	 * nothing until a dialog is set.
	 */
	protected Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(getWindowFeature());
		initOrientation();// 设置竖屏
		// A layout id of 0 or less skips setContentView, leaving the subclass to set its content
		// some other way.
		if (getLayoutId() > 0) {
			setContentView(getLayoutId());
		}
		initImmersionBar();//状态栏
		// 获取从上一个Activity传递得到的Bundle对象
		if (getIntent() != null) {
			handleIntentExtras(getIntent().getExtras());
		}

		// Data is set up before views so initView can use it; savedInstanceState is null on a
		// fresh start.
		initData(savedInstanceState);
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy but before the field is cleared, so a dialog still showing is
		// closed before the reference is dropped.
		dismissProgressDialog();
		this.progressDialog = null;
		// 取消请求
		cancelRequests(Integer.toString(hashCode()));
	}

	/**
	 * 初始化沉浸式状态栏
	 */
	protected void initImmersionBar() {
		// The default getStatusBarColor returns 0, so the bar stays untouched unless a subclass
		// overrides it.
		if (getStatusBarColor() != 0) {// 如果状态栏颜色为0，则不需要变色
			ImmersionBar.with(this).statusBarColor(getStatusBarColor()).keyboardEnable(true).fitsSystemWindows(true).init();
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

	protected abstract void showMessage(boolean toastOrAlertdialog, CharSequence messageResId);
	
	protected abstract void showErrorMessage(CharSequence messageResId);

	/**
	 * 通过ID获取字符串
	 */
	protected final String getStringById(int stringID) {
		// An id of 0 or below returns null without any resource lookup.
		return stringID <= 0 ? null : getString(stringID);
	}
	
	protected final int getDimenPixelSize(int id){
		// Uses the same guard as getStringById: a non-positive id yields 0 pixels.
		return id <= 0?0:getResources().getDimensionPixelSize(id);
	}
	
	/**
	 * 取消请求
	 */
	public final void cancelRequests(String host) {
		RequestFactory.cancelRequest(host);
	}
	
	/**
	 * 请求处理失败
	 */
	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		dismissProgressDialog();
		// The response is dereferenced, so it must be non-null; its result description is the text
		// shown to the user.
		showToast(response.getResultDesc());
	}
	
	protected void showToast(CharSequence text) {
		ToastUtil.show(this, text);
	}
	
	/**
	 * 设置进度对话框是否可以用后退键关闭
	 */
	protected void setDialogCancelable(boolean cancelable) {
		if (progressDialog == null) {
			return;
		}
		progressDialog.setCancelable(cancelable);
	}

	protected void showProgressDialog() {
		// Skips a null dialog, one already showing, and a finishing activity whose window is being
		// torn down.
		if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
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
