/*
 * Arranges the visible children left to right in rows and starts a new row when the next child,
 * with its margins, would pass the right padding edge. onMeasure and onLayout walk the children
 * with the same wrapping rule, so their row breaks must stay in step. onLayout uses the sizes that
 * onMeasure stored, so it depends on measure having run first. Children that are GONE take no
 * space. The LayoutParams overrides give every child MarginLayoutParams, which both passes cast
 * to.
 */
package com.framework.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every child fits on one line, and available stays positive as
        // MAX_VALUE minus the right padding.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = getPaddingLeft(), lineHeight = 0, height = getPaddingTop(), width = 0;
        int available = maxWidth - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > paddingLeft test keeps a child wider than the row on an empty row
            // instead of first opening a blank row. Example: available 100 and paddingLeft 0, with
            // children 60 and 50 wide. The first child brings lineWidth to 60. The second gives
            // 110 > 100, so the first row's height is added and the second child starts a new row.
            if (lineWidth + cw > available && lineWidth > getPaddingLeft()) {
                height += lineHeight;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            // width is the widest row including left padding; the right padding is added in
            // setMeasuredDimension.
            width = Math.max(width, lineWidth);
        }
        // The last row is never closed inside the loop, so its height is added here along with the
        // bottom padding.
        height += lineHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap limit comes from the bounds actually given, which can differ from the width
        // offered during measure.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap test as in onMeasure, so each child lands on the row that
            // measure counted.
            if (x + cw > available && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The child is placed inside its left and top margins at its measured size; x then
            // moves past the child and both of its margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Any params that are not MarginLayoutParams are converted through
     * generateLayoutParams(LayoutParams), so the casts in measure and layout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
