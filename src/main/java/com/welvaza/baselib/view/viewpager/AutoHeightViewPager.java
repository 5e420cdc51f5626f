/*
 * Adds only its two constructors to WrapContentViewPager, so it measures to the tallest page in
 * the same way.
 */
package com.welvaza.baselib.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager inside a scroll view, sized to its pages' content; the screen sets the height of
 * the current page through its layout params.
 */
public class AutoHeightViewPager extends WrapContentViewPager {

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
