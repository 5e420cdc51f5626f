/*
 * A page transformer that shrinks and fades pager pages as they move away from the centre. It
 * works out each page's offset from its own left edge and the pager's scroll, rather than from the
 * `position` argument.
 */
package com.welvaza.communitybaseservices.module.appraising.manager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义页面切换动画
 */

public class EmployeeTransFormer1 implements ViewPager.PageTransformer {
    private ViewPager viewPager;
    public EmployeeTransFormer1(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
    @Override
    public void transformPage(View page, float position) {
        float offset = computeOffset(viewPager, page);
        if (offset >= -1 && offset <= 1) {
            // This is linear interpolation. At offset 0 the zoom and alpha are both 1.0; at ±0.5
            // they are 0.9 and 0.75; at ±1 or beyond they are 0.8 and 0.5.
            float zoom = 0.8f + (1.0f - Math.abs(offset)) * (1.0f - 0.8f);
            float alpha = 0.5f + (1.0f - Math.abs(offset)) * (1.0f - 0.5f);
            page.setScaleX(zoom);
            page.setScaleY(zoom);
            page.setAlpha(alpha);
        } else {
            page.setScaleX(0.8f);
            page.setScaleY(0.8f);
            page.setAlpha(0.5f);
        }
    }
    /**
     * 返回页面在X轴的偏移
     */
    private float computeOffset(ViewPager target, View view) {
        // Example: with a width of 1000, no padding, a page left of 1500 and scrollX 1000, the
        // offset is 500/1000 = 0.5, so the page is one half page to the right.
        int targetW = target.getMeasuredWidth() - target.getPaddingLeft() - target.getPaddingRight();
        int currentW  = view.getLeft() - target.getScrollX() - target.getPaddingLeft();
        return    (float) currentW / targetW;
    }
}
