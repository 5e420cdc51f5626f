/*
 * Outcome callback for DownloadTask: fail posts onFailed and complete posts onCompleted on the
 * callback executor.
 */
package com.framework.download.listener;

import com.framework.download.DownloadError;

public interface ResultListener{
    void onFailed(DownloadError error);

    void onCompleted();
}
