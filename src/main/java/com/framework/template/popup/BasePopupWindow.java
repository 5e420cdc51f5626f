/*
 * Full-width bottom popup whose content is built lazily. ensureContent inflates getLayoutId once,
 * sets it as the content and runs initView, and every show path and init go through it first, so
 * findView returns null until then. A single LoadingDialog is created on first use and reused, and
 * dismissPopup closes it before closing the window.
 */
package com.framework.template.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.framework.view.dialog.LoadingDialog;

/**
 * 从底部弹出的窗口基类：第一次显示时加载 getLayoutId 的布局并调用 initView
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;
    private View contentView;
    private LoadingDialog loadingDialog;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that the focusable window can be dismissed by outside
        // taps; colour 0 keeps it transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    protected abstract int getLayoutId();

    /** 初始化控件，默认调用 initViews */
    protected void initView() {
        initViews();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    private void ensureContent() {
        // The null check means inflation and initView run only once; later shows reuse the same
        // view.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            setContentView(contentView);
            initView();
        }
    }

    /**
     * 在页面底部显示
     */
    public void showPopup() {
        ensureContent();
        // Anchors to the Activity's decor view when the context is an Activity, and otherwise
        // falls back to the popup's own content view.
        View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : contentView;
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Builds the content first, however the window is first shown (showPopup or getPopupWindow().showAtLocation). */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ensureContent();
        super.showAtLocation(parent, gravity, x, y);
    }

    public void showWindow() {
        showPopup();
    }

    public void show() {
        showPopup();
    }

    public void dismissPopup() {
        // Loading is closed first so no dialog outlives the window; dismiss is skipped when the
        // window is not showing.
        dismissLoading();
        if (isShowing()) {
            dismiss();
        }
    }

    public void showLoading(boolean cancelable, int messageResId) {
        // The dialog is built once with the first call's cancelable flag and message; later calls
        // reuse it and ignore new arguments.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, cancelable, messageResId);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Inflates the content and runs initView now, before the window is first shown. */
    protected void init() {
        ensureContent();
    }

    public PopupWindow getPopupWindow() {
        return this;
    }

    public void setLoadingState(boolean cancelable, int messageResId) {
        showLoading(cancelable, messageResId);
    }

    public Context getContext() {
        return context;
    }
}
