package com.welvaza.baselib.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Description: 滚轮选择控件，显示若干行，中间一行为选中项
 */
public class WheelPickerView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;

    OnItemSelectedListener listener;
    final WheelPickerHandler handler;
    /** Scroll offset in pixels; row i sits at i * itemHeight - totalScrollY. */
    float totalScrollY;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    /** One daemon thread drives the scrolling of every wheel. */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "wheel-picker");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ScheduledFuture<?> future;
    private float itemHeight;
    private int initPosition;
    private float lastY;
    private float flingVelocity;

    public WheelPickerView(Context context) {
        this(context, null);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelPickerHandler(this);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(18 * density);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        itemHeight = 40 * density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flingVelocity = velocityY;
                handler.sendEmptyMessage(2000);
                return true;
            }
        });
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setInitPosition(initPosition < items.size() ? initPosition : 0);
    }

    /** Moves the wheel to this row at once and reports it as selected. */
    public void setInitPosition(int position) {
        stopScroll();
        initPosition = Math.max(0, Math.min(position, Math.max(items.size() - 1, 0)));
        totalScrollY = initPosition * itemHeight;
        invalidate();
        onScrollFinished();
    }

    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        int index = Math.round(totalScrollY / itemHeight);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    void stopScroll() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Scrolls so that the nearest row (after a fling, the row the fling reaches) is centred. */
    void smoothScroll(ACTION action) {
        stopScroll();
        float target = totalScrollY;
        if (action == ACTION.FLING) {
            target -= flingVelocity * 0.2f;
        }
        int row = Math.round(target / itemHeight);
        row = Math.max(0, Math.min(row, Math.max(items.size() - 1, 0)));
        int distance = (int) (row * itemHeight - totalScrollY);
        future = executor.scheduleWithFixedDelay(new SmoothScrollRunnable(this, distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    void onScrollFinished() {
        if (listener != null) {
            post(new ItemSelectedNotifier(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        int selected = getSelectedItem();
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - totalScrollY;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            Paint paint = i == selected ? centerPaint : textPaint;
            canvas.drawText(items.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getRawY();
                lastY = event.getRawY();
                float max = Math.max(items.size() - 1, 0) * itemHeight;
                totalScrollY = Math.max(-itemHeight, Math.min(totalScrollY, max + itemHeight));
                invalidate();
                break;
            default:
                if (event.getEventTime() - event.getDownTime() < 120) {
                    totalScrollY += event.getY() - getHeight() / 2f;
                    smoothScroll(ACTION.CLICK);
                } else {
                    smoothScroll(ACTION.DAGGLE);
                }
                break;
        }
        return true;
    }
}
