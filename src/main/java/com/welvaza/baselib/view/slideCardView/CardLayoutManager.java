/*
 * Lays out a RecyclerView as a stack of cards. Each card is measured, centered horizontally and
 * placed at the same spot, then scaled and shifted by its position, so the lower cards peek out
 * below the top one, or above it when reversed. At most the first four items get views; they are
 * added from the deepest to position 0, so the top card is drawn last. The top card gets a touch
 * listener that hands the touch to the shared ItemTouchHelper, whose callback animates the stack
 * during a swipe.
 */
package com.welvaza.baselib.view.slideCardView;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Used by the touch listener to map a touched view back to its view holder.
     */
    private RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;
    private int topOffset, cardSpacing, cardMargin, cardPadding;
    private boolean reversed;
    /**
     * Asks ItemTouchHelper to start a swipe on ACTION_DOWN, then returns false so the card's own
     * touch handling still runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);

            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                // 开始执行滑动事件
                touchHelper.startSwipe(vh);
            }
            return false;
        }
    };

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper, int topOffset, int cardSpacing, int cardMargin, int cardPadding, boolean reversed) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
        this.topOffset = topOffset;
        this.cardSpacing = cardSpacing;
        this.cardMargin = cardMargin;
        this.cardPadding = cardPadding;
        this.reversed = reversed;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * 布局View 1，2，3，4.....
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //回收当前RecyclerView 的所有视图
        detachAndScrapAttachedViews(recycler);
        // Index of the last item; with no items the loop below runs zero times.
        int toAddedPosition = getItemCount() - 1;
        // With more than 3 items, only positions 0 to 3 get views, so a fourth card is ready under
        // the stack when the top one leaves.
        if (getItemCount() > 3) {
            //for循环倒序排列，最后一个需要设置侧滑，所以最后绘制。同时在顶部View浮现出来，但是由于恰好合并为一个View，
            //所以看起来它被盖住了一样
            for (int position = 3; position >= 0; position--) {
                View child = recycler.getViewForPosition(position);
                layoutCard(child);
                switch (position) {
                    case 3://最后，与第3层的缩放和偏移相同
                        // Position 3 reuses depth 2 (scale 0.90, offset 2 × height / 24, 40px for
                        // a 480px card), so it sits exactly behind position 2 until the cards
                        // above move.
                        int roffset = position - 1;
                        //原先第2层缩放度为0.95，第3层缩放度为0.90，后面每层都降低0.05倍
                        child.setScaleX(1.0f - roffset * 0.05f);
                        child.setScaleY(1.0f - roffset * 0.05f);
                        int rtranslation = roffset * child.getMeasuredHeight() / 24;
                        if (reversed) {
                            child.setTranslationY(-rtranslation);
                        } else {
                            child.setTranslationY(rtranslation);
                        }
                        break;
                    case 0://第一个
                        child.setScaleX(1.0f);
                        child.setScaleY(1.0f);
                        child.setTranslationY(0);
                        // Only position 0 gets the listener, so only the top card can start a
                        // swipe.
                        child.setOnTouchListener(touchListener);
                        break;
                    default://其他的View以0.05的系数递减并且按照高度的1/24偏移
                        // Position 1 gets scale 0.95 and offset height/24, and position 2 gets
                        // 0.90 and 2 × height/24. For a 480px card that is 20px and 40px; integer
                        // division rounds down.
                        child.setScaleX(1.0f - position * 0.05f);
                        child.setScaleY(1.0f - position * 0.05f);
                        int translation = (child.getMeasuredHeight() * position) / 24;
                        if (reversed) {
                            //原先第2层上移的距离为卡片高度/24，第3层上移的距离为卡片高度/24*2
                            child.setTranslationY(-translation);
                        } else {
                            //原先第2层下移的距离为卡片高度/24，第3层下移的距离为卡片高度/24*2
                            child.setTranslationY(translation);
                        }
                        break;
                }
            }
        } else {
            // With 3 items or fewer, every item gets a view, deepest first.
            for (int position = toAddedPosition; position >= 0; position--) {
                View child = recycler.getViewForPosition(position);
                layoutCard(child);
                switch (position) {
                    case 0://第一个
                        child.setScaleX(1.0f);
                        child.setScaleY(1.0f);
                        child.setTranslationY(0);
                        child.setOnTouchListener(touchListener);
                        break;
                    default://其他的View以0.05的系数递减并且按照高度的1/24偏移
                        child.setScaleX(1.0f - position * 0.05f);
                        child.setScaleY(1.0f - position * 0.05f);
                        int translation = (child.getMeasuredHeight() * position) / 24;
                        if (reversed) {
                            //原先第2层上移的距离为卡片高度/24，第3层上移的距离为卡片高度/24*2
                            child.setTranslationY(-translation);
                        } else {
                            //原先第2层下移的距离为卡片高度/24，第3层下移的距离为卡片高度/24*2
                            child.setTranslationY(translation);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 水平居中
     */
    private void layoutCard(View view) {
        // Views are appended in call order, so later cards come later in the child list and are
        // drawn above earlier ones.
        addView(view);
        measureChildWithMargins(view, 0, 0);
        int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
        int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
        // topOffset 0 means vertically centered: a 1200px card in a list 1920px high gets top 360.
        // Any other value is used directly as the top.
        int topMargin = topOffset == 0 ? heightSpace / 2 : topOffset;
        // Example: a list 1080px wide and a card 900px wide give left 90 and right 990.
        int left = widthSpace / 2;
        int right = left + getDecoratedMeasuredWidth(view);
        int bottom = topMargin + getDecoratedMeasuredHeight(view);


        layoutDecoratedWithMargins(view,
                left,
                topMargin,
                right,
                bottom
        );
    }
}
