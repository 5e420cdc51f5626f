/*
 * Base for RecyclerView item decorations that draw dividers, holding per-position providers for
 * color or drawable, size, visibility and margin that subclasses query while drawing. A generic
 * self-typed Builder collects these providers through chained setters, wrapping fixed values or
 * resource ids in constant providers, and the constructor copies them and picks the divider type.
 * Resource ids are resolved through AppInitializer at the moment the setter is called, so the
 * application context must already be set. Two helpers inspect the layout manager: one reports
 * whether it is a LinearLayoutManager and records its orientation, the other whether it lays out
 * in reverse.
 */
package com.framework.lib.adapter.recycler.divider;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.divider.provider.ColorProvider;
import com.framework.lib.adapter.recycler.divider.provider.DrawableProvider;
import com.framework.lib.adapter.recycler.divider.provider.MarginProvider;
import com.framework.lib.adapter.recycler.divider.provider.SimpleMarginProvider;
import com.framework.lib.adapter.recycler.divider.provider.SizeProvider;
import com.framework.lib.adapter.recycler.divider.provider.VisibilityProvider;
import com.framework.lib.application.AppInitializer;

/**
 * <pre>
 *     desc  : 分割线装饰类
 * </pre>
 */
abstract class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * 分割线类型
     */
    enum DividerType {
        /**
         * DRAWABLE is chosen when a drawable provider is set and COLOR when only a color provider
         * is; the constructor sets no type when neither is present.
         */
        DRAWABLE, COLOR
    }

    final Rect mBounds = new Rect();
    ColorProvider mColorProvider;
    DrawableProvider mDrawableProvider;
    SizeProvider mSizeProvider;
    /**
     * Created only when a color provider is present, so it stays null for a decoration that has
     * only a drawable provider.
     */
    Paint mPaint;
    DividerType mDividerType;
    VisibilityProvider mVisibilityProvider;
    MarginProvider mMarginProvider;
    boolean mShowLastDivider;
    /**
     * Written only as a side effect of getOrientation, so it keeps its default 0 until that method
     * has run against a LinearLayoutManager.
     */
    int mOrientation;

    DividerDecoration(Builder builder) {
        mDrawableProvider = builder.drawableProvider;
        mColorProvider = builder.colorProvider;
        mSizeProvider = builder.sizeProvider;
        mVisibilityProvider = builder.visibilityProvider;
        mMarginProvider = builder.marginProvider;
        mShowLastDivider = builder.showLastDivider;
        if (mColorProvider != null) {
            mDividerType = DividerType.COLOR;
            mPaint = new Paint();
        }
        // Checked after the color branch, so when both providers are set the type ends up
        // DRAWABLE, although mPaint has already been created.
        if (mDrawableProvider != null) {
            mDividerType = DividerType.DRAWABLE;
        }
    }

    /**
     * Returns true when there is no layout manager or it is not a LinearLayoutManager; otherwise
     * it stores that manager's orientation in mOrientation and returns false. Callers must
     * therefore call this before reading mOrientation.
     */
    boolean getOrientation(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            mOrientation = ((LinearLayoutManager) layoutManager).getOrientation();
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null layout manager fails the instanceof test, so a missing manager and a non-linear one
     * both count as not reversed.
     */
    boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        } else {
            return false;
        }
    }

    /**
     * T is the concrete builder type, so each setter casts this to T and chained calls keep the
     * subclass's own methods available.
     */
    static class Builder<T extends Builder> {
        ColorProvider colorProvider;
        DrawableProvider drawableProvider;
        SizeProvider sizeProvider;
        VisibilityProvider visibilityProvider;
        MarginProvider marginProvider;
        /**
         * Off by default; showLastDivider() sets it and nothing here clears it.
         */
        boolean showLastDivider = false;

        public T colorProvider(ColorProvider provider) {
            colorProvider = provider;
            return (T) this;
        }

        /***颜色*/
        public T color(@ColorInt final int color) {
            // Wraps the fixed color in a provider that ignores position and parent, so every row
            // gets the same color.
            return colorProvider(new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        /***颜色资源*/
        public T colorResId(@ColorRes int colorId) {
            // The color is resolved once, right now; an id of 0 or less gives 0, which is a fully
            // transparent ARGB color.
            return color(AppInitializer.findColor(colorId));
        }

        /***drawable*/
        public T drawableProvider(DrawableProvider provider) {
            drawableProvider = provider;
            return (T) this;
        }

        /***drawable*/
        public T drawable(final Drawable drawable) {
            return drawableProvider(new DrawableProvider() {
                @Override
                public Drawable drawableProvider(int position, RecyclerView parent) {
                    return drawable;
                }
            });
        }

        /***drawableResId*/
        public T drawableResId(@DrawableRes int dividerId) {
            // findDrawable returns null for ids of 0 or less, yet a provider is still installed,
            // so the decoration type still becomes DRAWABLE.
            return drawable(AppInitializer.findDrawable(dividerId));
        }

        protected T sizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return (T) this;
        }

        /***分割线尺寸*/
        public T size(int size) {
            return sizeProvider(new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        /***分割线尺寸*/
        public T sizeResId(int sizeId) {
            // getDimensionPixelSize converts the dimension to whole pixels at call time; an id of
            // 0 or less yields size 0.
            return size(AppInitializer.findDimension(sizeId));
        }

        protected T marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return (T) this;
        }

        /**
         * Adapts a two-value provider: its horizontal margin serves both left and right, and its
         * vertical margin serves both top and bottom. A null provider leaves any earlier margin
         * provider in place.
         */
        protected T marginProvider(final SimpleMarginProvider provider) {
            if (provider != null) {
                marginProvider = new MarginProvider() {

                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        return provider.dividerHorizontalMargin(position, parent);
                    }

                    @Override
                    public int dividerTopMargin(int position, RecyclerView parent) {
                        return provider.dividerVerticalMargin(position, parent);
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return provider.dividerHorizontalMargin(position, parent);
                    }

                    @Override
                    public int dividerBottomMargin(int position, RecyclerView parent) {
                        return provider.dividerVerticalMargin(position, parent);
                    }
                };
            }
            return (T) this;
        }

        /***外边距*/
        public T margin(final int left, final int top, final int right, final int bottom) {
            return marginProvider(new MarginProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return left;
                }

                @Override
                public int dividerTopMargin(int position, RecyclerView parent) {
                    return top;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return right;
                }

                @Override
                public int dividerBottomMargin(int position, RecyclerView parent) {
                    return bottom;
                }
            });
        }

        /***外边距*/
        public T margin(final int margin) {
            // Applies the same value to all four sides, so margin(8) equals margin(8, 8, 8, 8).
            return margin(margin, margin, margin, margin);
        }

        /***水平外边距*/
        public T marginHorizontal(final int margin) {
            return margin(margin, 0, margin, 0);
        }

        /***垂直外边距*/
        public T marginVertical(final int margin) {
            return margin(0, margin, 0, margin);
        }

        /***外边距*/
        public T marginResId(int leftId, int topId, int rightId, int bottomId) {
            // The dimensions are looked up once here and captured, so each draw reads plain ints
            // instead of querying resources again.
            final int _leftMargin = AppInitializer.findDimension(leftId);
            final int _topMargin = AppInitializer.findDimension(topId);
            final int _rightMargin = AppInitializer.findDimension(rightId);
            final int _bottomMargin = AppInitializer.findDimension(bottomId);
            return marginProvider(new MarginProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return _leftMargin;
                }

                @Override
                public int dividerTopMargin(int position, RecyclerView parent) {
                    return _topMargin;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return _rightMargin;
                }

                @Override
                public int dividerBottomMargin(int position, RecyclerView parent) {
                    return _bottomMargin;
                }
            });
        }

        /**
         * 外边距
         */
        public T marginResId(int marginId) {
            return marginResId(marginId, marginId, marginId, marginId);
        }

        /**
         * 水平外边距
         */
        public T marginHorizontalResId(int marginId) {
            // The 0 ids for top and bottom resolve to 0 pixels through findDimension, so
            // marginHorizontalResId(id) gives margins (d, 0, d, 0), where d is the pixel size of
            // id.
            return marginResId(marginId, 0, marginId, 0);
        }

        /**
         * 垂直外边距
         */
        public T marginVerticalResId(int marginId) {
            return marginResId(0, marginId, 0, marginId);
        }

        /**
         * 是否绘制最后一个分割线
         */
        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }

        /**
         * 设置默认值
         */
        void checkSettings() {
            // The constructor copies visibilityProvider as is, so running this before building is
            // what replaces a null provider with one that never hides a divider.
            if (visibilityProvider == null) {
                visibilityProvider = new VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        return false;
                    }
                };
            }
        }
    }
}
