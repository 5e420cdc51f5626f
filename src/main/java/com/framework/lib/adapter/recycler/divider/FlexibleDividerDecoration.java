/*
 * Drawing and spacing follow the same skip rules: no divider for an item without an adapter
 * position, none after the last item unless enabled, and none where the visibility provider says
 * to hide it. onDraw paints one divider per shown adapter position, using either a drawable or a
 * paint color. getItemOffsets reserves the room, and subclasses size it through setItemOffsets.
 * Both rely on getDividerSize, so the drawn thickness and the reserved thickness stay the same.
 */
package com.framework.lib.adapter.recycler.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one divider after each item of a LinearLayoutManager list, except the last unless
 * showLastDivider was set; subclasses give the divider's bounds and the offset it takes.
 */
public abstract class FlexibleDividerDecoration extends DividerDecoration {

    FlexibleDividerDecoration(Builder builder) {
        super(builder);
        builder.checkSettings();
        mVisibilityProvider = builder.visibilityProvider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || mDividerType == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastPosition = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A position already seen on the previous child is skipped, so consecutive children
            // that share one adapter position get a single divider.
            if (position == RecyclerView.NO_POSITION || position == lastPosition) {
                continue;
            }
            lastPosition = position;
            // With 5 items the last index is 4, so position 4 gets no divider unless
            // mShowLastDivider is set.
            if (!mShowLastDivider && position >= itemCount - 1) {
                continue;
            }
            if (mVisibilityProvider.shouldHideDivider(position, parent)) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            if (mDividerType == DividerType.DRAWABLE) {
                Drawable drawable = mDrawableProvider.drawableProvider(position, parent);
                if (drawable != null) {
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                }
            } else {
                // The shared paint is recolored before every rectangle, so each position can have
                // its own color.
                mPaint.setColor(mColorProvider.dividerColor(position, parent));
                c.drawRect(bounds, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // These skip rules mirror the ones in onDraw, so reserved space and drawn dividers line
        // up; a skipped item gets a zero offset on every side.
        if (position == RecyclerView.NO_POSITION || adapter == null
                || (!mShowLastDivider && position >= adapter.getItemCount() - 1)
                || mVisibilityProvider.shouldHideDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    /**
     * A size provider wins. Otherwise a drawable divider uses the drawable's intrinsic height, or
     * 0 when the provider returns no drawable, and a color divider is 1 pixel thick.
     */
    int getDividerSize(int position, RecyclerView parent) {
        if (mSizeProvider != null) {
            return mSizeProvider.dividerSize(position, parent);
        }
        if (mDividerType == DividerType.DRAWABLE) {
            Drawable drawable = mDrawableProvider.drawableProvider(position, parent);
            return drawable == null ? 0 : drawable.getIntrinsicHeight();
        }
        return 1;
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);
}
