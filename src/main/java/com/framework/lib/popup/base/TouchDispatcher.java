/*
 * Single method taking one MotionEvent; implementations decide where the event is sent.
 */
package com.framework.lib.popup.base;

import android.view.MotionEvent;

/**
 * 把弹窗外的触摸事件交给弹窗下面的界面
 */
public interface TouchDispatcher {

    void dispatch(MotionEvent event);
}
