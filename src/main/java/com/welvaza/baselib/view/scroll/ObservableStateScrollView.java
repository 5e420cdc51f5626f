/*
 * Works out the scroll state from touch events and a polling runnable. A move marks dragging.
 * Lifting the finger marks flinging and starts reading getScrollY every 50 ms until two readings
 * match, which marks idle. setState passes on only real changes. Separately, every over-scroll
 * call reports the position together with the largest vertical scroll.
 */
package com.welvaza.baselib.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll state: 0 idle, 1 dragged by the finger, 2 flinging.
 */
public class ObservableStateScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnScrollListener {
        void onScrollStateChanged(ObservableStateScrollView scrollView, int scrollState);

        void onScrollChanged(ObservableStateScrollView scrollView, boolean clampedX, int scrollX, int scrollY,
                             int maxOverScrolledX, int maxOverScrolledY);
    }

    private OnScrollListener listener;
    private int state = SCROLL_STATE_IDLE;
    /**
     * Scroll position at the previous poll, compared with the current one to tell when movement
     * has stopped.
     */
    private int lastScrollY;
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Two equal readings 50 ms apart count as stopped; otherwise the newest position is
            // stored and the check posts itself again.
            if (getScrollY() == lastScrollY) {
                setState(SCROLL_STATE_IDLE);
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ObservableStateScrollView(Context context) {
        super(context);
    }

    public ObservableStateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    private void setState(int newState) {
        // Repeated events in the same state, such as many ACTION_MOVE events, cause no repeated
        // callback.
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onScrollStateChanged(this, newState);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setState(SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Even a tap without movement passes through FLING; the first poll then finds the
                // same position and sets IDLE.
                lastScrollY = getScrollY();
                setState(SCROLL_STATE_FLING);
                // Removing any pending check first keeps a single polling chain when touches end
                // in quick succession.
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, 50);
                break;
            default:
                break;
        }
        // Every event still reaches ScrollView, so scrolling itself behaves as before and the
        // state tracking only observes.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (listener != null) {
            // The largest scrollY is the child's height minus this view's height, never below 0: a
            // 2000 px child in an 800 px view gives 1200. The horizontal maximum is always
            // reported as 0.
            int maxY = getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - getHeight()) : 0;
            listener.onScrollChanged(this, clampedX, scrollX, scrollY, 0, maxY);
        }
    }
}
