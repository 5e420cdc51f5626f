/*
 * Single no-argument callback; it receives neither the file nor the task.
 */
package com.framework.download.listener;

/**
 * DownloadTask fires this after the file is written, on the callback executor.
 */
public interface CompleteListener {

    void onComplete();
}
