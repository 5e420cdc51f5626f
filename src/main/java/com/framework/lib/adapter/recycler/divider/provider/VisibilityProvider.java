/*
 * Returning true for a position both skips drawing its divider and removes its offset.
 */
package com.framework.lib.adapter.recycler.divider.provider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 是否隐藏某条分割线
 */
public interface VisibilityProvider {

    boolean shouldHideDivider(int position, RecyclerView parent);
}
