/*
 * Extends the com.tencent.smtt WebView, and in its constructor installs a WebViewClient and a
 * WebChromeClient that forward each event to the single handler listener when one is set. Without
 * a listener they fall back to default results. For the file chooser, the page's pending callback
 * is held in filePathCallback from openFileChooser until the activity passes the result on.
 * deliverFiles then answers that callback once and clears it. Cookies are written through
 * android.webkit.CookieManager and flushed.
 */
package com.welvaza.baselib.view.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * The app's web view: JavaScript on, page events handed to one WebViewHandlerListener, the
 * session cookies copied in, and the page's file picker run through the hosting activity
 * (request code 3 for one file, 4 for several; the activity hands the result back through
 * onFileChooseResult / onFilesChooseResult).
 */
public class CustomWebView extends WebView {

    public static final int REQUEST_CHOOSE_FILE = 3;
    public static final int REQUEST_CHOOSE_FILES = 4;

    /**
     * Every method must be implemented. The boolean ones decide whether the web view's own
     * handling is replaced.
     */
    public interface WebViewHandlerListener {
        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    private WebViewHandlerListener handlerListener;
    /**
     * The page's pending file callback: non-null only between opening the chooser and delivering a
     * result.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a listener, false lets the web view load the url itself.
                return handlerListener != null && handlerListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (handlerListener != null) {
                    handlerListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (handlerListener != null) {
                    handlerListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (handlerListener != null) {
                    handlerListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (handlerListener != null) {
                    handlerListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (handlerListener != null) {
                    handlerListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Without a listener, false lets the default alert handling run.
                return handlerListener != null && handlerListener.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, boolean multiple) {
                // true promises the callback will be answered later; false leaves the request to
                // the default handling.
                return openFileChooser(callback, multiple);
            }
        });
    }

    /**
     * Replaces any earlier listener; null makes every event fall back to the defaults.
     */
    public void setWebViewHandlerListener(WebViewHandlerListener listener) {
        this.handlerListener = listener;
    }

    private boolean openFileChooser(ValueCallback<Uri[]> callback, boolean multiple) {
        // startActivityForResult needs an Activity. With any other context the chooser cannot
        // open, so false is returned and the callback is not kept.
        if (!(getContext() instanceof Activity)) {
            return false;
        }
        if (filePathCallback != null) {
            // A callback still waiting from an earlier chooser is answered with null first, since
            // the web view expects each callback to be answered once.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Files of every type are accepted.
        intent.setType("*/*");
        // With EXTRA_ALLOW_MULTIPLE the picker may return several items in ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        ((Activity) getContext()).startActivityForResult(intent, multiple ? REQUEST_CHOOSE_FILES : REQUEST_CHOOSE_FILE);
        return true;
    }

    /** Hands the picked file (or none, when cancelled) to the page. */
    public void onFileChooseResult(Intent data, int resultCode) {
        // Any result other than RESULT_OK, or no data, delivers null, which the page takes as a
        // cancelled choice.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        deliverFiles(uri == null ? null : new Uri[]{uri});
    }

    /** Hands the picked files (or none, when cancelled) to the page. */
    public void onFilesChooseResult(Intent data, int resultCode) {
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // A multi-select picker fills ClipData, but a single pick may come only through
            // getData, so both are checked.
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        deliverFiles(uris);
    }

    private void deliverFiles(Uri[] uris) {
        // A result with no pending request is ignored, and clearing afterwards makes sure each
        // callback is answered only once.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    /** Sets each name=value cookie for the url's site. */
    public void setCookies(Map<String, String> cookies, String url) {
        // CookieManager is one per process, so these cookies apply to every web view that reads
        // it.
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // Only name=value is written, so each cookie gets default attributes. A null value
                // is written as the text "null".
                manager.setCookie(url, entry.getKey() + "=" + entry.getValue());
            }
        }
        // flush writes the cookies to storage at once instead of waiting for a later sync.
        manager.flush();
    }

    /** Copies the HTTP client's cookies into the web view for the url's site. */
    public void setCookies(List<Cookie> cookies, String url) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // The client cookie's domain, path, expiry and flags are not copied; only its name
                // and value are set for the url.
                manager.setCookie(url, cookie.name() + "=" + cookie.value());
            }
        }
        manager.flush();
    }

    public void syncCookies(List<Cookie> cookies, String url) {
        setCookies(cookies, url);
    }
}
