/*
 * Infers soft-keyboard show and hide events from changes in the height of the window's visible
 * display frame, checked on every global layout of the activity's decor view. A drop of more than
 * 200 pixels is reported as the keyboard showing, and a rise of more than 200 as it hiding, each
 * with the size of the change.
 */
package com.welvaza.baselib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示监听器
 */

public class SoftKeyboardWatcher {
    private KeyboardListener listener;
    private View          decorView;
    int previousHeight;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                final int currentHeight = rect.height();

                // The first layout only records a baseline height, since there is nothing to
                // compare it with yet.
                if (previousHeight == 0) {
                    previousHeight = currentHeight;
                    return;
                }

                if (previousHeight == currentHeight) {
                    return;
                }

                // Changes of 200 pixels or less are ignored and leave the baseline untouched, so
                // they add up. From a baseline of 1800, a step to 1700 reports nothing, and a
                // later step to 1500 reports a 300-pixel show.
                if (previousHeight - currentHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(previousHeight - currentHeight);
                    }
                    previousHeight = currentHeight;
                } else if (currentHeight - previousHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(currentHeight - previousHeight);
                    }
                    previousHeight = currentHeight;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The watcher stays reachable only through the layout listener it registered. Layouts that run
     * before setListener find a null listener and only move the baseline.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity);
        watcher.setListener(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);

    }
}
