package com.welvaza.must.common.webh5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.Progress;
import com.framework.download.listener.DownloadListener2;
import com.framework.lib.log.Logger;
import com.framework.lib.net.cookie.PersistentCookieStore;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionConstants;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ImageCropper;
import com.framework.lib.util.SdCardUtils;
import com.framework.lib.util.UriUtils;
import com.framework.view.dialog.ProgressDialog;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.dialog.listener.PicTypeListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.message.BaseMessage;
import com.welvaza.baselib.message.PaymentCallbackMessage;
import com.welvaza.baselib.message.WechatPayResultMessage;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.baselib.view.layout.CommonTabLinearLayout;
import com.welvaza.baselib.view.webview.CustomWebView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.utils.UrlPlaceholderUtils;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.base.notice.TagAliasOperatorHelper;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.pay.PayStatusInterface;
import com.welvaza.model.common.pay.PayUtil;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.model.pay.action.PayActionType;
import com.welvaza.model.pay.logic.PayProcessor;
import com.welvaza.model.pay.model.PaymentMethodInfo;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.model.utils.UserInfoUtils;
import com.welvaza.must.R;

import icbcpay.PayResultHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认h5展示页
 */
public class WebH5Activity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {
    /**
     * Used twice: to register with the WeChat API before launching a mini program, and as the
     * value returned to the page under the key "wxAppId" in handleUserInfoGet.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String[] segiParamKeys = new String[]{
            "segi_token",
            "segi_lat",
            "segi_lon",
            "segi_cy",
            "segi_region",
            "segi_pr",
            "segi_tel",
            "segi_userid",
            "segi_deviceid",
            "segi_version",
            "segi_address",
            "segi_cid",
            "segi_sign",
            "segi_carno",
            "segi_userType",
            "segi_badge",
            "segi_houseId",
            "segi_nickname",
            "segi_versionName"
    };
    /**
     * A new dialog is created for each download, so this holds only the latest one. The download
     * listener updates and dismisses it, and onDestroy dismisses it so a download that is still
     * running does not leave a window attached to a destroyed activity.
     */
    protected ProgressDialog downloadDialog;
    private ProgressBar progressBar;
    private CustomWebView webView = null;
    // 整个布局根控件
    private RelativeLayout rootLayout = null;
    /**
     * The launching intent's action. onCreate compares it with the two fixed-page actions before
     * it falls back to the "params_url" extra.
     */
    private String currentAction;
    /**
     * Holds the URL as rewritten by loadPage. goBack compares history entries to this exact string
     * and the bridge's refresh reloads it, so both depend on the rewritten form and not on the raw
     * extra.
     */
    private String currentUrl = null;
    private final String homeServiceUrl = AppConfig.apiBaseUrl + "h5/homeService/index.html";
    /**
     * The query values are the literal tokens segi_cid, segi_userType and segi_badge. They are
     * left in place for UrlPlaceholderUtils.replaceSegiParams to process when loadPage runs.
     */
    private final String digitalCommunityUrl = AppConfig.apiBaseUrl + "h5/home-page-remould/index.html#/digitalCommunity?communityId=segi_cid&user_type=segi_userType&badge=segi_badge";
    /**
     * Set by handleGoPayList and by every startPay call, so only the most recent payment's target
     * is kept. Success paths for the QMF listener, request codes 222 and 10, the ICBC event and
     * the deferred WeChat reload in onResume all load this URL into the WebView.
     */
    private String callbackUrl = null;
    /**
     * Stored by handleGoPayList and sent as "orderId" in the PAY_FOR_QCH request that
     * onProcessSuccessResult issues after the list of payment methods arrives.
     */
    private String orderId = null;
    private CommonTabLinearLayout tabsView;
    /**
     * Created during field initialisation on the main thread, so the Runnables it runs execute on
     * the UI thread. The bridge methods are called from the WebView's JavaScript thread and post
     * through it before touching views; onDestroy removes anything still queued.
     */
    private Handler uiHandler = new WeakHandler<>(this);
    /**
     * Maps a full request URL (decoded when it came through parseParaJson, raw otherwise) to the
     * JS function name from its "fn" field. It is created lazily. Insertion order matters because
     * callJs answers the first key that contains the protocol prefix, which is the oldest pending
     * request of that kind. Each entry is removed once it has been answered.
     */
    private LinkedHashMap<String, String> jsCallbacks;
    // 选择器支持
    private int captureRequestCode;
    private int pickerMaxNum;
    private int pickerRequestCode;
    /**
     * shareIcon and shareTitle are filled by handleSetSharePara. The header share button opens a
     * dialog only when both are non-empty, and the icon is always prefixed with the CDN host.
     */
    private String shareIcon;
    private String shareTitle;
    private SharePopupWindow2 shareDialog;
    /**
     * Set when a successful WeChat pay event arrives while another app is in front. onResume
     * clears it and then reloads callbackUrl once, so the reload happens when this page is visible
     * again.
     */
    private boolean needRefreshOnResume = false;
    private TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Needed so that onEvent receives the WeChat and ICBC payment messages. It is paired with
        // the unregister call at the start of onDestroy.
        EventBus.getDefault().register(this);
        // bindViews has to run before initWebView, because initWebView dereferences the webView
        // and progressBar fields that bindViews assigns.
        bindViews();
        initWebView();
        // The two known actions map to fixed pages. Any other action uses the "params_url" extra,
        // and if that is missing or empty the else branch below falls back to homeServiceUrl.
        currentAction= getIntent().getAction();
        if ("com.hdwy.uhome.action.DIGITAL_COMMUNITY".equals(currentAction)){
            currentUrl = digitalCommunityUrl;
        }else if ("com.hdwy.uhome.action.HOME_SERVICE".equals(currentAction)){
            currentUrl = homeServiceUrl;
        }else {
            currentUrl = getIntent().getStringExtra("params_url");
        }
        String title = getIntent().getStringExtra("params_title");
        // R.id.LButton is both the header title text and a back tap target, because bindViews
        // gives it the same click handler as back_btn.
        titleView=(TextView)findViewById(R.id.LButton);
        if (!TextUtils.isEmpty(currentUrl)) {
            // The commodity-detail and digital-community pages get a transparent layout: the
            // header is hidden at alpha 0 and a floating back button is shown. Other pages either
            // hide all chrome when their URL has isHideHeader=1, or show an opaque header titled
            // from "params_title" with the floating button hidden.
            if (!currentUrl.contains("h5/bonuses-h5-v2/index.html#/commodityDetail/")&&!currentUrl.contains("h5/home-page-remould/index.html#/digitalCommunity?")) {
                if (currentUrl.contains("isHideHeader=1")) {
                    //隐藏toolbar
                    findViewById(R.id.home_service_header).setVisibility(View.GONE);
                    findViewById(R.id.back_btn).setVisibility(View.GONE);
                    findViewById(R.id.share_btn).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.back_btn).setVisibility(View.GONE);
                    findViewById(R.id.home_service_header).setAlpha(1.0f);
                    findViewById(R.id.home_service_header).setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }

            } else {
                findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.home_service_header).setAlpha(0.0f);
                findViewById(R.id.home_service_header).setVisibility(View.GONE);
            }

            // Tabs are shown for any explicit URL. Their contents come later from a setHeadTitle
            // call through applyHeaderConfig and buildTabs.
            if (tabsView != null) {
                tabsView.setVisibility(View.VISIBLE);
            }
        } else {
            // With no usable URL the home service page opens with the transparent header and no
            // tabs. The header can be changed later by the page's own setHeadTitle call.
            currentUrl = homeServiceUrl;
            findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.home_service_header).setAlpha(0.0f);
            findViewById(R.id.home_service_header).setVisibility(View.GONE);
            if (tabsView != null) {
                tabsView.setVisibility(View.GONE);
            }
        }

        // Runs last so that the header and tab visibility are already set before the first page
        // starts loading.
        loadPage();
    }

    private void loadPage() {
        // Placeholder tokens are replaced first and the platform parameters appended second. The
        // result is stored back so that goBack and refresh see the same string that was loaded.
        currentUrl = UrlPlaceholderUtils.replaceSegiParams(currentUrl);
        currentUrl = UrlPlaceholderUtils.appendPlatformParams(currentUrl);
        // CookieSyncManager is initialised before the CookieManager is used. Every existing
        // WebView cookie is then removed and the app's persistent cookie store is synced for the
        // apiBaseUrl domain, so the page starts with only the cookies the native store holds.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        webView.syncCookies(PersistentCookieStore.getInstance().getAllCookies(), AppConfig.apiBaseUrl);
        webView.loadUrl(currentUrl);
    }

    private void bindViews() {
        // LButton and back_btn both route to goBack, share_btn opens the share dialog, and
        // web_close finishes at once without walking history.
        findViewById(R.id.LButton).setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        tabsView = (CommonTabLinearLayout) findViewById(R.id.tabs_view);

        webView = (CustomWebView) findViewById(R.id.html_content);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.web_close).setOnClickListener(this);
    }

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            JavascriptBridge bridge = new JavascriptBridge();
            webView.addJavascriptInterface(bridge, "uhome");
        }
        webView.setWebViewHandlerListener(new CustomWebView.WebViewHandlerListener() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once progress reaches 100. It is shown again only in
                // shouldOverrideUrlLoading, just before an ordinary link is loaded.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String str, String message, JsResult jsResult) {
                showToast4(message);
                jsResult.cancel();
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (String.valueOf(e).contains("weixin://wap/pay?")) {
                            showToast4("微信应用还未安装");
                        } else if (String.valueOf(e).contains("alipays://") || String.valueOf(e).contains("alipay")) {
                            showToast4("支付宝应用还未安装");
                        }
                    }
                } else if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("uhomeoc://")) {
                    Logger.info("H5调用协议：", url);
                    if (url.startsWith("uhomeoc://business.openActDetail")) {//打开营销详情
                        handleOpenActDetail(url);
                    } else if (url.startsWith("uhomeoc://homeservice.counseling")) {//家服务咨询
                        handleCounseling(url);
                    } else if (url.startsWith("uhomeoc://userInfo.get")) {//获取用户信息
                        handleUserInfoGet(url);
                    } else if (url.startsWith("uhomeoc://system.openImgViewer")) {//打开图片集
                        handleOpenImgViewer(url);
                    } else if (url.startsWith("uhomeoc://homeservice.setHeadTitle")) {//header控制
                        // The page function named by "fn" is called at once with no arguments, and
                        // then the same parameter map configures the header. A null map skips the
                        // call, and applyHeaderConfig ignores null as well.
                        Map<String, String> header = FileUtils.getUrlParams(url);
                        if (header != null) {
                            webView.loadUrl("javascript:" + header.get("fn") + "();");
                        }
                        applyHeaderConfig(header);
                    } else if (url.startsWith("uhomeoc://homeservice.confirmOrder")) {//提交订单
                        handleConfirmOrder(url);
                    } else if (url.startsWith("uhomeoc://thirdparty.goPayList")) {//获取支付方式列表
                        handleGoPayList(url);
                    } else if (url.startsWith("uhomeoc://homeservice.setSharePara")) {//设置分享参数
                        handleSetSharePara(url);
                    } else if (url.startsWith("uhomeoc://system.addToClipboard")) {//复制到剪贴板
                        handleAddToClipboard(url);
                    } else if (url.startsWith("uhomeoc://system.jumpToNative")) {//本地页跳转
                        handleJumpToNative(url);
                    } else if (url.startsWith("uhomeoc://system.uploadFiles")) {//上传文件
                        handleUploadFiles(url);

                    } else if (url.startsWith("uhomeoc://system.signature")) {//上传签名
                        handleSignature(url);

                    } else if (url.startsWith("uhomeoc://thirdparty.openDialog")) {//弹窗交互
                        handleOpenDialog(url);

                    } else if (url.startsWith("uhomeoc://thirdparty.goBack")) {//关闭当前页
                        closeActivity();

                    } else if (url.startsWith("uhomeoc://thirdparty.scanQrCode")) {//扫一扫
                        handleScanQrCode(url);

                    } else if (url.startsWith("uhomeoc://system.camera")) {//拍照,选择图片
                        handleCamera(url);

                    } else if (url.startsWith("uhomeoc://thirdparty.takePhoto")) {//拍照,选择图片
                        handleTakePhoto(url);

                    } else if (url.startsWith("uhomeoc://system.hideHeader")) {//隐藏头部
                        hideHeader();

                    } else if (url.startsWith("uhomeoc://thirdparty.pay")) {//支付
                        // Decoded parameters are used because payInfo carries JSON that would
                        // otherwise still be percent-encoded.
                        Map<String, String> params = FileUtils.getUrlParamsDecoded(url);
                        handlePay(params);
                    } else if (url.startsWith("uhomeoc://system.socialShare")) {//分享
                        handleSocialShare(url);
                    } else if (url.startsWith("uhomeoc://system.takeFiles")) {//拉起本地文件列表页
                        handleTakeFiles(url);
                    } else if (url.startsWith("uhomeoc://system.getCookie") || url.startsWith("uhomeoc://system.getSysCookie")) {//获取cookie
                        handleGetCookie(url);
                    } else if (url.startsWith("uhomeoc://thirdparty.openWXMiniProgram")) {
                        openWxMiniProgram(url);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", getUrlHost(webView.getUrl()));
                    view.loadUrl(url,extraHeaders);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String arg1) {
                // Runs after every finished page, so elements with the class native-viewer on each
                // new page open the native image viewer through window.uhome.openImage.
                injectImageClickHandler();// 注入图片点击事件
            }

            @Override
            public void onReceivedTitle(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int i, String description, String url) {
                // Any load error replaces the content with the bundled error page. goBack checks
                // for this exact URL so that back can close the screen from it.
                webView.loadUrl("file:///android_asset/error_web.html");
            }
        });

        // 设置下载监听
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length)
            {
                // Every download the page starts is handled by downloadFile through the app's
                // DownloadManager and then opened with openFile.
                downloadFile(url);
            }
        });
        // Only onPayResult acts. Result code "0000" reloads callbackUrl. For any other code the
        // message is resultMsg when resultData parses as a JSON object, and the raw resultData
        // otherwise.
        com.welvaza.model.common.pay.PayUtil.initQMFListener(new PayStatusInterface() {
            @Override
            public void onPayStart(String successInfo) {

            }

            @Override
            public void onPayCompleted(String successInfo, int errorCode, Object object) {

            }

            @Override
            public void onPayResult(String resultCode, String resultData) {
                if (resultCode.equals("0000")) {
                    Logger.info("WebH5Activity","pay succeed.");
                    if (webView !=null && !TextUtils.isEmpty(callbackUrl)) {
                        webView.loadUrl(callbackUrl);
                    }
                } else {
                    JSONObject resultJson = PayUtil.isJsonObj(resultData);
                    if (resultJson != null) {
                        String resultMsg = resultJson.optString("resultMsg");
                        showToast4(resultMsg);
                        Logger.d("WebH5Activity","resultCode == "+resultCode);
                    } else {
                        Logger.info("WebH5Activity","pay not succeed.");
                        showToast4(resultData);
                    }
                }
            }

            @Override
            public void onPayError(String errorInfo, int errorCode, String logInfo) {

            }
        });
    }

    public static String getUrlHost(String url) {
        String host = "";
        try {
            if (TextUtils.isEmpty(url)) {
                return host;
            }

            String scheme = "";
            if (url.startsWith("http")) {
                String[] schemeTemp = url.split("//");
                if (schemeTemp.length != 0) {
                    scheme = schemeTemp[0];
                }
            }

            Uri uri = Uri.parse(url);
            host = scheme + "//" + uri.getHost();
        } catch (Exception e) {
            return host;
        }
        return host;
    }

    /**
     * 获取cookie
     * @param url         webview加载的url
     */
    private void handleGetCookie(String url) {
        // Replies only when the page currently shown has the same host as apiBaseUrl, compared
        // without case. String.valueOf turns a null URL into "null", which has no host, so that
        // case also returns without registering a callback.
        String pageHost = Uri.parse(String.valueOf(webView.getUrl())).getHost();
        if (pageHost == null || !pageHost.equalsIgnoreCase(Uri.parse(AppConfig.apiBaseUrl).getHost())) {
            return;
        }
        // The callback is keyed by the raw URL and callJs is given that same URL as funCode, so
        // the key.contains(funCode) match is exact and picks this very request.
        Map<String, String> params = FileUtils.getUrlParams(url);
        if (params != null) {
            String moduleEventNo = params.get("fn");
            if (!TextUtils.isEmpty(moduleEventNo)) {
                if (jsCallbacks == null) {
                    jsCallbacks = new LinkedHashMap<>();
                }
                jsCallbacks.put(url, moduleEventNo);
            }
        }
        callJs(url, true, "", PersistentCookieStore.getInstance().getAllCookies());
    }

    /**
     * 拉起本地文件列表页
     *
     * @param url
     */
    private void handleTakeFiles(String url) {
        JSONObject json = parseParaJson(url);
        if (json != null) {
            JSONObject jsonPara = json.optJSONObject("para");
            if (jsonPara != null) {
                int number = jsonPara.optInt("number");
                IntentRouter.pickFile(this, "选择文件", number == 0 ? 100 : number, null, 9999);
            }
        }
    }

    private void handleSocialShare(String url) {
        // Defaults: a missing url or the literal "undefined" uses the current page URL, a missing
        // title or content uses the app name, and a missing icon uses the default logo on the CDN.
        // An icon without "http" is treated as a path and prefixed with the CDN host, so "/a.png"
        // becomes the CDN host followed by "/a.png".
        Map<String, String> params = FileUtils.getUrlParamsDecoded(url);
        if(params != null) {
            String p_url = params.get("url");
            if(TextUtils.isEmpty(p_url) || p_url.equals("undefined")){
                p_url = webView.getUrl();
            }
            String p_title = TextUtils.isEmpty(params.get("title")) ? getResources().getString(R.string.app_name)
                    : params.get("title");
            String p_icon = TextUtils.isEmpty(params.get("icon"))?"https://pic.cdn.example/android/logo.png":params.get("icon");
            if (p_icon!=null && !p_icon.contains("http")){
                p_icon = "https://pic.cdn.example" + p_icon;
            }
            String p_content = TextUtils.isEmpty(params.get("content")) ? getResources().getString(R.string.app_name)
                    : params.get("content");
            String channel = params.get("channel");//分享渠道
            ShareChanel[] shareChanels=null;
            if(!TextUtils.isEmpty(channel)){
                // Channel names map to positions in the array. An unrecognised name leaves its
                // slot null, so "wechat,foo" gives [SHARE_CHANEL_WEICHAT, null].
                String[] channels = channel.split(",");
                if(channels.length > 0){
                    shareChanels= new ShareChanel[channels.length];
                    for(int i =0;i<channels.length;i++){
                        if(channels[i].equals("sms"))
                            shareChanels[i] = ShareChanel.SHARE_CHANEL_SMS;
                        if(channels[i].equals("wechat"))
                            shareChanels[i] = ShareChanel.SHARE_CHANEL_WEICHAT;
                        if(channels[i].equals("mini"))
                            shareChanels[i] = ShareChanel.SHARE_MINI_PROGRAM;
                        if(channels[i].equals("friends"))
                            shareChanels[i] = ShareChanel.SHARE_CHANEL_PYQ;
                        if(channels[i].equals("qq"))
                            shareChanels[i] = ShareChanel.SHARE_CHANEL_QQ;
                    }
                }
            }else {
                // With no channel parameter the dialog offers WeChat, PYQ and QQ.
                shareChanels = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ,ShareChanel.SHARE_CHANEL_QQ};
            }

            String options = params.get("options");
            String content = "";
            String type = "";
            String userName = "";
            String path = "";
            // options is JSON. Its "sms.content" becomes the SMS text, and its "mini" object
            // supplies miniprogramType, userName and path for the mini-program share. A parse
            // error leaves all four as "".
            if (!TextUtils.isEmpty(options)) {
                try {
                    JSONObject jsonObject = new JSONObject(options);
                    JSONObject smsObject = jsonObject.optJSONObject("sms");
                    if(null != smsObject){
                        content = smsObject.optString("content", "");
                    }
                    JSONObject wxSdkObject = jsonObject.optJSONObject("mini");
                    if(null != wxSdkObject){
                        type = wxSdkObject.optString("miniprogramType", "");
                        userName = wxSdkObject.optString("userName", "");
                        path = wxSdkObject.optString("path", "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A new dialog is built on every call and replaces the previous reference. It is shown
            // at the bottom of the root layout unless the activity is finishing.
            shareDialog = new SharePopupWindow2(this, p_title, p_content, p_icon, p_url, content, path, type, userName, shareChanels,null);
            if (!shareDialog.isShowing()&&!isFinishing()) {
                shareDialog.showAtLocation((View) findViewById(R.id.layout),
                        Gravity.BOTTOM, 0, 0);
            }
        }
    }

    protected void openWxMiniProgram(String url) {
        // Reads its fields with parseParams from the JSON after "params=". It does not use the fn
        // mechanism, so the page gets no callback from this handler.
        Map<String,String> params =parseParams(url);
        // The app is registered now, and again whenever the refresh broadcast arrives through the
        // receiver.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        BroadcastReceiver wechatBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(WX_APP_ID);
            }
        };
        registerReceiver(wechatBroadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = params.get("userName"); // 填小程序原始id
        // The path goes through the same placeholder replacement as page URLs. miniProgramType is
        // parsed as an integer only when the key is present.
        req.path = UrlPlaceholderUtils.replaceSegiParams(params.get("path"));
        if (params.get("miniProgramType") != null) {
            req.miniprogramType = Integer.valueOf(params.get("miniProgramType"));
        }
        api.sendReq(req);
    }



    /**
     * 下载文件
     *
     * @param url
     */
    protected void downloadFile(String url) {

        // The dialog shows percent progress as the download runs. Files are saved under
        // StoragePaths.getDownloadsPath(), tagged with this class name, and opened after success.
        downloadDialog = new ProgressDialog(this);
        downloadDialog.show();
        DownloadManager.getInstance().download(WebH5Activity.class.getName(), url, StoragePaths.getDownloadsPath(), new DownloadListener2() {
                    @Override
                    public void onError(DownloadError error) {
                        if(downloadDialog!=null){
                            downloadDialog.dismiss();
                        }
                        showToastRes(R.string.download_fail);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        if(downloadDialog!=null){
                            downloadDialog.updateProgress(progress.getPercent());
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        if(downloadDialog!=null){
                            downloadDialog.dismiss();
                        }
                        openFile(path);
                    }
                }
        );
    }


    @Override
    public void onClick(View view) {
        // back_btn and LButton both go through goBack, so the hardware key and the header behave
        // the same way.
        int vId = view.getId();
        if (vId == R.id.back_btn || vId == R.id.LButton) {
            goBack();
        } else if (vId == R.id.home_service_recomend_title) {
            Object object = view.getTag();
            if (object != null) {
                String url = String.valueOf(object);
                webView.loadUrl(url);
            }
            if (tabsView != null) {
                int tabCount = tabsView.getChildCount();
                // The tapped tab gets style Txt_1_R_30 and all others Txt_2_R_30. The selected
                // index moves only when there is more than one tab.
                for (int i = 0; i < tabCount; i++) {
                    TextView titleView = ((TextView) tabsView.getChildAt(i));
                    if (view == tabsView.getChildAt(i)) {
                        if (tabCount > 1) {
                            tabsView.setSelectIndex(i);
                        }
                        titleView.setTextAppearance(this, R.style.Txt_1_R_30);
                    } else {
                        titleView.setTextAppearance(this, R.style.Txt_2_R_30);
                    }
                }
                tabsView.invalidate();
            }
        } else if (vId == R.id.share_btn) {
            // 分享
            if (!TextUtils.isEmpty(shareIcon) && !TextUtils.isEmpty(shareTitle)) {
                shareDialog = new SharePopupWindow2(this,shareTitle,getString(R.string.points_share_content),"https://pic.cdn.example"+shareIcon,webView.getUrl(),"",new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ},null);
                if (!shareDialog.isShowing()&&!isFinishing()) {
                    shareDialog.showAtLocation((View) findViewById(R.id.layout),
                            Gravity.BOTTOM, 0, 0);
                }
            }
        }else if(vId == R.id.web_close){
            finish();
        }
    }

    /**
     * 打开营销详情
     *
     * @param url
     */
    private void handleOpenActDetail(String url) {
        try {
            // Both id and type are required. A non-numeric id throws inside the try and nothing
            // opens. Type "1" opens the convenience detail with extra "ID", type "2" opens the
            // group-buy detail with "extra_data1", and any other type does nothing.
            Map<String, String> params = FileUtils.getUrlParams(url);
            if (params != null && params.containsKey("id") && params.containsKey("type")) {
                String actId = params.get("id");
                String type = params.get("type");
                int id = Integer.parseInt(actId);
                Intent intent;
                if ("1".equals(type)) {
                    intent = new Intent();
                    intent.setAction("com.hdwy.uhome.action.COMMUNITYBUSS_CONVENIENCE_DETAIL");
                    intent.putExtra("ID", id);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    intent = new Intent("com.hdwy.uhome.action.GROUPBUY_DETAIL");
                    intent.putExtra("extra_data1", id);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 确认订单
    private void handleConfirmOrder(String url) {
        try {
            // The decoded providerSid, serviceSid and type are passed on unchanged as extra_data1
            // to extra_data3. Any exception, including a missing activity for the action, is
            // caught and printed.
            Map<String, String> params = FileUtils.getUrlParamsDecoded(url);
            Intent intent = new Intent();
            intent.setAction("com.hdwy.uhome.action.COMMUNITYBUSS_HOMESERVICE_FIRM_ORDER");
            intent.putExtra("extra_data1", params.get("providerSid"));
            intent.putExtra("extra_data2", params.get("serviceSid"));
            intent.putExtra("extra_data3", params.get("type"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 家服务咨询
     *
     * @param url
     */
    private void handleCounseling(String url) {
        try {
            Map<String, String> params = FileUtils.getUrlParams(url);
            if (params != null) {
                String providerSid = params.get("providerSid");
                String serviceSid = params.get("serviceSid");
                String type = params.get("type");
                // Builds one pipe-separated string with a fixed leading field. For example
                // providerSid p1, serviceSid s2, type 3 and user u9 give "100888|p1|s2|3|u9". A
                // missing key adds the text "null" through string concatenation.
                StringBuffer sb = new StringBuffer();
                sb.append("100888|");
                sb.append(providerSid + "|");
                sb.append(serviceSid + "|");
                sb.append(type + "|");
                sb.append(UserInfoPreferences.getInstance().getUserInfo().userId);
                Intent intent = new Intent("com.hdwy.uhome.action.COMMUNITYBUSS_HOMESERVICE_CONVERSATION");
                intent.putExtra("extra_data1", sb.toString());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息处理
     *
     * @param url webview加载的url
     */
    private void handleUserInfoGet(String url) {
        Map<String, String> params = FileUtils.getUrlParams(url);
        if (null != params) {

            String moduleEventNo = params.get("fn");
            String parameter = params.get("para");

            if (!TextUtils.isEmpty(moduleEventNo)) {
                if (jsCallbacks == null) {
                    jsCallbacks = new LinkedHashMap<String, String>();
                }
                jsCallbacks.put(url, moduleEventNo);
            }

            if (!TextUtils.isEmpty(parameter)) {

                try {
                    // "para" is a JSON array of key names. An empty array returns before any reply
                    // is sent, so the recorded callback stays in jsCallbacks.
                    JSONArray parametersArray = new JSONArray(parameter);
                    if (parametersArray.length() == 0) {
                        return;
                    }
                    String json = UserInfoPreferences.getInstance().getUserInfoJson();
                    JSONObject userInfoJson = new JSONObject(json);
                    JSONObject obj = new JSONObject();
                    for (int i = 0; i < parametersArray.length(); i++) {
                        if (parametersArray.get(i) instanceof String) {
                            String key = (String) parametersArray.get(i);
                            // A key present in the stored user-info JSON returns its stored value,
                            // except "password". Only keys missing from that JSON fall through to
                            // the computed values below. Example: ["nickName","phoneModel"] gives
                            // {"nickName":<stored>,"phoneModel":Build.MODEL}. Unknown keys and
                            // non-string entries are skipped.
                            if (userInfoJson.has(key) && !"password".equals(key)) {
                                obj.put(key, userInfoJson.optString(key));
                            } else if ("deviceId".equals(key)) {
                                obj.put(key, AppInfoUtils.getMacAddress());
                            } else if ("communityId".equals(key)) {
                                obj.put(key, UserInfoPreferences.getInstance().getUserInfo().communityId);
                            } else if ("phoneModel".equals(key)) {
                                obj.put(key, Build.MODEL);
                            } else if ("systemVersionCode".equals(key)) {
                                obj.put(key, Build.VERSION.SDK_INT);
                            } else if ("userId".equals(key)) {
                                obj.put(key, UserInfoPreferences.getInstance().getUserInfo().userId);
                            } else if ("source".equals(key)) {
                                obj.put(key, UserInfoUtils.getSource());
                            } else if ("versionCode".equals(key)) {
                                obj.put(key, AppInfoUtils.getVersionCodeStr());
                            } else if ("systemName".equals(key)) {
                                obj.put(key, "android");
                            } else if ("wxAppId".equals(key)) {
                                obj.put(key, WX_APP_ID);
                            } else if ("custId".equals(key)) {
                                obj.put(key, UserInfoPreferences.getInstance().getUserInfo().custId);
                            } else if ("tel".equals(key)) {
                                obj.put(key, UserInfoPreferences.getInstance().getUserInfo().accountName);
                            } else if ("statusBarHeight".equals(key)) {
                                obj.put(key, ScreenUtils.getStatusBarHeight(this));
                            }
                        }
                    }
                    callJs("uhomeoc://userInfo.get", true, "", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    private void handleOpenImgViewer(String url) {
        // "urls" must be a JSON array of image URLs, and "index" defaults to "0". Invalid JSON or
        // a non-numeric index is caught, and no viewer opens.
        Map<String, String> params = FileUtils.getUrlParamsDecoded(url);
        String imgs = params.get("urls");
        String index = TextUtils.isEmpty(params.get("index")) ? "0" : params.get("index");
        if (TextUtils.isEmpty(imgs)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(imgs);
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                strings.add(jsonArray.optString(i));
            }
            IntentRouter.showImageViewer(strings, Integer.parseInt(index));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back presses go to goBack and are reported as handled. Every other key returns false and
        // is not passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            result = true;
        }
        return result;
    }

    private void goBack() {
        // With no WebView the screen closes. From the bundled error page, finish() is requested
        // first.
        if (webView == null) {
            finish();
        } else {
            String loadingUrl=webView.getUrl();
            if ("file:///android_asset/error_web.html".equals(loadingUrl)) {
                finish();
            }
            if (webView.canGoBack()) {
                // When more than one tab is visible, back jumps straight to the newest history
                // entry equal to currentUrl. For example, with 5 entries, current index 4 and a
                // match at 1, stepCount is 1 - 4 = -3. If nothing matches, index stays 0 and the
                // jump goes to the oldest entry.
                if (tabsView != null && tabsView.getVisibility() == View.VISIBLE && tabsView.getChildCount() > 1) {
                    WebBackForwardList list = webView.copyBackForwardList();
                    int index = 0;
                    for (int i = list.getSize() - 1; i >= 0; i--) {
                        WebHistoryItem item = list.getItemAtIndex(i);
                        String url = item.getUrl();
                        if (currentUrl.equals(url)) {
                            index = i;
                            break;
                        }
                    }
                    int stepCount = index - list.getCurrentIndex();
                    webView.goBackOrForward(stepCount);
                } else {
                    // 问卷详情页不回退，直接退出当前h5容器
                    if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("h5/questionnaire-survey/?#/survey/surveyDetail?isHideHeader=1&wjId=")) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                }
            } else {
                // With no history left, back closes the screen.
                finish();
            }
        }
    }

    private void applyHeaderConfig(Map<String, String> params) {
        if (params != null) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.home_service_view);
            // isTransparent=1 gives the floating back button with the header and tabs hidden. Any
            // other value gives the opaque header with tabs. hasShare changes the share button
            // only when the key is present.
            if (params.containsKey("isTransparent") && "1".equals(params.get("isTransparent"))) {
                //透明
                findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.home_service_header).setAlpha(0.0f);
                findViewById(R.id.home_service_header).setVisibility(View.GONE);
                if (tabsView != null) {
                    tabsView.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.back_btn).setVisibility(View.GONE);
                findViewById(R.id.home_service_header).setAlpha(1.0f);
                findViewById(R.id.home_service_header).setVisibility(View.VISIBLE);
                if (tabsView != null) {
                    tabsView.setVisibility(View.VISIBLE);
                }
            }
            if (params.containsKey("hasShare")) {
                if ("1".equals(params.get("hasShare"))) {
                    findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.share_btn).setVisibility(View.GONE);
                }
            }
            tabsView.setVisibility(View.VISIBLE);

            // The tabs are rebuilt from the same parameter map, using its title, urls and selected
            // keys.
            buildTabs(params);
            findViewById(R.id.home_service_header).invalidate();
        }
    }

    /**
     * "title" and "urls" are comma lists paired by index, and "selected" is 1-based with a default
     * of 1. For example title "A,B,C" with selected "2" selects index 1 and styles B with
     * Txt_1_R_30. A title with no matching URL gets no tag. The header title text is cleared
     * whenever tab titles are given.
     */
    private void buildTabs(Map<String, String> params) {
        if (tabsView != null) {
            tabsView.removeAllViews();
            if (params != null) {
                String titles = params.get("title");
                String urls = params.get("urls");
                String selected = params.get("selected");
                selected = TextUtils.isEmpty(selected) ? "1" : selected;
                if (!TextUtils.isEmpty(titles)) {
                    titleView.setText("");
                    String[] titlesArray = titles.split(",");
                    String[] urlsArray =null;
                    if(!TextUtils.isEmpty(urls))
                        urlsArray=urls.split(",");
                    if (titlesArray.length > 1) {
                        tabsView.setSelectIndex(Integer.parseInt(selected) - 1);
                    }
                    for (int i = 0; i < titlesArray.length; i++) {
                        TextView titleView = new TextView(this);
                        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        titleView.setText(titlesArray[i]);
                        titleView.setId(R.id.home_service_recomend_title);
                        titleView.setOnClickListener(this);
                        titleView.setGravity(Gravity.CENTER_VERTICAL);
                        if (Integer.parseInt(selected) - 1 == i) {
                            titleView.setTextAppearance(this, R.style.Txt_1_R_30);
                        } else {
                            titleView.setTextAppearance(this, R.style.Txt_2_R_30);
                        }
                        if(urlsArray!=null&&i<urlsArray.length)
                            titleView.setTag(AppConfig.apiBaseUrl+"/h5/homeService/"+urlsArray[i]);
                        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                        if (layoutParams instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams p_new = (LinearLayout.LayoutParams) layoutParams;
                            p_new.gravity = Gravity.CENTER;
                            // Margins are in pixels. The 40 px right margin separates tabs and
                            // does not scale with screen density.
                            p_new.rightMargin = 40;
                        }
                        tabsView.addView(titleView);
                    }
                    tabsView.invalidate();
                }
            }
        }
    }

    private void handleGoPayList(String url) {
        // This is the first step of a two-request flow. The order and callback are stored, then
        // the payment-method list is requested; onProcessSuccessResult chooses a method and sends
        // PAY_FOR_QCH, whose PayReq goes to WeChat.
        Map<String, String> params = FileUtils.getUrlParamsDecoded(url);
        orderId = params.get("orderID");
        callbackUrl = params.get("cbUrl");
        sendRequest(PayProcessor.getInstance(), PayActionType.PAY_MODE_FOR_QCH, null);
    }

    private void handleSetSharePara(String url) {
        Map<String, String> params = FileUtils.getUrlParamsDecoded(url);
        // A non-null map's toString is at least "{}", so only a null map skips this branch. The
        // share button then appears even if icon or title is missing.
        if (params != null && !TextUtils.isEmpty(params.toString())) {
            findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
            shareIcon = params.get("icon");
            shareTitle = params.get("title");
        }
    }

    /**
     * 复制文案到剪贴板
     * @param url
     */
    private void handleAddToClipboard(String url) {
        // The decoded "string" parameter is copied as an unlabeled plain-text clip, and a success
        // toast is shown.
        Map<String, String> param = FileUtils.getUrlParamsDecoded(url);
        String copyParam = param.get("string");
        ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        if(null != cmb){
            ClipData clip = ClipData.newPlainText(null, copyParam);
            cmb.setPrimaryClip(clip);
            showToastRes(R.string.copy_success);
        }
    }

    /**
     * 跳转到本地对应模块
     *
     * @param url
     */
    private void handleJumpToNative(String url) {
        // "page" selects the native screen and the optional JSON "para" (default "{}") supplies
        // its extras. An unknown page does nothing. Invalid JSON and a missing target activity are
        // both caught and printed.
        Map<String, String> params = FileUtils.getUrlParamsDecoded(url);
        String page = params.get("page");
        String para = params.get("para");
        try {
            JSONObject jsonObj = new JSONObject(TextUtils.isEmpty(para) ? "{}" : para);
            if ("MY_POINT".equals(page)) {// 我的积分
                String balanceType = jsonObj.optString("balanceType", "");
                Intent intent = new Intent();
                intent.setAction("com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN");
                intent.putExtra("balancetype", balanceType);
                startActivity(intent);
            } else if ("BONUSES_ORDER_CONFIRM".equals(page)) {// 积分兑换确认页面
                String id = jsonObj.optString("id", "");
                Intent intent = new Intent();
                intent.setAction("com.hdwy.uhome.action.MEMBERPOINTS_EXCHANGE_CONFIRM");
                intent.putExtra("goodsId", id);
                startActivity(intent);
            } else if ("ADVERTISEMENT".equals(page)) {// 首页广告
                IntentRouter.routeByCode(this,
                        jsonObj.optInt("advertisingId"),
                        jsonObj.optString("typeId", ""),
                        jsonObj.optString("href", ""),
                        jsonObj.optString("title", ""),
                        null);
            } else if ("CONVENIENCE_SERVICE".equals(page)) {// 便民服务
                Intent intent = new Intent("com.hdwy.uhome.action.PAGE");
                startActivity(intent);
            } else if ("BUSINESS_SERVICE".equals(page)) {// 商圈推荐
                Intent intent = new Intent("com.hdwy.uhome.action.BUSINESS_CIRCLE");
                startActivity(intent);
            } else if ("ASSETS_AUTHENTICATION".equals(page)) {// 资产认证
                Intent intent = new Intent("com.hdwy.uhome.action.HOUSE_CERTIFICATION");
                startActivity(intent);
            } else if ("GOOD_STAFF".equals(page)) {// 优秀员工
                Intent intent = new Intent("com.hdwy.uhome.action.EXCELLENT_EMPLOYEE");
                String introId = jsonObj.optString("introId");
                intent.putExtra("introId", introId);
                startActivity(intent);
            } else if ("FIVE_STAR_RATING".equals(page)) {// 物业五星评价
                Intent intent = new Intent("com.hdwy.uhome.action.GOOD_PRAISE");
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * 文件上传,支持多文件上传
     *
     * @param url
     */
    private void handleUploadFiles(String url) {
        JSONObject json = parseParaJson(url);
        if (json != null) {
            JSONObject jsonPara = json.optJSONObject("para");
            if (jsonPara != null) {
                JSONArray jsonArray = jsonPara.optJSONArray("uri");
                String serviceType = jsonPara.optString("serviceType","");
                if (jsonArray != null && jsonArray.length() > 0) {
                    String fileType = FileUtils.getFileType(jsonArray.optString(0));
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.optString(i));
                    }
                    if ("picture".equals(fileType)) {
                    	if("0".equals(serviceType)){
                            sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B, list);
                            return;
                        }
                        sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE, list);
                    } else {
	                    	if("0".equals(serviceType)){
	                            sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD_B, list);
	                            return;
	                        }
                        sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD, list);
                    }
                }
            }
        }
    }

    /**
     * 签名上传
     *
     * @param url
     */
    private void handleSignature(String url) {
        JSONObject json = parseParaJson(url);
        if (json != null) {
            JSONObject jsonPara = json.optJSONObject("para");
            String title = null;
            String uri = null;
            if (jsonPara != null) {
                title = jsonPara.optString("title");
                uri = jsonPara.optString("uri");
            }
            Intent intent = new Intent("com.hdwy.uhome.action.SERVICE_PAY_SIGNATURE");// 手写签名
            intent.putExtra("extra_data1", title);
            intent.putExtra("extra_data2", uri);
            startActivityForResult(intent, 3333);
        }
    }

    /**
     * 弹框交互 目前支持确定、取消两个按钮 通过type、title、content、fn进行定义
     *
     * @param url
     */
    protected void handleOpenDialog(String url) {
        // Unlike the other JSON handlers, it reads content, title, fn and type from the top level
        // instead of from "para". content and fn are both required. Type 0 shows both buttons, 1
        // only OK and 2 only cancel; any other type passes no button labels. Cancel answers "0"
        // and confirm answers "1".
        JSONObject json = parseParaJson(url);
        String content;
        String title;
        String fn;
        int type;
        if (json != null) {
            content = json.optString("content");
            title = json.optString("title");
            fn = json.optString("fn");
            type = json.optInt("type");
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(fn)) {
                showConfirmDialog((TextUtils.isEmpty(title) ? null : title), content, ((0 == type || 2 == type) ? getString(R.string.cancel) : null), ((0 == type || 1 == type) ? getString(R.string.ok) : null), new ConfirmDialogListener() {

                    @Override
                    public void onCancel() {
                        callJs("uhomeoc://thirdparty.openDialog", true, "", "0");
                    }

                    @Override
                    public void onConfirm() {
                        callJs("uhomeoc://thirdparty.openDialog", true, "", "1");
                    }
                }, true);

            }
        }
    }

    /**
     * 退出当前页
     */
    protected void closeActivity() {
        finish();
    }

    /**
     * 扫一扫
     *
     * @param url
     */
    protected void handleScanQrCode(String url) {
        // JSON must parse, so that fn is recorded before scanning. Camera permission is requested
        // first. The result comes back with request code 21012, and a denied request sends no
        // reply, so the callback stays.
        JSONObject json = parseParaJson(url);
        if (json != null) {
            PermissionUtils.permission(PermissionConstants.Group.CAMERA)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent("com.hdwy.uhome.action.COMMON_SCAN");
                            intent.putExtra("sacn_title", getString(R.string.web_scan));
                            startActivityForResult(intent, 21012);
                        }

                        @Override
                        public void onDenied() {}
                    }).request();

        }
    }

    /**
     * 上传图片
     *
     * @param url
     */
    private void handleCamera(String url) {
        JSONObject json = parseParaJson(url);
        if (json != null) {
            JSONObject jsonPara = json.optJSONObject("para");
            if (json != null && jsonPara != null) {
                int type = jsonPara.optInt("type");
                int number = jsonPara.optInt("number");
                if(number == 0 ){
                    number = 100;
                }
                pickPicture(type,number,7777);
            }
        }
    }

    /**
     * 拍照
     *
     * @param url
     */
    protected void handleTakePhoto(String url) {
        JSONObject json = parseParaJson(url);
        if (json != null) {
            pickPicture(1,0,8888);
        }
    }

    /**
     * Type 0 passes the same code for capture and selection to showPicker. Types 1 and 2 start the
     * camera or the multi-select album straight away, and any other type does nothing. In every
     * path the reply key is chosen from the request code: 7777 means system.camera, anything else
     * thirdparty.takePhoto.
     */
    protected void pickPicture(int type,int number,int requestCode ){
        if(type == 0) {//弹出选择方式
            showPicker(requestCode,requestCode,number);
        }else if(1 == type){//from camera
            pickerMaxNum = number;
            pickerRequestCode = requestCode;
            captureRequestCode = requestCode;
            Taotie.of(this).capture().start(requestCode, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> imageInfoList) {
                    // An empty or null image list sends no reply. Each entry is
                    // {"uri":path,"base64":data}. If encodeFileBase64 returns null, org.json's put
                    // removes the key, so that entry has only "uri".
                    if(imageInfoList != null && imageInfoList.size() > 0 ) {
                        List<String> files = new ArrayList<>();
                        for (ImageInfo imageInfo : imageInfoList) {
                            files.add(imageInfo.getUrl());
                        }

                        if (files.size() > 0) {
                            JSONArray jsonArray = new JSONArray();
                            for (String file : files) {
                                JSONObject fileObj = new JSONObject();
                                try {
                                    fileObj.put("uri", file);
                                    fileObj.put("base64", encodeFileBase64(file));
                                    jsonArray.put(fileObj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            callJs(7777 == requestCode?"uhomeoc://system.camera":"uhomeoc://thirdparty.takePhoto", true, "", jsonArray);
                        } else {
                            callJs(7777 == requestCode?"uhomeoc://system.camera":"uhomeoc://thirdparty.takePhoto", false, "获取照片失败", null);
                        }
                    }
                }
            });

        }else if(2 == type){//from more picture
            pickerMaxNum = number;
            pickerRequestCode = requestCode;
            captureRequestCode = requestCode;
            Taotie.of(this).selectMore(number).start(requestCode, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> imageInfoList) {
                    if(imageInfoList != null && imageInfoList.size() > 0 ){
                        List<String> files = new ArrayList<>();
                        for(ImageInfo imageInfo : imageInfoList){
                            files.add(imageInfo.getUrl());
                        }

                        if(files.size() > 0){
                            JSONArray jsonArray = new JSONArray();
                            for (String file : files) {
                                JSONObject fileObj = new JSONObject();
                                try {
                                    fileObj.put("uri", file);
                                    fileObj.put("base64", encodeFileBase64(file));
                                    jsonArray.put(fileObj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            callJs(7777 == requestCode?"uhomeoc://system.camera":"uhomeoc://thirdparty.takePhoto", true, "", jsonArray);
                        }else{
                            callJs(7777 == requestCode?"uhomeoc://system.camera":"uhomeoc://thirdparty.takePhoto", false, "获取照片失败", null);
                        }
                    }
                }
            });

        }

    }

    /**
     * 支付
     * @param params
     */
    private void handlePay(Map<String, String> params) {
        if(null != params){
            // The decoded parameters go straight to startPay. A null map does nothing.
            String payInfo = params.get("payInfo");
            String payCode = params.get("payCode");
            String payChannel = params.get("payChannel");
            String cbUrl = params.get("cbUrl");
            startPay(payInfo, payCode, payChannel, cbUrl);
        }
    }


    private void startPay(String payInfo, String payCode, String payChannel, String cbUrl) {
        // The callback URL is stored before the channel is chosen, so every channel's success path
        // reloads this page's URL.
        callbackUrl = cbUrl;
        if ("BOHAI".equals(payChannel)){//渤海云账本支付
            startBohaiPay(payInfo);
            return;
        }else {//除了渤海云账本的其他支付
            Logger.d("TAG", "回调地址："+cbUrl);
            try {
                // The WeChat app path is used when the channel contains "WXORI", or when there is
                // no channel and payCode is "WEIXIN". The fields of payInfo map one to one onto
                // PayReq. Invalid payInfo JSON is caught and no payment starts.
                if ((!TextUtils.isEmpty(payChannel) && payChannel.contains("WXORI")) || (TextUtils.isEmpty(payChannel) && "WEIXIN".equals(payCode))) {
                    JSONObject json = new JSONObject(payInfo);
                    PayReq req = new PayReq();
                    req.appId = json.optString("appid");
                    req.nonceStr = json.optString("noncestr");
                    req.packageValue = json.optString("package");
                    req.partnerId = json.optString("partnerid");
                    req.prepayId = json.optString("prepayid");
                    req.sign = json.optString("sign");
                    req.timeStamp = json.optString("timestamp");
                    PayUtil.sendWxPay(this,req);
                } else if (!TextUtils.isEmpty(payChannel)) {
                    // Other channels are matched by substring: "UMSPAY_QMF" goes to the QMF SDK
                    // and "ICBCPAY_APP" to ICBC pay, which also receives the WebView and callback
                    // URL. Any other channel does nothing.
                    if (payChannel.contains("UMSPAY_QMF")) {
                        PayUtil.sendQMFPay(this,payInfo,payCode);
                    } else if (payChannel.contains("ICBCPAY_APP")) {
                        PayUtil.sendICBCPay(this, webView, payCode, payInfo, callbackUrl);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 渤海云账本
     */
    public void startBohaiPay(String payInfo) {

        // payInfo and the API base URL are passed as extras. The result returns with request code
        // 222 and is handled before the null-data check in onActivityResult. A failure to launch
        // is silently ignored.
        Bundle bundle = new Bundle();
        bundle.putString("payInfo", payInfo);
        bundle.putString("base_url",AppConfig.apiBaseUrl);
        try {
            Intent intent = new Intent("HADY_CLOUD_ACCOUNTS_PAY");
            intent.putExtras(bundle);
            startActivityForResult(intent, 222);
        } catch (Exception ex) {

        }
    }

    /**
     * 隐藏头部
     */
    private void hideHeader() {
        // Hides the header together with the floating back and share buttons, the same state as an
        // isHideHeader=1 URL.
        findViewById(R.id.home_service_header).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setVisibility(View.GONE);
        findViewById(R.id.share_btn).setVisibility(View.GONE);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // A resultCode of 0 with data means the data is a ready PayReq for WeChat. The outcome
        // returns later as a WechatPayResultMessage in onEvent, not here.
        if (request.getActionId() == PayActionType.PAY_FOR_QCH) {// 微信支付
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    PayUtil.sendWxPay(this, (PayReq)response.getResultData());
                } else {
                    showToast4(getResources().getString(R.string.hs_pay_fail));
                }
            } else {
                if (response.getResultDesc() != null) {
                    showToast4(response.getResultDesc());
                }
            }
        } else if (request.getActionId() == PayActionType.PAY_MODE_FOR_QCH) {// 获取支付方式列表
            String msg = response.getResultDesc();
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<PaymentMethodInfo> list = (ArrayList<PaymentMethodInfo>) response
                            .getResultData();
                    if (list != null && list.size() > 0) {
                        String id = "";
                        for (PaymentMethodInfo info : list) {
                            // Only the method with id "3" is accepted. If the list lacks it, a
                            // toast appears and no pay request is sent. A resultCode of 0 with
                            // null data shows nothing.
                            if ("3".equals(info.id)) {
                                id = info.id;
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(id)) {
                            showToast4("暂未开通支付方式");
                            return;
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("orderId", orderId);
                        params.put("payMethod", id);
                        sendRequest(PayProcessor.getInstance(),
                                PayActionType.PAY_FOR_QCH, params);
                    } else {
                        showToast4(TextUtils.isEmpty(msg) ? "暂未开通支付方式" : msg);
                    }
                }
            } else {
                showToast4(TextUtils.isEmpty(msg) ? "获取支付方式失败" : msg);
            }

        } else if (CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE == request.getActionId()
                || CommonRequestSetting.MULTIPART_FILE_UPLOAD == request.getActionId()
        		|| CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B == request.getActionId()
                || CommonRequestSetting.MULTIPART_FILE_UPLOAD_B == request.getActionId()) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    // The server returns a comma-separated URL string. For example "a.jpg,b.jpg"
                    // becomes {"urls":["a.jpg","b.jpg"]}, sent with the response description as
                    // the message.
                    String[] urls = ((String) response.getResultData()).split(",");
                    JSONObject resultObj = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (String url : urls) {
                        jsonArray.put(url);
                    }
                    try {
                        resultObj.put("urls",jsonArray);
                        callJs("uhomeoc://system.uploadFiles", true, response.getResultDesc(), resultObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                callJs("uhomeoc://system.uploadFiles", false, response.getResultDesc(), "");
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Upload failures still answer the page with code "0" so a waiting callback is not left
        // unanswered. All other failures go to the base class's handling.
        if ((CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE == request.getActionId()
                || CommonRequestSetting.MULTIPART_FILE_UPLOAD == request.getActionId())
        		|| (CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B == request.getActionId()
                || CommonRequestSetting.MULTIPART_FILE_UPLOAD_B == request.getActionId())) {
            callJs("uhomeoc://system.uploadFiles", false, response.getResultDesc(), "");

        } else {
            super.onProcessFailResult(request, response);
        }
    }

    /**
     * 通过解析h5传来的url参数,处理结果返回给h5
     *
     * @param funCode   协议名
     * @param isSuccess 是否成功
     * @param errorMsg  提示信息
     * @param data      返回数据
     */
    protected void callJs(String funCode, boolean isSuccess, String errorMsg, Object data) {
        if (jsCallbacks != null && jsCallbacks.size() > 0) {
            String moduleEventNo = null;
            Iterator<String> it = jsCallbacks.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (key.contains(funCode)) {
                    moduleEventNo = key;
                    break;
                }
            }
            if (moduleEventNo == null) {
                return;
            }
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("code", isSuccess ? "1" : "0");
                jsonObj.put("message", errorMsg);
                jsonObj.put("data", data);
                if (webView != null) {
                    Logger.info("");
                    webView.loadUrl("javascript:" + jsCallbacks.get(moduleEventNo)
                            + "(" + jsonObj.toString() + ")");
                }
                // Removal happens through the iterator that stopped on the matched key, so each
                // recorded request is answered at most once and a later reply goes to the next
                // pending request.
                it.remove();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one successful WeChat pay event causes exactly
        // one reload.
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            if (webView !=null && !TextUtils.isEmpty(callbackUrl)) {
                webView.loadUrl(callbackUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops payment events from reaching a dying activity. The WebView is
        // taken out of its parent and stopped before destroy(), and the download dialog is
        // dismissed so it does not outlive the window.
        EventBus.getDefault().unregister(this);
        uiHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // 为WebView设置单独的数据目录后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix("_other");
            } catch (IllegalStateException e) {
                Logger.error(e);
            }
        }
        return R.layout.web_h5_activity;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result for request code 222 is handled before the null-data check because it depends
        // only on resultCode. RESULT_OK shows a toast and reloads callbackUrl; anything else shows
        // the failure toast.
        if(requestCode == 222) {//渤海云账本
            if(resultCode == RESULT_OK) {
                ToastUtils.showToast("渤海云账本支付成功");
                if (webView !=null && !TextUtils.isEmpty(callbackUrl)) {
                    webView.loadUrl(callbackUrl);
                }
            }else{
                ToastUtils.showToast("渤海云账本支付失败");
            }
            return;
        }

        if(data == null) {
            return;
        }

        // Codes 1001 and 1002 read "PICK_IMAGE_PATH" and, when the file exists, crop it through
        // cropPhoto, whose result comes back as code 1003.
        if(requestCode == 1001 || requestCode == 1002) {//拍照返回
            if (SdCardUtils.isSdCardExist()) {
                String imagePath = data.getStringExtra("PICK_IMAGE_PATH");
                if (!TextUtils.isEmpty(imagePath)) {
                    File image=new File(imagePath);
                    if (image.exists()) {
                        cropPhoto(UriUtils.getUriForFile(image));//裁剪
                    }
                }
            } else {
                showToast4(getResources().getString(R.string.sdcard_no_exit));
            }

        } else if(requestCode == 1003){//裁剪返回
            // The cropped bitmap arrives in the "data" extra. It is JPEG-encoded at quality 50,
            // converted to base64 and stripped of whitespace, then passed in single quotes to the
            // page's afterTakePhoto.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = extras.getParcelable("data");
                webView.loadUrl("javascript:afterTakePhoto('"
                        + removeWhitespace(bitmapToBase64(bitmap)) + "')");
            }

        }else if (requestCode == 3) {
            // Codes 3 and 4 are file-chooser results. They go back to CustomWebView for single and
            // multiple selection.
            if(null != webView){
                webView.onFileChooseResult(data, resultCode);
            }
            return;
        }else if (requestCode == 4) {
            if(null != webView){
                webView.onFilesChooseResult(data,resultCode);
            }
            return;
        } else {
            String msg = "";

            if (3333 == requestCode) {// 上传签名

                String signPath = data.getStringExtra("extra_data1");
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("uri", signPath);
                    resultObj.put("base64", encodeFileBase64(signPath));
                    callJs("uhomeoc://system.signature", true, "", resultObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callJs("uhomeoc://system.signature", false, "签名失败", null);
                }
            } else if(21012 == requestCode){//扫一扫
               // A non-empty "result_code" string answers the scan callback with success. An empty
               // one answers with code "0" and an empty-result message.
               String resultStr = data.getStringExtra("result_code");
                if(!TextUtils.isEmpty(resultStr)) {
                    callJs("uhomeoc://thirdparty.scanQrCode", true, "", resultStr);
                }else{
                    callJs("uhomeoc://thirdparty.scanQrCode", false, "扫描结果为空", "");
                }
            } else if (9999 == requestCode) {// 选择文件
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    List<String> files = new ArrayList<>(5);
                    // A reply is sent only when the extras contain "extra_is_file" and a non-empty
                    // "extra_files_path" list. Otherwise the callback stays recorded.
                    if(bundle.containsKey("extra_is_file")) {
                        List<String> fileList = data.getStringArrayListExtra("extra_files_path");
                        if(fileList != null && fileList.size() > 0){
                            files.addAll(fileList);
                            callJs("uhomeoc://system.takeFiles", true, "",files);
                        }

                    }


                }
            }else if (requestCode == 10) {
                // "pay_result" is compared without case. "success" reloads callbackUrl, while
                // "fail" and "cancel" only show toasts. Any other value is only logged.
                String str = data.getExtras().getString("pay_result");
                if ("success".equalsIgnoreCase(str)) {
                    msg = "支付成功";
                    if (webView !=null && !TextUtils.isEmpty(callbackUrl)) {
                        webView.loadUrl(callbackUrl);
                    }
                } else if ("fail".equalsIgnoreCase(str)) {
                    msg = "支付失败！";
                    showToast4("支付失败！");
                } else if ("cancel".equalsIgnoreCase(str)) {
                    msg = "用户取消了支付";
                    showToast4("用户取消了支付");
                }
                Logger.info("WebH5Activity","msg == " + msg+", str == "+str);
            }

        }
    }

    /**
     * Reads the whole file in 1000-byte chunks. Base64.DEFAULT inserts line breaks, which are
     * removed here. On an IOException, such as a missing file, it returns null.
     */
    private String encodeFileBase64(String file){
        File destFile = new File(file);
        try {
            InputStream inBuff= new FileInputStream(destFile);
            ByteArrayOutputStream outBuff=new ByteArrayOutputStream(1000);
            byte[] data=new byte[1000];
            int len=0;
            while((len=inBuff.read(data))!=-1){
                outBuff.write(data,0,len);
            }
            inBuff.close();
            outBuff.close();
            return Base64.encodeToString(outBuff.toByteArray(), Base64.DEFAULT).replace("\n", "");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void cropPhoto(Uri uri) {
        // Asks ImageCropper for a 176 by 176 crop. The result comes back to onActivityResult as
        // request code 1003.
        ImageCropper.crop(this, uri, 1003, 176, 176);
    }



    /**
     * Bitmap2Base64
     *
     * @param bitmap
     * @return
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The base64 output from Base64.DEFAULT contains line breaks. Callers run it through
        // removeWhitespace before placing it in a JS string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * 去除字符串中的空格、回车、换行符、制表
     * @param str
     * @return
     */
    public String removeWhitespace(String str) {
        // Null or empty input returns "". Otherwise every whitespace character is removed, so
        // "ab\n c" becomes "abc".
        String dest = "";
        if (!TextUtils.isEmpty(str)) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;

    }

    /**
     * 判断是否安装指定包名的应用
     *
     * @param packageName
     */
    private void checkPackage(String packageName) {
        // Scans the installed package list for an exact name match and reports the result to the
        // page's getCheckPackage as '1' or '0'.
        boolean status = false;
        PackageManager manager = getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (packageName.equals(pinfo.get(i).packageName)) {
                    status = true;
                    break;
                }
            }
        }
        webView.loadUrl("javascript:getCheckPackage('"
                + (status == true ? 1 : 0) + "')");
    }

    /**
     * 注入图片点击查看大图的脚本
     */
    private void injectImageClickHandler() {
        // Only elements with the class native-viewer that exist when the page finishes get the
        // handler. Each tap calls the bridge's openImage with the element's src.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByClassName(\"native-viewer\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  "
                + "    {" + "          window.uhome.openImage(this.src);  " + "    }" + "  }"
                + "})()");
    }

    /**
     * 判断传过来的url参数是否是json格式和找到回调方法
     *
     * @param url
     * @return
     */
    private JSONObject parseParaJson(String url) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(url)) {
            String URL = URLDecoder.decode(url);
            if (URL.contains("=")) {
                int index = URL.indexOf("=");
                String urlPara = URL.substring(index + 1);

                try {
                    json = new JSONObject(urlPara);
                    String moduleEventNo = json.optString("fn");
                    if (!TextUtils.isEmpty(moduleEventNo)) { // 记录回调函数名
                        if (jsCallbacks == null) {
                            jsCallbacks = new LinkedHashMap<String, String>();
                        }
                        jsCallbacks.put(URL, moduleEventNo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * 调用手机内其他软件打开该文件
     *
     * @param fileFullName 文件路径
     */
    public void openFile(String fileFullName) {
        try {
            String fileType = FileUtils.getMimeType(FileUtils.getExtension(fileFullName));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = UriUtils.getUriForFile(new File(fileFullName));
            intent.setDataAndType(uri, fileType);
            // 兼容N
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast4("打开文件失败");
        }
    }

    private void showPicker(final int captureCode, final int selectCode, final int imageNumber){
        // Records the picker request, then shows a chooser. "Take photo" captures with captureCode
        // and "album" selects up to imageNumber images with selectCode. Cancel sends no reply, so
        // any recorded callback stays.
        captureRequestCode = captureCode;
        pickerRequestCode = selectCode;
        pickerMaxNum = imageNumber;

        SelectPicTypePopupWindow dialog = new SelectPicTypePopupWindow(this, new PicTypeListener() {
            @Override
            public void onTakePhoto() {
                Taotie.of(WebH5Activity.this).capture().start(captureCode, new Taotie.PictureCallback() {
                    @Override
                    public void onPictureSelected(int requestCode, ArrayList<ImageInfo> imageInfoList) {
                        if(imageInfoList != null && imageInfoList.size() > 0 ){
                            List<String> files = new ArrayList<>();
                            for(ImageInfo imageInfo : imageInfoList){
                                files.add(imageInfo.getUrl());
                            }

                            if(files.size() > 0){
                                JSONArray jsonArray = new JSONArray();
                                for (String file : files) {
                                    JSONObject fileObj = new JSONObject();
                                    try {
                                        fileObj.put("uri", file);
                                        fileObj.put("base64", encodeFileBase64(file));
                                        jsonArray.put(fileObj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                callJs(7777 == requestCode?"uhomeoc://system.camera":"uhomeoc://thirdparty.takePhoto", true, "", jsonArray);
                            }else{
                                callJs(7777 == requestCode?"uhomeoc://system.camera":"uhomeoc://thirdparty.takePhoto", false, "获取照片失败", null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onPickFromAlbum() {
                Taotie.of(WebH5Activity.this).selectMore(imageNumber).start(selectCode, new Taotie.PictureCallback() {
                    @Override
                    public void onPictureSelected(int requestCode, ArrayList<ImageInfo> imageInfoList) {
                        if(imageInfoList != null && imageInfoList.size() > 0 ){
                            List<String> files = new ArrayList<>();
                            for(ImageInfo imageInfo : imageInfoList){
                                files.add(imageInfo.getUrl());
                            }

                            if(files.size() > 0){
                                JSONArray jsonArray = new JSONArray();
                                for (String file : files) {
                                    JSONObject fileObj = new JSONObject();
                                    try {
                                        fileObj.put("uri", file);
                                        fileObj.put("base64", encodeFileBase64(file));
                                        jsonArray.put(fileObj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                callJs(7777 == requestCode?"uhomeoc://system.camera":"uhomeoc://thirdparty.takePhoto", true, "", jsonArray);
                            }else{
                                callJs(7777 == requestCode?"uhomeoc://system.camera":"uhomeoc://thirdparty.takePhoto", false, "获取照片失败", null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.showWindow();
    }

    /**
     * Splits on "params=" and parses the second piece as JSON, turning each value into a string.
     * For example params={"userName":"u1","miniProgramType":0} gives
     * {"userName":"u1","miniProgramType":"0"}. If there is no "params=" or the JSON is invalid, it
     * returns an empty map, never null.
     */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (!FileUtils.isEmpty(url) && url.contains("params=")) {
            String[] paramsStrs = url.split("params=");
            String json = paramsStrs[1];
            try {
                JSONObject mComeFrom = new JSONObject(json);
                Iterator<String> keys = mComeFrom.keys();
                if (keys != null && keys.hasNext()) {
                    while (keys.hasNext()) {
                        String key = String.valueOf(keys.next());
                        if (mComeFrom.opt(key) != null) {
                            String param = mComeFrom.opt(key).toString();
                            params.put(key, param);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }


    /**
     * Exposed to pages as window.uhome. These methods run on the WebView's JavaScript thread, so
     * any that touch views or the WebView post to uiHandler first.
     */
    final class JavascriptBridge {// WEBVIEW的一些交互接口


        @JavascriptInterface
        public void updateTitle(final String title) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    TextUtils.isEmpty(title);
                }
            });
        }

        @JavascriptInterface
        public void clickTakePhoto(int type) {
            // Ignores type and opens the chooser with capture code 1002, album code 1001 and a
            // limit of 1 image.
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    showPicker(1002, 1001, 1);

                }
            });
        }

        @JavascriptInterface
        public void getHouseList() {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // 查询房产相关信息

                    List<HouseInfo> l_houseList = UserInfoPreferences.getInstance().getOwnerHouseList();

                    // Each house becomes {"houseId","name"} inside {"data":[...]}, passed in
                    // single quotes to the page's afterGetHouseList. A null or empty house list
                    // sends no reply.
                    if (null != l_houseList && l_houseList.size() > 0) {
                        JSONArray l_jsonArr = new JSONArray();

                        JSONObject l_obj = new JSONObject();

                        if (l_houseList != null && l_houseList.size() > 0) {
                            for (HouseInfo l_chd : l_houseList) {
                                try {
                                    JSONObject l_j = new JSONObject();
                                    l_j.put("houseId", l_chd.houseId);
                                    l_j.put("name", l_chd.houseInfo);
                                    l_jsonArr.put(l_j);
                                } catch (JSONException e) {
                                }
                            }
                            try {
                                l_obj.put("data", l_jsonArr);
                                webView.loadUrl("javascript:afterGetHouseList('"
                                        + l_obj.toString() + "')");
                                Logger.info("WebH5Activity",l_obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            webView.loadUrl("javascript:afterGetHouseList('"
                                    + "null" + "')");
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void cancelPhoto(String data) {
        }

        @JavascriptInterface
        public void uploadPhoto() {
        }

        @JavascriptInterface
        public void showToast(final String message) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast4(message);
                }
            });
        }

        @JavascriptInterface
        public void showProgressDialog(final String message) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both BaseActivity loading calls are made, showLoading with the message and
                    // then showLoadingDialog. closeProgressDialog dismisses the dialog.
                    showLoading(true, message);
                    showLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        public void closeProgressDialog() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        public void finishPage() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void loginFailture(final String info) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Push is stopped and the GOIN action starts on a new task from the
                    // application context, with extra_from set to RESULT_FIRST_USER + 13, which is
                    // 1 + 13 = 14.
                    TagAliasOperatorHelper.stopPush();
                    Intent goin = new Intent("com.hdwy.uhome.action.GOIN");
                    goin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goin.putExtra("extra_from", Activity.RESULT_FIRST_USER + 13);
                    UHomeInitializer.getContext().startActivity(goin);
                }
            });

        }


        @JavascriptInterface
        public void refresh() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reloads the already rewritten currentUrl directly. It does not go through
                    // loadPage, so the cookies are not synced again.
                    webView.loadUrl(currentUrl);
                }
            });

        }

        @JavascriptInterface
        public void getName() {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Each of these getters returns one stored user field to a fixed page
                    // callback: getNameCB, getNumberCB or getCommunityIdCB, with the value in
                    // single quotes.
                    webView.loadUrl("javascript:getNameCB('" + UserInfoPreferences.getInstance().getUserInfo().nickName + "')");
                }
            });
        }

        @JavascriptInterface
        public void getNumber() {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:getNumberCB('" + UserInfoPreferences.getInstance().getUserInfo().accountName + "')");
                }
            });
        }

        // 展示大图
        @JavascriptInterface
        public void openImage(String svgImg) {

            // Starts the viewer directly on the calling thread with the single tapped image at
            // index 0.
            ArrayList<String> list = new ArrayList<>();
            list.add(svgImg);

            IntentRouter.showImageViewer(list, 0);
        }

        // 获取社区ID
        @JavascriptInterface
        public void getCommunityId() {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:getCommunityIdCB('"
                            + UserInfoPreferences.getInstance().getUserInfo().communityId + "')");
                }
            });
        }



        @JavascriptInterface
        public void checkPackageName(final String packageName) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because checkPackage calls webView.loadUrl.
                    checkPackage(packageName);
                }
            });
        }

    }

    /**
     * Runs on the main thread. A WeChat result of 0 only sets the flag, and the reload waits for
     * onResume. For an ICBC result, field a equal to "1" reloads callbackUrl, and field b is shown
     * as a toast in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessage message) {
        if (message instanceof WechatPayResultMessage) {// 微信支付结果回调
            Integer result = (Integer) message.getData();
            if (result == 0) {
                needRefreshOnResume = true;
            }
        }else if (message instanceof PaymentCallbackMessage){//工行支付返回
            if (message.getData() instanceof PayResultHandler.a_2) {
                PayResultHandler.a_2 result = (PayResultHandler.a_2) message.getData();
                if("1".equals(result.a)) {
                   if (webView!=null &&!TextUtils.isEmpty(callbackUrl)){
                       webView.loadUrl(callbackUrl);
                   }
                }
                showToast4(result.b);
            }
        }

    }

    @Override
    public void onMessage(Message message) {

    }

}
