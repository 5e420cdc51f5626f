package com.welvaza.pay.moudle.bill.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.framework.lib.log.Logger;
import com.framework.lib.net.cookie.PersistentCookieStore;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUtils;
import okhttp3.Cookie;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.view.webview.CustomWebView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.model.utils.UserInfoUtils;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.request.BillRequest;
import com.welvaza.pay.moudle.bill.net.BillResponseProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无纸化协议页面
 */
public class BillProtocolActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Accepts only dotted identifiers such as "app.onUser"; a name with parentheses, spaces or
	 * quotes fails, and callJsFunction then does nothing.
	 */
	private static final Pattern JS_FUNCTION_NAME = Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

	private CustomWebView webView = null;
	private LinearLayout contentLayout = null;
	private ProgressBar progressBar;

	@Override
	protected int getLayoutId() {
		// Runs on API 28 and above, before the layout is inflated; an IllegalStateException from
		// the suffix call is logged and the layout is still returned.
		if (Build.VERSION.SDK_INT >= 28) {
			try {
				WebView.setDataDirectorySuffix("_other");
			} catch (IllegalStateException e) {
				Logger.error(e);
			}
		}
		return R2.layout.bill_protocol;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its parent, stopped, and has its children removed before
		// destroy is called.
		if (webView != null) {
			contentLayout.removeView(webView);
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
	}

	protected void initViews() {
		contentLayout = (LinearLayout) findViewById(R2.id.layout);
		webView = (CustomWebView) findViewById(R2.id.html_content);
		Button lbtn = (Button) findViewById(R2.id.LButton);
		progressBar = (ProgressBar) findViewById(R2.id.pb);
		lbtn.setText(R2.string.bill_protocol_title);
		lbtn.setOnClickListener(this);
		lbtn.setVisibility(View.VISIBLE);
		showLoadingRes(true, R2.string.creating);
		findViewById(R2.id.web_close).setOnClickListener(this);
	}

	private void initWebView() {
		findViewById(R2.id.agree).setOnClickListener(this);
		findViewById(R2.id.noAgree).setOnClickListener(this);
		webView.setWebViewHandlerListener(new CustomWebView.WebViewHandlerListener() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel, mailto and geo links are handed to other apps through ACTION_VIEW.
				if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else if (url.startsWith("uhomeoc://userInfo.get")){
					// The user-info link is answered only when the current page's scheme, host and
					// port match apiBaseUrl; otherwise it is ignored.
					if (isApiPage(view.getUrl())) {
						handleUserInfoRequest(url);
					}
				}else {
					progressBar.setVisibility(View.VISIBLE);
					view.loadUrl(url);
				}
				// Returning true in every branch means the WebView never navigates on its own;
				// ordinary links load only through view.loadUrl above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				findViewById(R2.id.agree).setVisibility(View.VISIBLE);
				findViewById(R2.id.noAgree).setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
						  String failingUrl) {
				// Any load error replaces the page with a bundled asset page.
				webView.loadUrl("file:///android_asset/error_web.html");
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
							 JsResult result) {
				return false;
			}

			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		// 加载网页
		List<Cookie> list = PersistentCookieStore.getInstance().getAllCookies();
		Map<String,String> cookieMap = new HashMap<String,String>();
		for( Cookie cookie:list ) {
			cookieMap.put(cookie.name(), cookie.value());
		}
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();

		webView.setCookies(cookieMap, AppConfig.apiBaseUrl);
		webView.loadUrl(AppConfig.apiBaseUrl + "h5/agreement/index.html");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R2.id.LButton || v.getId() == R2.id.web_close) {
			finish();
		}else if (v.getId() == R2.id.noAgree){
			// Without extras the tap does nothing; Bundle.getInt yields 0 if extra_data1 is
			// absent.
			if (getIntent().getExtras() !=null) {
				showLoadingDialog();
				int houseId = getIntent().getExtras().getInt("extra_data1");
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("organId", UserInfoPreferences.getInstance().getUserInfo().communityId);
				paramMap.put("houseIds", Integer.toString(houseId));
				// "2" marks disagreement; the agree branch below sends "1" with otherwise
				// identical parameters.
				paramMap.put("noPaperFlag", "2");
				sendRequestSimple(BillResponseProcessor.getShared(), BillRequest.setNoPaperId, paramMap);
			}
		}else if (v.getId() == R2.id.agree){
			if (getIntent().getExtras() !=null) {
				showLoadingDialog();
				int houseId = getIntent().getExtras().getInt("extra_data1");
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("organId", UserInfoPreferences.getInstance().getUserInfo().communityId);
				paramMap.put("houseIds", Integer.toString(houseId));
				paramMap.put("noPaperFlag", "1");
				sendRequestSimple(BillResponseProcessor.getShared(), BillRequest.setNoPaperId, paramMap);
			}
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		dismissLoadingDialog();
		// Only result code 0 closes the page; on other codes the dialog is dismissed and the page
		// stays open.
		if (response.getResultCode() == 0){
			int actionId = request.getActionId();
			if (BillRequest.setNoPaperId == actionId) {
				int houseId = getIntent().getExtras().getInt("extra_data1");
				Intent data = getIntent();
				// Returns the launching intent with the same house id as the result.
				data.putExtra("extra_data1",houseId);
				setResult(RESULT_OK,data);
				finish();
			}
		}

	}

	//用户信息交互
	private void handleUserInfoRequest(String url) {
		// Expects URL parameters "para", a JSON array of key names, and "fn", the callback name.
		// For example, para ["password","communityId"] never returns password; communityId is
		// copied from the stored user JSON if present, otherwise from preferences. Both paths then
		// add source and versionCode. An empty or missing para sends no reply, and a JSON error is
		// printed.
		Map<String, String> paramMap = FileUtils.parseUrlParams(url);
		if (paramMap != null) {
			String para = paramMap.get("para");
			if (!TextUtils.isEmpty(para)) {
				JSONArray paraArray;
				try {
					paraArray = new JSONArray(para);
					if (paraArray.length() != 0) {
						String info = UserInfoPreferences.getInstance().getUserInfoJson();
						JSONObject userJson = new JSONObject(info);
						JSONObject result = new JSONObject();
						for (int i = 0; i < paraArray.length(); i++) {
							// Non-string array entries are skipped.
							if (paraArray.get(i) instanceof String) {
								String key = (String) paraArray.get(i);
								// The deviceId and communityId fallbacks apply only when the
								// stored user JSON lacks that key.
								if (userJson.has(key) && !"password".equals(key)) {
									result.put(key, userJson.optString(key));
								}else if ("deviceId".equals(key)){
									result.put("deviceId", AppInfoUtils.getMacAddress());
								}else if ("communityId".equals(key)){
									result.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
								}
							}
						}
						result.put("source", UserInfoUtils.getSource());
						result.put("versionCode", AppInfoUtils.getVersionCodeStr());
						callJsFunction(paramMap.get("fn"), result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean isApiPage(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(AppConfig.apiBaseUrl)) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(AppConfig.apiBaseUrl);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getPort() == page.getPort();
	}

	// 调用Js方法
	private void callJsFunction(String functionname, JSONObject jsonObj) {
		if (functionname == null || !JS_FUNCTION_NAME.matcher(functionname).matches()) {
			return;
		}
		if (webView != null) {
			webView.loadUrl("javascript:" + functionname + "("
					+ "{" + FileUtils.toJsonContent(jsonObj) + "}" + ")");
		}
	}

}
