/*
 * Colors the status bar of an Activity's window and switches its icons between light and dark.
 * isLightColor can supply the lightMode argument for setLightMode. setStatusBarColor optionally
 * darkens the color before painting it. The two calls are independent and can come in either
 * order.
 */
package com.framework.lib.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与图标明暗
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * True for colors light enough to need dark status bar icons (perceived luminance above half).
     */
    public static boolean isLightColor(int color) {
        // Weighted channel sum scaled to 0..1: white gives 1.0, pure red 0.299 (no dark icons),
        // pure green 0.587 (dark icons).
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    /**
     * Paints the status bar in color darkened by alpha (0 to 255, 0 keeps the color);
     * fitSystemWindows keeps the content below the bar.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha, boolean fitSystemWindows) {
        Window window = activity.getWindow();
        // The translucent flag would override the solid color, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of the content frame, the root of the Activity's layout, gets
        // fitsSystemWindows. Before setContentView there is no child and nothing changes.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Dark icons on a light bar (API 23 and up).
     */
    public static void setLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags so only the light-status-bar bit changes and the other system UI
        // flags survive.
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Scales each channel by 1 - alpha/255 and keeps the color's own alpha. Alpha 51 gives
        // factor 0.8, so red 200 becomes 160.
        float a = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * a), (int) (Color.green(color) * a),
                (int) (Color.blue(color) * a));
    }
}
