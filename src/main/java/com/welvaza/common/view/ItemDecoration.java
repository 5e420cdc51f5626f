/*
 * Offsets are read from each item's StaggeredGridLayoutManager.LayoutParams, so an item laid out
 * by any other manager gets no offsets at all.
 */
package com.welvaza.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing of a two-column staggered grid: a gap between the columns and below every item; an
 * item that spans the whole width (such as a header) gets none.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int columnSpace;
    private final int rowSpace;

    public ItemDecoration(int columnSpace, int rowSpace, Context context) {
        this.columnSpace = columnSpace;
        this.rowSpace = rowSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        // Span 0 gets the full space on its outer left and half on its inner right, and any other
        // span gets the mirror, so the gap between the columns adds up to one columnSpace.
        // Example: columnSpace 20 gives 20 and 10 for the left column and 10 and 20 for the right;
        // an odd value loses a pixel to integer halving.
        if (params.getSpanIndex() == 0) {
            outRect.left = columnSpace;
            outRect.right = columnSpace / 2;
        } else {
            outRect.left = columnSpace / 2;
            outRect.right = columnSpace;
        }
        outRect.bottom = rowSpace;
    }
}
