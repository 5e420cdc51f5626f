/*
 * Receives the slider's open event and each change of its sliding state.
 */
package com.welvaza.baselib.view.slide;

import android.view.View;

public interface OnSlideListener {
    /**
     * 滑块滑到底的回调
     */
    void onOpened(View view);

    /**
     * 滑块滑动改变的回调
     */
    void onSlideChanged(boolean isMoved);
}
