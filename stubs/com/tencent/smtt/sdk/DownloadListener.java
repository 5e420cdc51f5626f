// Stand-in for the Tencent X5 (TBS) browser SDK's DownloadListener: told when the page starts a
// download, as the platform WebView's listener is.
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
