/*
 * Wraps Android's CountDownTimer behind a fluent builder. The setters record the total length, the
 * tick interval and two optional listeners, and createTimer or start copies them into a fresh
 * private TickTimer that forwards onTick and onFinish to those listeners when they are set.
 * Settings changed after a timer exists only take effect on the next createTimer call. Cancel
 * keeps the timer, so a later start reruns it with the same settings.
 */
package com.welvaza.baselib.utils;

import android.os.CountDownTimer;

/**
 * 倒计时构建器
 */

public class CountDownBuilder {

    private long countDownInterval; // 间隔时长
    private long millisInFuture = 0; // 总倒计时长
    private TickListener   tickListener;
    private FinishListener finishListener;
    private TickTimer timer;

    public interface TickListener {
        void onTick(long millisUntilFinished);
    }

    public interface FinishListener {
        void onFinish();
    }

    public static CountDownBuilder create() {
        return new CountDownBuilder();
    }

    public CountDownBuilder setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public CountDownBuilder setInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownBuilder setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownBuilder setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
        return this;
    }

    private static class TickTimer extends CountDownTimer {

        private FinishListener finishListener;
        private TickListener   tickListener;

        TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tickListener != null) {
                tickListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        void setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
        }

        void setTickListener(TickListener tickListener) {
            this.tickListener = tickListener;
        }
    }

    /**
     * Any earlier timer is cancelled first so two timers never run against the same listeners. A
     * non-positive interval is replaced by the total plus one second, which is always longer than
     * the whole run: with a 5000 ms total it becomes 6000 ms, so the run ends before a second tick
     * could fall due. The replacement is written back to the field and kept for later calls.
     */
    public void createTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownInterval <= 0) {
            countDownInterval = millisInFuture + 1000;
        }
        timer = new TickTimer(millisInFuture, countDownInterval);
        timer.setTickListener(tickListener);
        timer.setFinishListener(finishListener);
    }

    /**
     * Builds the timer lazily from the current settings only when none exists.
     * CountDownTimer.start restarts the countdown from the full length each time it is called.
     */
    public void start() {
        if (timer == null) {
            createTimer();
        }
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
