/*
 * A PopupWindow base class that also acts as a network callback: request results arriving on any
 * thread are reposted to the main thread before reaching the onRequestSucceeded or onRequestFailed
 * hooks, and the default failure hook closes the loading dialog. Closing the popup also closes
 * that dialog and drops it. The static showAdjusted stretches the popup from the anchor's bottom
 * edge to the bottom of the screen on API 24 and later, then shows it as a drop-down;
 * showAdjustedAsDropDown applies it to this popup with no vertical offset.
 */
package com.welvaza.baselib.base;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;
import com.welvaza.baselib.utils.ScreenUtils;

/**
 * 完全内容都是我们自己装上去的PopupWindow
 *
 *
 */
public abstract class BasePopupWindow2 extends PopupWindow implements Cancelable {

    private LoadingDialog dialog;

    public BasePopupWindow2(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissDialog();
        // The reference is cleared after dismissal, so isDialogShowing returns false until a new
        // dialog is assigned.
        dialog = null;
    }

    @Override
    public void onProcessSuccessResult(final IRequest step, final IResponse results) {

        // Posting to a main-looper Handler moves the callback onto the UI thread; it runs
        // asynchronously after this method returns, not inside it.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestSucceeded(step, results);
            }
        });
    }

    /**
     * 请求正常结束后的操作，如果结束结果不正确，会走onRequestFailed，正常结束是onRequestSucceeded
     * 注意这里是UI线程
     */
    protected abstract void onRequestSucceeded(IRequest step, IResponse results);

    @Override
    public void onProcessFailResult(final IRequest ret, final IResponse resu) {

        // Same handoff as the success path, so onRequestFailed also always runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestFailed(ret, resu);
            }
        });
    }

    /**
     * 由于网络问题，结果不正确的时候，会走这个方法，这里是UI线程
     */
    protected void onRequestFailed(IRequest step, IResponse results) {
        dismissDialog();
    }

    /**
     * 关闭加载提示框
     */
    protected void dismissDialog() {
        // The null check is inside isDialogShowing, so calling this with no dialog, or a closed
        // one, does nothing.
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 检测加载提示框是否正在显示
     *
     * @return true if the dialog is showing
     */
    protected boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }


    public static void showAdjusted(final PopupWindow pw, final View anchor, int yOffset) {

        // A null popup or anchor returns without showing anything.
        if (pw == null) return;
        if (anchor == null) return;

        // Below API 24 the height is left as set and only the drop-down at the end runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Rect anchorBounds = new Rect();
            anchor.getGlobalVisibleRect(anchorBounds);
            if (com.framework.lib.util.DeviceUtils.hasNavigationBar(pw.getContentView().getContext())) {
                if (anchor.getContext() instanceof Activity) {
                    Activity activity = (Activity) anchor.getContext();
                    // With a navigation bar and an Activity host, the height of the content view
                    // is used instead of the raw display height.
                    final int availableScreenHeight = activity.getWindow().getDecorView()
                            .findViewById(android.R.id.content).getHeight();
                    // For example, a content height of 1920, an anchor bottom of 300 and a yOffset
                    // of -20 give 1920 - 300 + 20 = 1640; the absolute value means a negative
                    // offset also adds height.
                    final int height = availableScreenHeight - anchorBounds.bottom + Math.abs(yOffset);
                    pw.setHeight(height);
                } else {//如果view不是存在于activity
                    DisplayMetrics displayMetrics = anchor.getResources().getDisplayMetrics();
                    final int height = displayMetrics.heightPixels
                            - anchorBounds.bottom + Math.abs(yOffset);
                    pw.setHeight(height);
                }

            } else {
                // This branch uses the Activity screen size when the anchor's context is an
                // Activity, and the display metrics otherwise.
                final int screenHeight;
                // Without a navigation bar, ScreenUtils is set up from the Activity before its
                // screen height is read.
                if (anchor.getContext() instanceof Activity) {
                    ScreenUtils.initScreenSize((Activity) anchor.getContext());
                    screenHeight = ScreenUtils.getScreenHeight();
                } else {//如果view不是存在于activity
                    screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
                }
                final int height = screenHeight - anchorBounds.bottom + Math.abs(yOffset);
                pw.setHeight(height);
            }
        }
        // The horizontal offset is always 0, and yOffset is the same value that was used in the
        // height calculation above.
        pw.showAsDropDown(anchor, 0, yOffset);


    }

    public void showAdjustedAsDropDown(final View anchor) {
        showAdjusted(BasePopupWindow2.this, anchor, 0);

    }

}
