/*
 * Base callback for a download's life cycle: start, progress, pause and cancel default to doing
 * nothing, while onError and onSuccess must be implemented.
 */
package com.framework.download.listener;

import com.framework.download.Progress;
import com.framework.download.DownloadError;

public abstract class DownloadListener2{

    public void onStart(){}

    public void onProgress(Progress progress){}

    public abstract void onError(DownloadError error);

    public abstract void onSuccess(String downloadedFilePath);

    public void onPause(){}

    public void onCancel(){}

}
