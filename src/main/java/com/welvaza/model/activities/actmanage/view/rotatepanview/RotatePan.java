/*
 * Custom view that draws a wheel with one coloured sector per prize and spins it to a chosen
 * prize. setRotataPanModels copies the prizes and colours and redraws; onDraw paints sectors in
 * the largest centred square, rotated by the shared rotation angle; startRotate animates that
 * angle over three seconds and reports the landed slot through AnimationEndListener.
 * viewCreateComplated fires once both a listener and models are present, whichever is set last.
 */
package com.welvaza.model.activities.actmanage.view.rotatepanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘：每个奖品一格，startRotate 转到该奖品所在的格子后回调 AnimationEndListener
 */
public class RotatePan extends View {

    /**
     * 奖品图片的来源
     */
    public enum ImageMode {
        URL, RESOURCE
    }

    /**
     * endAnimation gets the landed slot index and its prize, or null when there are no prizes;
     * viewCreateComplated signals the wheel is ready to spin.
     */
    public interface AnimationEndListener {
        void endAnimation(int position, Object object);

        void viewCreateComplated();
    }

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<LotteryPrizeInfo> prizes = new ArrayList<>();
    /**
     * Cycled by slot index; every entry must be a string Color.parseColor accepts, or onDraw
     * throws IllegalArgumentException.
     */
    private String[] colors = {"#F25A58", "#FFD997"};
    private float rotation;
    private AnimationEndListener listener;

    public RotatePan(Context context) {
        super(context);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The image sizes and ratios place the prize pictures; pictures are not drawn here, only the
     * coloured slots with the prize names.
     */
    public void setRotataPanModels(List<LotteryPrizeInfo> models, ImageMode mode, String[] bgColors, int textSize,
                                   int imageWidth, float ratioX, float ratioY, int defaultImage) {
        // Copied, so later changes to the caller's list don't change the slots; a null list throws
        // NullPointerException.
        prizes = new ArrayList<>(models);
        if (bgColors != null && bgColors.length > 0) {
            colors = bgColors;
        }
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        invalidate();
        if (listener != null) {
            listener.viewCreateComplated();
        }
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
        // Reports readiness at once if models were already set, covering the case where the
        // listener arrives second.
        if (listener != null && !prizes.isEmpty()) {
            listener.viewCreateComplated();
        }
    }

    /**
     * Turns three full rounds and stops with the first slot holding prizeId at the top pointer.
     * An id on no slot stops on slot 0.
     */
    public void startRotate(String prizeId) {
        // Ids are compared as decimal text, so "012" does not match 12; a null prizeId matches
        // nothing and leaves slot 0.
        int target = 0;
        for (int i = 0; i < prizes.size(); i++) {
            if (String.valueOf(prizes.get(i).prizeId).equals(prizeId)) {
                target = i;
                break;
            }
        }
        final int position = target;
        // With no prizes the division is skipped; the wheel still spins and reports index 0 with a
        // null prize.
        float sweep = prizes.isEmpty() ? 360f : 360f / prizes.size();
        float start = rotation % 360f;
        // Canvas angles run clockwise from 3 o'clock, so the top pointer sits at 270°, and
        // rotating by 270 minus the slot's centre angle brings that centre to the top. Example
        // with 4 prizes and position 1: sweep 90, centre 135, end = 1080 + 225 + 270 = 1575, and
        // 135 + 1575 = 1710 = 4·360 + 270. end is always above 1350, so the spin only goes
        // forward.
        float end = 3 * 360f + (360f - (position * sweep + sweep / 2)) + 270f;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // The bounds check covers an empty list, or one replaced by a shorter list
                    // while spinning.
                    listener.endAnimation(position, position < prizes.size() ? prizes.get(position) : null);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prizes.isEmpty()) {
            return;
        }
        // Uses the largest centred square; for example, a 1080×720 view gives size 720 and bounds
        // (180, 0, 900, 720).
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float sweep = 360f / prizes.size();
        canvas.save();
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        for (int i = 0; i < prizes.size(); i++) {
            sectorPaint.setColor(Color.parseColor(colors[i % colors.length]));
            // Slot i spans i·sweep to (i+1)·sweep degrees, the same layout startRotate assumes
            // when it computes the stop angle.
            canvas.drawArc(bounds, i * sweep, sweep, true, sectorPaint);
            double middle = Math.toRadians(i * sweep + sweep / 2);
            // Labels sit a third of the square's side from the centre along the slot's middle
            // angle, centred by the CENTER alignment set in setRotataPanModels.
            float radius = size / 3;
            String name = prizes.get(i).prizeName;
            canvas.drawText(name == null ? "" : name, bounds.centerX() + (float) (radius * Math.cos(middle)),
                    bounds.centerY() + (float) (radius * Math.sin(middle)), textPaint);
        }
        canvas.restore();
    }
}
