/*
 * Gives the paint color for a color divider at each position.
 */
package com.framework.lib.adapter.recycler.divider.provider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线颜色
 */
public interface ColorProvider {

    int dividerColor(int position, RecyclerView parent);
}
