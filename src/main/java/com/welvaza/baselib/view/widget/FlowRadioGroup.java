/*
 * RadioGroup that places its visible children left to right and starts a new row whenever the
 * running width would pass the group's width. onMeasure and onLayout use the same row rule. A
 * row's top is its row number times the height of the child being placed. Margins count only on
 * the right and bottom.
 */
package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Description: 自动换行功能的Radiogroup
 *
 */
public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthUsed = 0;                      //占用宽度
        int maxHeight;                          //当前行的起始高度
        int countHeight = 0;                    //总高度
        int childCount = getChildCount();
        int currentLine = 0;

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                continue;
            }
            //测量child高度和宽度
            childAt.measure(0, 0);
            LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
            int width = childAt.getMeasuredWidth() + lp.rightMargin;  //child所占用的宽度
            int height = childAt.getMeasuredHeight() + lp.bottomMargin;  //child所占用的高度
            widthUsed += width;
            // Example: with width 300, children 120 wide fit two per row; the third makes 360 and
            // starts row 1 with widthUsed 120.
            if (widthUsed <= measuredWidth) {
                maxHeight = currentLine * height;
            } else {
                currentLine++;
                maxHeight = currentLine * height;
                widthUsed = width;
            }
            // The height ends as the last visible child's row top plus its height; with no visible
            // children it is 0.
            countHeight = maxHeight + height;
        }
        setMeasuredDimension(measuredWidth, countHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = r - l;
        int widthUsed = 0;
        int maxHeight;
        int currentLine = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int childWidth = view.getMeasuredWidth() + lp.rightMargin;
            int childHeight = view.getMeasuredHeight() + lp.bottomMargin;
            widthUsed += childWidth;
            maxHeight = childHeight + currentLine * childHeight;
            if (widthUsed > width) {
                currentLine++;
                maxHeight = childHeight + currentLine * childHeight;
                widthUsed = childWidth;
            }
            // Coordinates are relative to the group; the right and bottom margins are left as gaps
            // after the child.
            view.layout(widthUsed - childWidth, maxHeight - childHeight, widthUsed - lp.rightMargin, maxHeight - lp.bottomMargin);
        }
    }
}
