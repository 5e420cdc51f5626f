/*
 * Bottom-sheet dialog with three actions: camera, album and cancel. Each constructor fills one of
 * two listener fields, and the two listener types use different callback names; onClick routes a
 * click to whichever field is non-null. onCreate pins the window to the bottom of the screen at
 * full width. The three show methods are plain aliases of show().
 */
package com.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.framework.view.R;
import com.framework.view.dialog.listener.PicTypeListener;
import com.framework.view.dialog.listener.PicTypeSelectListener;

/**
 * 底部弹出的选择图片来源窗口：拍照、从相册选择、取消
 */
public class SelectPicTypePopupWindow extends Dialog implements View.OnClickListener {

    private PicTypeListener listener;
    private PicTypeSelectListener selectListener;

    public SelectPicTypePopupWindow(Context context, PicTypeListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    public SelectPicTypePopupWindow(Context context, PicTypeSelectListener listener) {
        super(context, R.style.CustomDialog);
        this.selectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_pic_type_popup);
        Window window = getWindow();
        // The window layout is only adjusted when getWindow returns a window; otherwise the
        // style's defaults stay.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.pic_type_camera).setOnClickListener(this);
        findViewById(R.id.pic_type_album).setOnClickListener(this);
        findViewById(R.id.pic_type_cancel).setOnClickListener(this);
    }

    public void showPopup() {
        show();
    }

    public void showWindow() {
        show();
    }

    public void showPopupWindow() {
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any callback runs, so the sheet is already closing when
        // the listener acts.
        dismiss();
        int id = v.getId();
        if (id == R.id.pic_type_camera) {
            if (listener != null) listener.onTakePhoto();
            if (selectListener != null) selectListener.onTakePhoto();
        } else if (id == R.id.pic_type_album) {
            if (listener != null) listener.onPickFromAlbum();
            if (selectListener != null) selectListener.onSelectAlbum();
        } else {
            if (listener != null) listener.onCancel();
            if (selectListener != null) selectListener.onCancel();
        }
    }
}
