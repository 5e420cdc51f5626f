/*
 * Paints the layout's background as a top-to-bottom gradient of one colour at rising opacity. As a
 * pager's scroll offset changes, it picks that colour from a list of up to 50 steps. setBaseColor
 * and onPageScrolled both end in setBg, which draws the gradient, records its top colour in
 * currentArgb and tells the BackgroundChangeListener. setCurBg draws a lighter two-stop gradient
 * and notifies no one.
 */
package com.branoro.msmartsdk.h5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class CustomBgView extends LinearLayout {
    private int baseColor;
    private List<Integer> colors;
    /**
     * Only the red, green and blue channels of this value are used, because setBg and setCurBg
     * rebuild the alpha.
     */
    private int currentColor = 0x1697E6;
    private float lastOffsetPixels = 0;
    private boolean scrollForward = true;
    private boolean hasScrolled = false;
    private int scrollIndex = 0;

    public CustomBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseColor(int mainColor) {
        //改变底色
        baseColor = mainColor;

        // Rebuilds the colour from its red, green and blue channels with full alpha, then repaints
        // through onPageScrolled with zero offset.
        float main[] = new float[3];
        main[0] = Color.red(mainColor) / 255.0F;
        main[1] = Color.green(mainColor) / 255.0F;
        main[2] = Color.blue(mainColor) / 255.0F;

        currentColor = Color.rgb(
                (int) (main[0] * 255),
                (int) (main[1] * 255),
                (int) (main[2] * 255)
        );


        onPageScrolled(0, 0, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A zero pixel offset resets direction tracking. Otherwise direction is forward when the
        // pixel offset grew since the last call and backward when it shrank.
        if(positionOffsetPixels==0){
            lastOffsetPixels = 0;
            scrollForward = true;
            hasScrolled = false;
        }

        if(lastOffsetPixels>positionOffsetPixels){
            scrollForward = false;
        }else if(lastOffsetPixels<positionOffsetPixels){
            scrollForward = true;
        }
        lastOffsetPixels = positionOffsetPixels;
        // The offset fraction picks a list entry: 0.3 gives index 15. The previous colour stays
        // when there is no list, the list has 15 or fewer entries, or the offset is zero.
        int index = (int) (Math.abs(positionOffset) * 50);

        if (Math.abs(positionOffset) != 0) {//如果偏移度为0不需要处理
            if (Math.abs(positionOffset) < 0.5) {//笼统区分向左滑动
                if (colors != null && colors.size() > index) {
                    currentColor = colors.get(index);
                }
            } else {//笼统区分向右滑动
                if (colors != null && colors.size() > index) {
                    currentColor = colors.get(index);
                }
            }
        }
        setBg(currentColor);
    }

    public int currentArgb = 0;

    public void setBg(int color) {
        // Top to bottom, the same colour runs at alpha 170, 180 and 250; listeners get the
        // alpha-170 top colour.
        int start = Color.argb(170, Color.red(color), Color.green(color), Color.blue(color));
        int end = Color.argb(180, Color.red(color), Color.green(color), Color.blue(color));
        int bottom = Color.argb(250, Color.red(color), Color.green(color), Color.blue(color));
        currentArgb = start;
        if(backgroundListener!=null){
            backgroundListener.onBackgroundChanged(start);
        }

        GradientDrawable bgDraw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, end, bottom});
        setBackgroundDrawable(bgDraw);

    }

    BackgroundChangeListener backgroundListener = null;

    public void setOnBackgroundChange(BackgroundChangeListener backgroundChangeListener) {
        backgroundListener = backgroundChangeListener;
    }

    public interface BackgroundChangeListener {
        public void onBackgroundChanged(int color);
    }


    /**
     * Two stops at alpha 120 and 250; currentArgb and the listener are left unchanged.
     */
    public void setCurBg(int color) {
        int start = Color.argb(120, Color.red(color), Color.green(color), Color.blue(color));
        int bottom = Color.argb(250, Color.red(color), Color.green(color), Color.blue(color));

        GradientDrawable bgDraw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, bottom});
        setBackgroundDrawable(bgDraw);

    }
}
