/*
 * EditText for use inside a scrolling parent. While its own text has not scrolled to the top or
 * bottom, each touch event asks the parent not to intercept, so drags scroll the text. Reaching
 * either edge sets atScrollEdge, which lets the parent intercept and turns the rest of that
 * gesture into ACTION_CANCEL. The next ACTION_DOWN clears the flag.
 */
package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Description: 解决EditText 滚动冲突的Editext
 *
 */
public class EdittextInScroll extends EditText {
    private boolean atScrollEdge = false;
    private int scrollRange;

    public EdittextInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public EdittextInScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /*
         *根据滚动视图的内容总高度（包含padding及不可视部分）和实际可视高度（不包含padding）
         *计算得到该视图可滚动范围；如果EdittextInScroll不是嵌套在滚动视图如Scrollview中，
         *则下面计算对该视图的行为无任何影响
         */
        scrollRange = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.atScrollEdge = false;
        }
        if (this.atScrollEdge) {
            paramMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercept = super.onTouchEvent(event);

        /*
         *根据当前滚动视图是否在最顶端或最底端，通知父滚动视图拦截或放开滚动事件
         */
        if (!this.atScrollEdge) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return intercept;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only offsets of exactly 0 or scrollRange count as an edge; the flag then stays set until
        // the next ACTION_DOWN.
        if ((t == this.scrollRange) || (t == 0)) {
            getParent().requestDisallowInterceptTouchEvent(false);
            this.atScrollEdge = true;
        }
    }

    private void initialize() {
    }
}
