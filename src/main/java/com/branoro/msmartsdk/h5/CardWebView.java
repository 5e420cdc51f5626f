/*
 * Hosts web pages in a WebView subclass that installs its own client pair, tunes the settings, and
 * reports navigation and load events to one CallBackListener. Each constructor stores the context,
 * then calls init, which sets both clients before initWebSettings builds the settings and the
 * JsCallInterface. The page client reads callBackInterface and pageStartTime from the outer view,
 * so URL routing and load notices do nothing until setCallBackInterface is called. JsCallInterface
 * gives page script a string key-value store kept in the private preferences file "web_cache".
 */
package com.branoro.msmartsdk.h5;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoro.msmartsdk.b2blibs.common.Logger2;
import com.branoro.msmartsdk.common.utils.LogUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CardWebView extends WebView {


    /**
     * Set by every constructor before init runs. It supplies the cache directory, the debuggable
     * check, external intents and the JS store.
     */
    private Context mContext;
    private final String tag = "CardWebView";
    /**
     * Set when a page starts and read when it finishes; 0 means no start has been seen, which
     * skips the timing log.
     */
    private long pageStartTime = 0;

    public CardWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public CardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CardWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        setWebViewClient(new MideaWebViewClient());
        setWebChromeClient(new MideaWebChromeClient());
        initWebSettings();
    }

    private JsCallInterface jsCallInterface;

    public JsCallInterface getJsCallInterface() {
        return jsCallInterface;
    }

    /**
     * Typed overloads go straight to WebView; the base-typed overrides below forward here after
     * checking the class.
     */
    public void setWebViewClient(MideaWebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
    }

    public void setWebChromeClient(MideaWebChromeClient webChromeClient) {
        super.setWebChromeClient(webChromeClient);
    }

    /**
     * Rejects every client that is not the nested page-client subclass, null included, because
     * instanceof is false for null; URL routing and load notices exist only in that subclass.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof MideaWebViewClient) {
            setWebViewClient((MideaWebViewClient) client);
        } else {
            throw new IllegalArgumentException("please use MideaWebViewClient");
        }
    }

    /**
     * Same rule for the chrome client: anything else, including null, throws
     * IllegalArgumentException.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof MideaWebChromeClient) {
            setWebChromeClient((MideaWebChromeClient) client);
        } else {
            throw new IllegalArgumentException("please use MideaWebChromeClient");
        }
    }

    protected void initWebSettings() {
        WebSettings mWebSetting = this.getSettings();

        // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(isDebuggableApp());
        }
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置User Agent
        String ua = mWebSetting.getUserAgentString();
        // The suffix follows the stock agent after "; ", so an agent "X" becomes "X;
        // android/meizhih5/0.0.0".
        String newUserAgent = ua + "; android/meizhih5/0.0.0";
        mWebSetting.setUserAgentString(newUserAgent);
        LogUtils.log("User Agent ua:" + ua + " userAgentNew:" + mWebSetting.getUserAgentString());
        mWebSetting.setSupportZoom(false);
        mWebSetting.setUseWideViewPort(true);
        mWebSetting.setLoadWithOverviewMode(true);
        mWebSetting.setAllowFileAccess(true);
        // Network images stay blocked until onPageFinished lifts the block; it is never set again,
        // so later pages load images from the start.
        mWebSetting.setBlockNetworkImage(true);
        mWebSetting.setSavePassword(false);
        mWebSetting.setAppCacheEnabled(true);
        mWebSetting.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        mWebSetting.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        mWebSetting.setDatabaseEnabled(true);//开启 database storage API 功能
        if (Build.VERSION.SDK_INT < 19) {
            String databasePath = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            mWebSetting.setDatabasePath(databasePath);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            mWebSetting.setAllowContentAccess(true);
        }
        // File access stays on, but pages loaded from file URLs may not read other file URLs or
        // reach other origins.
        if (Build.VERSION.SDK_INT >= 16) {
            mWebSetting.setAllowFileAccessFromFileURLs(false);
            mWebSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(isDebuggableApp());
        }

        // Removes any objects injected under these names, so page script cannot call them.
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        removeJavascriptInterface("searchBoxJavaBridge_");

        // Created last, with the view's context; a subclass that overrides initWebSettings without
        // calling super leaves getJsCallInterface returning null.
        jsCallInterface = new JsCallInterface(mContext);
    }

    /**
     * False when the context or its ApplicationInfo is null; otherwise it tests the manifest's
     * FLAG_DEBUGGABLE bit.
     */
    private boolean isDebuggableApp() {
        ApplicationInfo info = mContext == null ? null : mContext.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Null until setCallBackInterface is called; both URL routing and the page-loaded notice are
     * skipped while it is null.
     */
    private CallBackListener callBackInterface;

    public void setCallBackInterface(CallBackListener callBackInterface) {
        this.callBackInterface = callBackInterface;
    }

    public static class MideaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String muessage = consoleMessage.message() + " -- From line " +
                    consoleMessage.lineNumber() + " of " + consoleMessage.sourceId();
            String msg = consoleMessage.message();
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public class MideaWebViewClient extends WebViewClient {



        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (callBackInterface != null && !url.contains("logToIOS")) {
                if (url.indexOf(":") != -1 && url.substring(0, url.indexOf(":")).equalsIgnoreCase("tel")) {
                    try {
                        openUrlExternally(url);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.indexOf(":") != -1 && url.substring(0, url.indexOf(":")).equalsIgnoreCase("mqqwpa")) {
                    try {
                        openUrlExternally(url);
                    } catch (Exception e) {
                    }
                    return true;
                } else {
                    callBackInterface.onUrlRequested(url);
                }
            }
            return false;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStartTime = System.currentTimeMillis();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Elapsed time is now minus the start: a start at 1000 ms and a finish at 1350 ms logs
            // 350 ms.
            if (pageStartTime != 0)
                LogUtils.debug(tag, "[" + url + "], WebViewLoadTime: " + (System.currentTimeMillis() - pageStartTime) + " ms");
            super.onPageFinished(view, url);
            LogUtils.info(tag, "callPageFinish: " + view.getProgress());
            getSettings().setBlockNetworkImage(false);
            // The listener hears onPageLoaded only when progress is exactly 100; a finish at lower
            // progress passes silently.
            if (callBackInterface != null && view.getProgress() == 100) {
                CardWebView.this.callBackInterface.onPageLoaded();
            }
        }


    }

    /**
     * Does nothing for a null context or an empty URL. FLAG_ACTIVITY_NEW_TASK lets the start work
     * from a non-Activity context, and the new task stays out of recents. It throws if no activity
     * handles the URI.
     */
    private void openUrlExternally(String url) {
        if (mContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(intent);
    }

    /**
     * onPageLoaded follows a page finish at full progress. onUrlRequested fires for each
     * navigation not handed to another app.
     */
    public interface CallBackListener {

        void onPageLoaded();

        void onUrlRequested(String url);
    }

    class JsCallInterface {

        private Context context;

        public JsCallInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void saveJsData(String key, String value) {
            // An empty key or value is logged and dropped, so an empty string is never stored;
            // removeJsData clears a key. apply writes asynchronously.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                Logger2.infoWithValue("save js data err: [%s  %s]", key, value);
                return;
            }
            SharedPreferences preferences = context.getSharedPreferences("web_cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            edit.apply();
        }

        @JavascriptInterface
        public String getJsData(String key, String defaultValue) {
            SharedPreferences preferences = context.getSharedPreferences("web_cache", Context.MODE_PRIVATE);
            // Returns defaultValue when the key is absent.
            return preferences.getString(key, defaultValue);
        }

        @JavascriptInterface
        public void removeJsData(String key) {
            if (TextUtils.isEmpty(key)) {
                Logger2.info(tag, "save js data err: null key value!");
                return;
            }
            SharedPreferences preferences = context.getSharedPreferences("web_cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(key);
            edit.apply();
        }

        @JavascriptInterface
        public String getAllJsData() {
            SharedPreferences preferences = context.getSharedPreferences("web_cache", Context.MODE_PRIVATE);
            // Each value becomes text via toString, all packed into one JSON object in no fixed
            // key order: a="1" and b="x" give {"a":"1","b":"x"}, and an empty file gives {}.
            Map<String, ?> all = preferences.getAll();
            Map<String, String> result = new HashMap<>(all.size());
            for (String s : all.keySet()) {
                result.put(s, all.get(s).toString());
            }
            return new JSONObject(result).toString();
        }
    }
}
