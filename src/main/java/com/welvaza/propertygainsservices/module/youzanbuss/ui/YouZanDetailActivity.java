/*
 * Hosts a Youzan X5 browser page that signs the user in, shows a page and handles web navigation.
 * initData asks the presenter to load the shop and then opens the URL passed in the intent extra
 * "extra_data1". When the presenter hands back a YouzanToken through showResult, the token is
 * synced into both the SDK and the browser, and the browser's auth event asks the presenter to
 * load again. The header text starts as the screen title and is replaced by the web page title. A
 * progress bar follows page loading, load errors swap in a bundled error page, and the back keys
 * walk the web history before the screen closes.
 */
package com.welvaza.propertygainsservices.module.youzanbuss.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.presenter.gains.youzanbuss.YouZanBussContract;
import com.welvaza.presenter.gains.youzanbuss.YouZanBussPresenter;
import com.welvaza.propertygainsservices.R;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdkx5.YouzanBrowser;

public class YouZanDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in restoreState and read by the presenter callback, the browser listeners and back
     * handling; onClick and onBackPressed check it for null.
     */
    private YouzanBrowser youzanBrowser;
    /**
     * Filled in by the chrome client and hidden when loading reaches 100 or the page finishes,
     * whichever comes first.
     */
    private ProgressBar pb;


    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.youzan_detail_activity;
    }

    /**
     * The view callback acts only on YouzanToken results and ignores anything else. The token goes
     * to the SDK first and then to the browser, so the page is signed in for later loads.
     * youzanBrowser must already be assigned when a result arrives.
     */
    protected YouZanBussContract.YouZanBussIPresenter newPresenter() {
        return new YouZanBussPresenter(new YouZanBussContract.YouZanBussView(this) {
            @Override
            public void showResult(Object result) {
                if (result instanceof YouzanToken) {
                    YouzanToken token = (YouzanToken) result;
                    YouzanSDK.sync(YouZanDetailActivity.this, token);
                    youzanBrowser.sync(token);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        youzanBrowser = findViewById(R.id.you_zan_view);
        pb = findViewById(R.id.pb);

        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.web_close).setOnClickListener(this);

        youzanBrowser = findViewById(R.id.you_zan_view);
        pb = findViewById(R.id.pb);
        TextView tv = findViewById(R.id.LButton);

        // TextUtils.isEmpty is true for both null and "", so either one shows the fixed mall name.
        // The page title later replaces this text through the state event.
        tv.setText(TextUtils.isEmpty(title) ? "有赞商城" : title);
        // Needs youzanBrowser and pb assigned above, because the listeners use both.
        initBrowserListeners();
    }

    private void initBrowserListeners() {
        // When the page reports its login state, the presenter is asked to load again, and the
        // token comes back through showResult. The isDestroyed check stops a late event from
        // touching a closed screen.
        youzanBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isLogin) {
                if (isDestroyed()) return;
                ((YouZanBussContract.YouZanBussIPresenter) presenter).loadShop();
            }
        });

        // Runs when the page reports a state change and overwrites the header text with the
        // browser's current title.
        youzanBrowser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                if (isDestroyed()) return;
                //设置title
                final TextView tv = findViewById(com.welvaza.presenter.R.id.LButton);
                tv.setText(youzanBrowser.getTitle());
            }
        });

        // On a load error the failed page is replaced in the same browser by the HTML page from
        // the app's assets.
        youzanBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                //加载失败页面
                youzanBrowser.loadUrl("file:///android_asset/error_web.html");
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                //隐藏进度条
                pb.setVisibility(View.GONE);
            }
        });

        youzanBrowser.setWebChromeClient(new WebChromeClient() {
            // newProgress runs from 0 to 100. Hiding the bar at 100 covers loads where
            // onPageFinished comes later or not at all.
            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
                super.onProgressChanged(webview, newProgress);
                //更新进度条
                pb.setProgress(newProgress);
                //进度100时隐藏进度条
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initData() {
        ((YouZanBussContract.YouZanBussIPresenter) presenter).loadShop();
        // Opens a page only when the extra is present and not empty. Otherwise nothing is loaded
        // here, and the browser shows whatever the Youzan flow loads.
        loadIntentUrl();
    }

    private void loadIntentUrl() {
        String intentUrl = getActivity().getIntent().getStringExtra("extra_data1");
        if (intentUrl != null && !TextUtils.isEmpty(intentUrl)) {
            youzanBrowser.loadUrl(intentUrl);
        }
    }

    @Override
    public void onClick(View view) {
        // LButton steps back one page in the web history when it can and closes the screen
        // otherwise. web_close always closes the screen.
        int id = view.getId();
        if (R.id.LButton == id) {
            if (youzanBrowser != null && youzanBrowser.pageCanGoBack()) {
                youzanBrowser.pageGoBack();
            } else {
                finish();
            }
        } else if (R.id.web_close == id) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the header back button: web history first, then normal activity back
        // handling.
        if (youzanBrowser != null && youzanBrowser.pageCanGoBack()) {
            youzanBrowser.pageGoBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Logs the user out of the SDK each time this screen is destroyed, so the next visit
        // starts without a session.
        super.onDestroy();
        //安全退出
        YouzanSDK.userLogout(this);
    }
}
