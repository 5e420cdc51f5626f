/*
 * Callback given a BlurConfig to change in place; nothing is returned.
 */
package com.framework.lib.popup.listener;

import com.framework.lib.popup.blur.BlurConfig;

/**
 * 调整默认的背景模糊设置
 */
public interface BlurConfigurer {

    void configure(BlurConfig config);
}
