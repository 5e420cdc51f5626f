/*
 * When set, its value replaces the drawable's intrinsic height or the 1-pixel default.
 */
package com.framework.lib.adapter.recycler.divider.provider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线粗细（像素）
 */
public interface SizeProvider {

    int dividerSize(int position, RecyclerView parent);
}
