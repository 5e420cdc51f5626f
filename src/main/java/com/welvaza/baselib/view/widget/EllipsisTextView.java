/*
 * TextView that tells a listener, after each global layout, whether the last visible line is
 * ellipsized and by how many characters. Every constructor registers the layout listener.
 * notifyEllipsis reads the layout only when a listener is set and the text has lines.
 */
package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description: 可监听文字是否被省略的TextView
 *
 */
public class EllipsisTextView extends AppCompatTextView {

    private OnEllipsisListener listener;
    /**
     * Starts at -1, which no ellipsis count equals, so the first reading, even 0, is reported.
     */
    private int lastEllipsisCount = -1;

    public EllipsisTextView(Context context) {
        super(context);
        this.registerLayoutListener();
    }

    /**
     * 注册布局监听
     */
    private void registerLayoutListener() {
        ViewTreeObserver vt = this.getViewTreeObserver();
        vt.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                EllipsisTextView.this.notifyEllipsis();
            }
        });
    }

    /**
     * 通知省略
     */
    private void notifyEllipsis() {
        // Returning before the count is stored means a listener set later still gets the current
        // state on the next layout.
        if (null == this.listener) {
            return;
        }

        Layout layout = this.getLayout();
        int lineCount = this.getLineCount();
        if (lineCount > 0) {
            // 找出最后一个显示行上被省略的字符个数
            int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
            // 通知是否有字符被省略，及省略字符的个数
            // Only a change is reported: a listener that changes the layout brings another global layout.
            if (ellipsisCount != lastEllipsisCount) {
                lastEllipsisCount = ellipsisCount;
                this.listener.onEllipsisChanged((ellipsisCount > 0), ellipsisCount);
            }
        }
    }

    /**
     * 省略显示监听类
     */
    public interface OnEllipsisListener {
        void onEllipsisChanged(boolean ellipsised, int ellipsisCount);
    }

    /**
     * 设置省略显示监听
     *
     * @param listener 监听者
     */
    public void setOnEllipsisListener(OnEllipsisListener listener) {
        // Takes effect on the next global layout; the current state is not reported at once.
        this.listener = listener;
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.registerLayoutListener();
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.registerLayoutListener();
    }
}
