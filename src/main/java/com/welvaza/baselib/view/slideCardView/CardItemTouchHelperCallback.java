/*
 * Drives swipe-to-dismiss for a card stack in a RecyclerView. While the top card is dragged,
 * ItemTouchHelper calls getMovementFlags, the threshold methods and onChildDraw; when the card
 * leaves, it calls onSwiped, which removes the item from the shared data list and refreshes the
 * adapter. onChildDraw turns the horizontal drag into a ratio that tilts the top card and grows
 * the cards beneath toward the next layer's scale and offset. swipeLeft and swipeRight dismiss the
 * top card with an animation instead of a gesture, guarded by the animating flag so that one runs
 * at a time. Both paths report to an OnCardSwipeListener, with event type 1001 for a gesture and
 * 1002 for code.
 */
package com.welvaza.baselib.view.slideCardView;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.log.Logger;

import java.util.List;

public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    /**
     * The caller's list, changed in place: each dismissal removes the item at the card's layout
     * position, so it must be the list behind the adapter.
     */
    private List<T> dataList;
    private OnCardSwipeListener<T> listener;
    /**
     * canSwipe sets this when a programmatic dismissal starts. It is cleared when the animation
     * ends or no top card is found, and it blocks further swipeLeft and swipeRight calls in
     * between.
     */
    private boolean animating = false;//是否在执行滑出动画
    private boolean swipeEnabled = true;//是否可滑动
    private RecyclerView recyclerView;//列表
    /**
     * When true, the cards under the top one are shifted up instead of down.
     */
    private boolean reversed;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> datas, RecyclerView recyclerView, boolean reversed) {
        this.adapter = adapter;
        this.dataList = datas;
        this.recyclerView = recyclerView;
        this.reversed = reversed;
    }

    public void setListener(OnCardSwipeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 返回可滑动的方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        //如果是RecyclerView采用的CardLayoutManager，则可向上下左右四个方向滑动。如果是其它的布局管理器，则不能滑动
        int swipeFlags = recyclerView.getLayoutManager() instanceof CardLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        // Drag flags are 0, so cards can never be reordered; onMove returns false to match.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * 滑动删除
     *
     * @param direction 滑动方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 这个回调的是当侧滑item被删除的时候，删除adapter中的数据，同时删除item（界面上消失）
        viewHolder.itemView.setOnTouchListener(null);
        // The listener cleared just above is the one CardLayoutManager gives the top card to start
        // swipes; the layout manager sets it again on whichever card is next laid out at position
        // 0.
        int layoutPosition = viewHolder.getLayoutPosition();//获取当前view的位置
        T remove = dataList.remove(layoutPosition);//移除数据
        adapter.notifyDataSetChanged();//滑动布局更新
        if (listener != null) {
            // ItemTouchHelper's LEFT flag is 4, so a left swipe is reported as 8 and every other
            // direction, up and down included, as 9.
            listener.onSwiped(viewHolder, remove, direction == 4 ? 8 : 9, 1001);
        }
        // Checked after onSwiped, so the listener hears about the last card before onAllSwiped.
        if (adapter.getItemCount() == 0) {
            if (listener != null) {
                listener.onAllSwiped();
            }
        }
    }

    /**
     * 绘制并设置动画
     * 该方法是在用户操作view的时候被调用。这里使用的是默认实现。实际上也可以进行缩放等操作。
     * 效果是当用户手指拖着视图移动一定距离后，（默认逻辑）该item会跟着手指一起移动。手指移开，该item返回。
     *
     * @param viewHolder   滑动拖拽的view
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;//获取当前滑动的view
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: a RecyclerView 1000px wide with fraction 0.3 gives 300px, so dX 150 yields
            // ratio 0.5 and a 7.5 degree tilt. For a mostly vertical drag the fraction is
            // Float.MAX_VALUE, the product overflows to infinity and ratio becomes 0.
            float ratio = dX / getThreshold(recyclerView, viewHolder);//可以理解为一个动画比率
            Logger.a("onChildDraw===", "ratio===" + ratio + " dX===" + dX + " dY===" + dY + " getThreshold(recyclerView, viewHolder) ===" + getThreshold(recyclerView, viewHolder));
            // Clamping keeps the tilt within 15 degrees either way and stops the lower cards from
            // growing past the next layer.
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }
            itemView.setRotation(15 * ratio);//设置选中的view的旋转角度
            int childCount = recyclerView.getChildCount();//子view的数量
            // CardLayoutManager adds the top card last, so the last child is the one being swiped
            // and both loops stop before it. With more than 3 children, child 0 (the fourth card)
            // is also skipped; it keeps the look of the card above it, which grows away from it.
            if (childCount > 3) {
                for (int position = 1; position < childCount - 1; position++) {
                    View chileView = recyclerView.getChildAt(position);
                    //原先第2层缩放度为0.95，第3层缩放度为0.90，后面每层以递增0.05的形式缩放
                    chileView.setScaleX(1 - (childCount - position - 1) * 0.05f + Math.abs(ratio) * 0.05f);
                    chileView.setScaleY(1 - (childCount - position - 1) * 0.05f + Math.abs(ratio) * 0.05f);
                    //原先第2层下移的距离为卡片高度/24，第3层下移的距离为卡片高度/24*2
                    float translation = (childCount - position - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / 24;
                    if (reversed) {
                        chileView.setTranslationY(-translation);
                    } else {
                        chileView.setTranslationY(translation);
                    }
                }
            } else {
                for (int position = 0; position < childCount - 1; position++) {
                    View chileView = recyclerView.getChildAt(position);
                    //原先第2层缩放度为0.95，第3层缩放度为0.90，后面每层以递增0.05的形式缩放
                    chileView.setScaleX(1 - (childCount - position - 1) * 0.05f + Math.abs(ratio) * 0.05f);
                    chileView.setScaleY(1 - (childCount - position - 1) * 0.05f + Math.abs(ratio) * 0.05f);
                    //原先第2层下移的距离为卡片高度/24，第3层下移的距离为卡片高度/24*2
                    float translation = (childCount - position - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / 24;
                    if (reversed) {
                        chileView.setTranslationY(-translation);
                    } else {
                        chileView.setTranslationY(translation);
                    }
                }
            }

            // ratio is 0 both for a card at rest and for a vertical drag whose threshold is
            // infinite. dY then picks 2 for up or 3 for down, and 1 means no offset.
            if (listener != null) {
                if (ratio != 0) {
                    listener.onSwiping(viewHolder, ratio, dX < 0 ? 4 : 5);
                } else if (dY != 0) {
                    listener.onSwiping(viewHolder, ratio, dY < 0 ? 2 : 3);
                } else {
                    listener.onSwiping(viewHolder, ratio, 1);
                }
            }
        }
    }

    /**
     * Callback:清楚即将开始改变的 ItemView 的一些临时状态，例如角度
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the tilt set in onChildDraw, so a reused view is not drawn rotated.
        viewHolder.itemView.setRotation(0);
    }

    private float getThreshold(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Pixel distance of a full swipe, used only to turn dX into the ratio in onChildDraw.
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }

    /**
     * 滑动比率
     */
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // Float.MAX_VALUE makes the distance unreachable, so the card always falls back into
        // place.
        if (!isSwipeEnabled()) {
            return Float.MAX_VALUE;
        }

        // 向上向下滑动处理
        if (isMostlyVertical(viewHolder.itemView)) {
            return Float.MAX_VALUE;
        }

        // 超过30％的宽度就会被划掉
        return 0.3f;
    }

    /**
     * 滑动速率：不足以调用remove
     */
    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        if (!isSwipeEnabled()) {
            return Float.MAX_VALUE;
        }

        // This method receives no view holder, so it looks at layout position 0, the top card
        // being dragged.
        RecyclerView.ViewHolder firstViewHolder = recyclerView.findViewHolderForLayoutPosition(0);

        if (firstViewHolder != null) {
            if (isMostlyVertical(firstViewHolder.itemView)) {
                return Float.MAX_VALUE;
            }
        }

        return super.getSwipeVelocityThreshold(defaultValue);
    }

    /**
     * 滑动速率：足以调用remove
     */
    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        if (!isSwipeEnabled()) {
            return Float.MAX_VALUE;
        }

        // 向上向下滑动处理
        RecyclerView.ViewHolder firstViewHolder = recyclerView.findViewHolderForLayoutPosition(0);

        if (firstViewHolder != null) {
            if (isMostlyVertical(firstViewHolder.itemView)) {
                return Float.MAX_VALUE;
            }
        }
        return super.getSwipeEscapeVelocity(defaultValue);
    }

    private boolean isMostlyVertical(View itemView) {
        float x = itemView.getX();
        float y = itemView.getY();

        int left = itemView.getLeft();
        int top = itemView.getTop();

        // Compares the squared horizontal and vertical displacement from the laid-out position,
        // and ties count as vertical. A card that has not moved counts as vertical; an offset of
        // dx 30, dy 40 does too.
        boolean mostlyVertical = !(Math.pow(x - left, 2) > Math.pow(y - top, 2));

        return mostlyVertical;
    }

    public void swipeLeft(RecyclerView recyclerView) {
        if (canSwipe(recyclerView)) {
            animateDismiss(recyclerView, false);
        }
    }

    public void swipeRight(RecyclerView recyclerView) {
        if (canSwipe(recyclerView)) {
            animateDismiss(recyclerView, true);
        }
    }

    /**
     * Returning true also sets animating, so the caller must go on to animateDismiss, which clears
     * it.
     */
    private boolean canSwipe(RecyclerView recyclerView) {
        if (animating) {
            return false;
        }

        if (recyclerView == null
                || recyclerView.getAdapter() == null) {
            return false;
        }

        if (recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }

        animating = true;
        return true;
    }

    private void animateDismiss(RecyclerView recyclerView, boolean toRight) {
        if (recyclerView == null) {
            return;
        }
        // In CardLayoutManager's layout, position 0 is the top card.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(0);
        if (viewHolder == null) {
            animating = false;
            return;
        }
        View itemView = viewHolder.itemView;
        //设置动画效果
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toRight ? 1 : -1,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        // Moves the card one full width left or right over 300ms. Fill-after keeps it at the end
        // point until it is removed.
        animate.setFillAfter(true);
        animate.setDuration(300);
        animate.setInterpolator(new DecelerateInterpolator());
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The item at the holder's layout position is removed and the listener receives 9
                // for right or 8 for left, the same codes onSwiped uses.
                animating = false;
                recyclerView.removeView(itemView);
                int layoutPosition = viewHolder.getLayoutPosition();//获取当前view的位置
                T remove = dataList.remove(layoutPosition);
                adapter.notifyDataSetChanged();
                notifySwiped(viewHolder, remove, toRight ? 9 : 8);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        itemView.startAnimation(animate);
    }

    /**
     * Event type 1002 marks a programmatic dismissal. Here onAllSwiped is checked only when a
     * listener is set.
     */
    private void notifySwiped(RecyclerView.ViewHolder viewHolder, T item, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder, item, direction, 1002);
            if (adapter.getItemCount() == 0) {
                listener.onAllSwiped();
            }
        }
    }

    private boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * Disabling makes every threshold Float.MAX_VALUE, so gestures can no longer dismiss cards;
     * swipeLeft and swipeRight do not check this flag.
     */
    public void setSwipeEnabled(boolean enable) {
        swipeEnabled = enable;
    }

}
