/*
 * Fades and vertically shrinks ViewPager pages by how far each page sits from the current one. It
 * works that distance out itself from the page's left edge, the pager's scroll and its padding,
 * and ignores the position argument the pager passes in.
 */
package com.welvaza.socialcontact.module.ugc;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UgcRecommendPagerListTransFormer implements ViewPager.PageTransformer {
    private ViewPager viewPager;

    public UgcRecommendPagerListTransFormer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        // Gives 0 when the page's left edge meets the content area's left edge, and ±1 when the
        // page is one content width away.
        float pagePosition = getPagePosition(viewPager, page);
        if (pagePosition >= -1 && pagePosition <= 1) {
            float scaleX = 0.98f + (1 - 0.98f) * (1 - Math.abs(pagePosition));
            // At pagePosition 0.5, scaleY = 0.84 + 0.16 × 0.5 = 0.92 and alpha = 0.5 + 0.5 × 0.5 =
            // 0.75; at 0 both reach 1.
            float scaleY = 0.84f + (1 - 0.84f) * (1 - Math.abs(pagePosition));
            float alpha = 0.5f + (1 - 0.5f) * (1 - Math.abs(pagePosition));

            page.setScaleX(1);
            page.setScaleY(scaleY);
            page.setAlpha(alpha);
            Log.e("scale", "scaleX " + scaleX + "   scaleY = " + scaleY + "   alpha = " + alpha + " position = " + pagePosition);

        } else {
            // Pages beyond one width keep the values reached at ±1, so nothing jumps at the
            // boundary.
            page.setScaleX(1f);
            page.setScaleY(0.84f);
            page.setAlpha(0.5f);
        }

    }

    private float getPagePosition(ViewPager pager, View page) {
        // Divides by the width inside the padding; a zero width yields an infinite or NaN result,
        // which falls into the else branch.
        int width = (pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight());
        return (float)(page.getLeft() - pager.getScrollX() - pager.getPaddingLeft()) / (float) width;
    }
}
