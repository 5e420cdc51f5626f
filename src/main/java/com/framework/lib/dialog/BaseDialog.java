/*
 * Fixes the order of dialog setup: the layout is set first so initViews can find its views, then
 * data is loaded, then listeners are attached.
 */
package com.framework.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 对话框基类：onCreate 中依次设置布局、初始化控件、数据和事件
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayoutId());
        // initViews receives the same saved-state bundle that onCreate was given.
        initViews(savedInstanceState);
        initDatas();
        initEvents();
    }

    protected abstract int bindLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initDatas();

    protected abstract void initEvents();
}
