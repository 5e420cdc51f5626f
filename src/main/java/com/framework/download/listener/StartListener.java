/*
 * Single no-argument callback; it carries no task or progress details.
 */
package com.framework.download.listener;

/**
 * DownloadTask fires this when the transfer begins, on the callback executor.
 */
public interface StartListener {

    void onStart();
}
