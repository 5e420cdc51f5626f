/*
 * Scales and fades pager pages by their distance from the current slot, working the offset out
 * from the pager's own scroll rather than from the position argument.
 */
package com.welvaza.communitybaseservices.module.hotline.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HouseKeeperTF implements ViewPager.PageTransformer {

    private ViewPager viewPager;

    public HouseKeeperTF(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        //viewpager滑动偏移值
        float offset = computePosition(viewPager, page);
        // For example, offset 0 gives scale and alpha 1, offset 0.5 gives 0.95 and 0.75, and
        // anything beyond ±1 stays at 0.9 and 0.5.
        if (offset >= -1.0F && offset <= 1.0F) {
            float scale = 0.9F + (1.0F - 0.9F) * (1.0F - Math.abs(offset));
            float alpha = 0.5F + 0.5F * (1.0F - Math.abs(offset));
            page.setScaleX(1.0F);
            page.setScaleY(scale);
            page.setAlpha(alpha);

        } else {
            //重置
            page.setScaleX(1.0F);
            page.setScaleY(0.9F);
            page.setAlpha(0.5F);
        }
    }

    /* 计算偏移值 */
    private float computePosition(ViewPager viewPager, View page) {
        int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        // The page's left edge minus the scroll and left padding, divided by the padded width, so
        // 1.0 means one page to the right.
        return (float) (page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft()) / pageWidth;
    }
}
