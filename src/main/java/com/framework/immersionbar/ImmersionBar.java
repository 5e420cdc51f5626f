/*
 * Collects status bar and navigation bar settings on a builder made per activity, and init()
 * writes them to that activity's window in one pass. Nothing is applied until init() runs, and
 * init() reads the decor's current system UI flags and changes only the bits it manages. Colors
 * are resource ids resolved through ContextCompat, with 0 meaning unset.
 */
package com.framework.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 沉浸式状态栏：with(activity)收集设置，init()应用到窗口
 */
public class ImmersionBar {

    private final Activity activity;
    /**
     * 0 means no color: init() then makes the status bar transparent and lays the content out
     * under it.
     */
    @ColorRes
    private int statusBarColor;
    @ColorRes
    private int navigationBarColor;
    /**
     * Defaults to true, so navigation settings apply unless turned off.
     */
    private boolean navigationBarEnable = true;
    private boolean statusBarDarkFont;
    private boolean navigationBarDarkIcon;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(@ColorRes int color) {
        this.statusBarColor = color;
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int color) {
        this.navigationBarColor = color;
        return this;
    }

    /**
     * False leaves the navigation bar as the theme has it.
     */
    public ImmersionBar navigationBarEnable(boolean enable) {
        this.navigationBarEnable = enable;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.statusBarDarkFont = darkFont;
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean darkIcon) {
        this.navigationBarDarkIcon = darkIcon;
        return this;
    }

    /**
     * Keeps the content below the status bar.
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /**
     * Resizes the content when the soft keyboard shows.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // A translucent status flag would override the color set below, so it is cleared first;
        // the draws-backgrounds flag lets the window paint both bar colors.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Starting from the current flags keeps bits that were set elsewhere.
        int flags = decor.getSystemUiVisibility();
        if (statusBarColor != 0) {
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        } else {
            // No color: the content is laid out under a transparent status bar.
            window.setStatusBarColor(0);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // A navigation color of 0 leaves the existing color in place rather than clearing it.
        if (navigationBarEnable && navigationBarColor != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColor));
        }
        // Light status bar icons exist from Android 6.0; false actively clears the bit, so an
        // earlier dark-font setting is undone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = statusBarDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Light navigation icons need Android 8.0; with navigationBarEnable false the bit is left
        // as found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && navigationBarEnable) {
            flags = navigationBarDarkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of the content frame gets the flag, and nothing happens while the
        // content frame has no child yet.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        // False does not reset an adjust-resize mode that was set earlier.
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
