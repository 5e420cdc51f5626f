/*
 * TextView that picks one of two text sizes from its line count. adjustTextSizeOnLayout adds a
 * one-shot global layout listener. On the next layout, that listener applies smallSize when the
 * lines exceed maxLines (or 5 when maxLines is 0 or less) and bigSize otherwise. Sizes go through
 * setTextSize(float), so they are in sp, 20 and 16 by default.
 */
package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Description: 自适应文字大小 控件
 *
 */

public class LineSizeTextView extends TextView {
    private float bigSize;
    private float smallSize;
    private int maxLines;

    public LineSizeTextView(Context context) {
        super(context);
        bigSize = 20;
        smallSize = 16;
    }

    public LineSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bigSize = 20;
        smallSize = 16;
    }

    public LineSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bigSize = 20;
        smallSize = 16;
    }

    public void adjustTextSizeOnLayout() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The lines are counted at the size in use before this change, and the new
                        // size is not checked again.
                        int lineCount = getLineCount();
                        if (maxLines > 0) {
                            if (lineCount > maxLines) {
                                setTextSize(smallSize);
                            } else {
                                setTextSize(bigSize);
                            }
                        } else {
                            if (lineCount > 5) {
                                setTextSize(smallSize);
                            } else {
                                setTextSize(bigSize);
                            }
                        }
                        //移除自身监听
                        getViewTreeObserver().removeOnGlobalLayoutListener(
                                this);
                    }
                });
    }

    public void setBigSize(float bigSize) {
        this.bigSize = bigSize;
    }

    public void setSmallSize(float smallSize) {
        this.smallSize = smallSize;
    }

    /**
     * A value of 0 or less falls back to the 5-line limit; set it before the layout that runs the
     * listener.
     */
    public void setTxtLines(int lines) {
        this.maxLines = lines;
    }

}
