/*
 * Chainable settings for a blurred backdrop: a target view, a full-screen flag and fade-in and
 * fade-out durations. Every setter returns the same instance, so a configuration can be built in
 * one expression, and BlurConfigurer implementations receive one to adjust in place.
 */
package com.framework.lib.popup.blur;

import android.view.View;

/**
 * 弹窗背景模糊设置：模糊哪个View、是否全屏、淡入淡出时长（负数为默认时长）
 */
public class BlurConfig {

    public static final long DEFAULT_DURATION = 300;

    private View blurView;
    private boolean fullScreen;
    /**
     * -1 marks a duration as not set; the getters substitute DEFAULT_DURATION.
     */
    private long blurInDuration = -1;
    private long blurOutDuration = -1;

    public BlurConfig setBlurView(View blurView) {
        this.blurView = blurView;
        return this;
    }

    public BlurConfig setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public BlurConfig setBlurInDuration(long duration) {
        this.blurInDuration = duration;
        return this;
    }

    public BlurConfig setBlurOutDuration(long duration) {
        this.blurOutDuration = duration;
        return this;
    }

    public View getBlurView() {
        return blurView;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public long getBlurInDuration() {
        // Any negative value falls back to the default, so setBlurInDuration(0) means no fade
        // while -5 gives 300.
        return blurInDuration < 0 ? DEFAULT_DURATION : blurInDuration;
    }

    public long getBlurOutDuration() {
        return blurOutDuration < 0 ? DEFAULT_DURATION : blurOutDuration;
    }
}
