/*
 * Places each divider as a strip directly under its item. The strip spans the list's width minus
 * padding and optional side margins. The item is given the same thickness as a bottom offset, so
 * the strip sits in that reserved space.
 */
package com.framework.lib.adapter.recycler.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直列表中每项下方的横向分割线，左右边距由MarginProvider给出
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final MarginProvider mHorizontalMarginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mHorizontalMarginProvider = builder.horizontalMarginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect();
        // The item's bottom margin is read from its layout params so the line starts below the
        // margin, not inside it.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int size = getDividerSize(position, parent);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The margin provider given to this Builder wins over the inherited mMarginProvider. With
        // neither set, a width of 1080 and padding of 16 on each side give left 16 and right 1064;
        // a left margin of 20 would move left to 36.
        if (mHorizontalMarginProvider != null) {
            left += mHorizontalMarginProvider.dividerLeftMargin(position, parent);
            right -= mHorizontalMarginProvider.dividerRightMargin(position, parent);
        } else if (mMarginProvider != null) {
            left += mMarginProvider.dividerLeftMargin(position, parent);
            right -= mMarginProvider.dividerRightMargin(position, parent);
        }
        // Adding translationY keeps the divider attached to its item while the item is shifted or
        // animated.
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        bounds.set(left, top, right, top + size);
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Only the bottom offset is set, so the space under each item equals the divider
        // thickness, which is exactly where getDividerBound draws.
        outRect.set(0, 0, 0, getDividerSize(position, parent));
    }

    /**
     * Left and right inset of the divider below the item at position.
     */
    public interface MarginProvider {

        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder extends DividerDecoration.Builder<Builder> {
        private MarginProvider horizontalMarginProvider;

        public Builder(Context context) {
        }

        public Builder marginProvider(MarginProvider provider) {
            horizontalMarginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
