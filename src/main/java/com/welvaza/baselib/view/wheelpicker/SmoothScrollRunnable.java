/*
 * Each run moves the picker's totalScrollY by a tenth of the distance still left, at least 1
 * toward zero, and sends message 1000 for a redraw; when nothing is left it calls stopScroll and
 * sends 3000. A distance of 25 moves 2, 2, 2, then 1 per run from 19 down.
 */
package com.welvaza.baselib.view.wheelpicker;

/**
 * Description: 缓慢滑动布局
 *
 */
public class SmoothScrollRunnable implements Runnable {

    final WheelPickerView wheelPicker;

    int step;
    int remaining;
    int totalDistance;

    SmoothScrollRunnable(WheelPickerView wheelPicker, int distance) {
        this.wheelPicker = wheelPicker;
        this.totalDistance = distance;
        // MAX_VALUE marks a scroll that has not started; the first run replaces it with
        // totalDistance.
        this.remaining = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (this.remaining == Integer.MAX_VALUE) {
            this.remaining = this.totalDistance;
        }

        this.step = (int) (this.remaining * 0.1F);
        if (this.step == 0) {
            if (this.remaining < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }

        if (Math.abs(this.remaining) <= 0) {
            //剩余滚动距离为0，停止滚动
            wheelPicker.stopScroll();
            wheelPicker.handler.sendEmptyMessage(3000);
        } else {
            //继续滚动
            wheelPicker.totalScrollY += step;
            wheelPicker.handler.sendEmptyMessage(1000);
            this.remaining -= this.step;
        }
    }
}
