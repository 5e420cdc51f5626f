/*
 * A RoundCornerImageView with no behaviour of its own; both constructors only pass their arguments
 * up, so layouts can declare it by this name.
 */
package com.welvaza.activities.module.actmanage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welvaza.baselib.view.widget.RoundCornerImageView;

/**
 * 福利页广告图：一张圆角图片
 */
public class WelFarePageAdvertView extends RoundCornerImageView {

    public WelFarePageAdvertView(Context context) {
        super(context);
    }

    public WelFarePageAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
