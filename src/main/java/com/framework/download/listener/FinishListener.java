/*
 * Called by DownloadTask.cancel, which posts onFinished to the callback executor.
 */
package com.framework.download.listener;

public interface FinishListener{

    void onFinished();
}
