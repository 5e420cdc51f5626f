/*
 * Hides the soft keyboard of the window a view belongs to; for an activity, the focused view is
 * used, or else the decor view.
 */
package com.framework.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputMethodUtil {

    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // hideSoftInputFromWindow acts on the window the token names, so any view attached to that
        // window will do.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hide(View view) {
        hideSoftInput(view);
    }

    /**
     * 隐藏 activity 当前焦点所在窗口的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the same window's token.
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }
}
