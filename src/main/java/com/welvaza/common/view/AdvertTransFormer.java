/*
 * Scales each ViewPager page from 1 at the centre down to a floor of 0.85, after shifting the
 * position to account for the pager's left padding.
 */
package com.welvaza.common.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the card rotation advert: the current card is full size, its neighbours
 * shrink with their distance from the centre of the pager.
 */
public class AdvertTransFormer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    private final ViewPager viewPager;

    public AdvertTransFormer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        // With side padding the position is measured from the padded left edge, so it is shifted
        // by the padding share of the page width.
        int clientWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        if (clientWidth > 0) {
            // Example: width 1080 with paddings 90 and 90 gives clientWidth 900, so position
            // shifts by 0.1; a zero width skips the shift and avoids dividing by zero.
            position -= (float) viewPager.getPaddingLeft() / clientWidth;
        }
        // Example: position 0.5 gives 1 - 0.5 * 0.15 = 0.925; at 1 or beyond, the 0.85 floor
        // holds.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
