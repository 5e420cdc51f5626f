/*
 * Called once per chunk TaskManager writes, with cumulative bytes and the total.
 */
package com.framework.download.listener;

import com.framework.download.Progress;

/**
 * Receives the progress of a running download, on the callback executor.
 */
public interface RequestHandler {

    void onProgress(Progress progress);
}
