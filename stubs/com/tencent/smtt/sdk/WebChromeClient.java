// Stand-in for the Tencent X5 (TBS) browser SDK's WebChromeClient; the stand-in WebView calls it
// from the platform WebView's chrome client.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** multiple tells whether the page lets the user pick several files. */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, boolean multiple) {
        return false;
    }
}
