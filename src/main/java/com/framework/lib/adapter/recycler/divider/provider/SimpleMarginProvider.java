/*
 * Answers per adapter position, so one list can inset each divider differently while keeping it
 * symmetric.
 */
package com.framework.lib.adapter.recycler.divider.provider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 左右相同、上下相同的边距（像素）
 */
public interface SimpleMarginProvider {

    int dividerHorizontalMargin(int position, RecyclerView parent);

    int dividerVerticalMargin(int position, RecyclerView parent);
}
