/*
 * Gives per-position pixel insets on each of the four sides, so every divider in one list can be
 * inset differently.
 */
package com.framework.lib.adapter.recycler.divider.provider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线四边的边距（像素）
 */
public interface MarginProvider {

    int dividerLeftMargin(int position, RecyclerView parent);

    int dividerTopMargin(int position, RecyclerView parent);

    int dividerRightMargin(int position, RecyclerView parent);

    int dividerBottomMargin(int position, RecyclerView parent);
}
