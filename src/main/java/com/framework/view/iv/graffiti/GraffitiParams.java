package com.framework.view.iv.graffiti;

import android.graphics.Color;

/**
 * 涂鸦参数
 */
public class GraffitiParams {

    /** 是否可以画到图片外面 */
    public boolean drawableOutside;

    /** 画笔类型 */
    public GraffitiView.Pen pen = GraffitiView.Pen.HAND;

    /** 画笔颜色 */
    public int color = Color.RED;

    /** 画笔大小（像素） */
    public float paintSize = 12;

    /** 触摸后工具栏隐藏/显示的延迟（毫秒） */
    public long toolsDelay = 800;
}
