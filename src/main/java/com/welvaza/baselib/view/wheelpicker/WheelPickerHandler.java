/*
 * Handler that turns the picker's message codes into view calls on the thread whose Looper it was
 * created on: 1000 redraws, 2000 starts a FLING smooth scroll, and 3000 runs onScrollFinished;
 * other codes are ignored.
 */
package com.welvaza.baselib.view.wheelpicker;

import android.os.Handler;
import android.os.Message;

/**
 * Description: 消息机制处理
 *
 */
final class WheelPickerHandler extends Handler {

    final WheelPickerView wheelPicker;

    WheelPickerHandler(WheelPickerView wheelPicker) {
        this.wheelPicker = wheelPicker;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                this.wheelPicker.invalidate();
                break;
            case 2000:
                this.wheelPicker.smoothScroll(WheelPickerView.ACTION.FLING);
                break;
            case 3000:
                this.wheelPicker.onScrollFinished();
        }
    }
}
