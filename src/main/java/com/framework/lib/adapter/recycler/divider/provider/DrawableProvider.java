/*
 * Gives the drawable for a divider; returning null draws nothing there and gives zero size.
 */
package com.framework.lib.adapter.recycler.divider.provider;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.drawable.Drawable;

/**
 * 分割线图片
 */
public interface DrawableProvider {

    Drawable drawableProvider(int position, RecyclerView parent);
}
