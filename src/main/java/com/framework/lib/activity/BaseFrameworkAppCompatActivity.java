/*
 * Sets up AppCompat activities with the same ordered startup: window feature, portrait lock,
 * layout, status-bar tint through ImmersionBar, intent extras, then the data, view and listener
 * hooks. Tear-down closes the progress dialog and cancels requests tagged with this instance's
 * hash code. Results that arrive with request code 38214 are routed to the abstract
 * handleSpecialResult, which every subclass must implement.
 */
package com.framework.lib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestFactory;

/**
 * app基类Activity
 */
public abstract class BaseFrameworkAppCompatActivity extends AppCompatActivity implements Cancelable {

    protected Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView below, because window features cannot be added once
        // content is set.
        requestWindowFeature(getWindowFeature());
        //设置竖屏
        initOrientation();
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initImmersionBar();//全沉浸式状态栏
        // 获取从上一个Activity传递得到的Bundle对象
        if (getIntent() != null) {
            // getExtras returns null when the launching intent carried no extras, so overrides
            // must accept null.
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

    //状态栏
    protected void initImmersionBar() {
        if (getStatusBarColor() != 0) {// 如果状态栏颜色为0，则不需要变色
            // Runs only for a nonzero color; keyboardEnable and fitsSystemWindows are applied
            // together with the tint, never on their own.
            ImmersionBar.with(this).statusBarColor(getStatusBarColor()).keyboardEnable(true).fitsSystemWindows(true).init();
        }
    }

    //设置默认竖屏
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
        // Safe to call when no dialog was ever set, since isProgressDialogShowing checks for null.
        if (isProgressDialogShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so the framework's own result dispatch still runs. resultCode
        // and data are ignored for code 38214, so handleSpecialResult fires even when the launched
        // screen was cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        if (38214 == requestCode) {
            handleSpecialResult();
        }
    }

    protected abstract void handleSpecialResult();
}
