/*
 * Shows short Toasts and skips a null context or empty text; showToast is another name for show.
 */
package com.framework.lib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast提示，空文本不提示
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Prefers the application context so the Toast holds no Activity reference, falling back
        // to the given context when that is null.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
