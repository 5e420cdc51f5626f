package com.branoro.msmartsdk.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.MSmartDeviceManager;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartUserManager;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's device pages: signs the app's account in to the device cloud, fetches its devices
 * and shows the device list page, or one device's card page, in a CardWebView. The pages read
 * the devices through the view's JS bridge ("msmartBridge"), from the "msmart_devices" entry.
 */
public class H5Activity extends Activity {

    public static final String EXTRA_ACCOUNT = "account_name";
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String LIST_PAGE = "file:///android_asset/msmart/devices.html";
    public static final String CARD_PAGE = "file:///android_asset/msmart/card.html";
    static final String DEVICES_KEY = "msmart_devices";

    /**
     * Progress and outcome of a device network configuration started from a page.
     */
    public interface ConfigCallback {
        void onStep(int step);

        void onSuccess(Device device, String message);

        void onFailure(MSmartErrorMessage error);
    }

    private CardWebView webView;
    private LoadingView loadingView;
    private String deviceId;
    private String pageUrl;
    private MSmartErrorMessage error;

    public static void start(Context context, String accountName, String deviceId) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(EXTRA_ACCOUNT, accountName);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        CustomBgView background = new CustomBgView(this, null);
        background.setBg(Color.rgb(0x2E, 0x7D, 0xD1));
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = new CardWebView(this);
        // The bridge the view builds is handed to the pages here.
        webView.addJavascriptInterface(webView.getJsCallInterface(), "msmartBridge");
        // The listener reads loadingView only when it is called, after the field has been assigned
        // below.
        webView.setCallBackInterface(new CardWebView.CallBackListener() {
            @Override
            public void onPageLoaded() {
                loadingView.clear();
            }

            @Override
            public void onUrlRequested(String url) {
                Uri uri = Uri.parse(url);
                // Only URLs with scheme msmart and host device are acted on here; a missing id
                // query parameter becomes null.
                if ("msmart".equals(uri.getScheme()) && "device".equals(uri.getHost())) {
                    showCard(uri.getQueryParameter("id"));
                }
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(this);
        // Added last, so it is drawn above the web view until it is cleared.
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Read before signIn, because loadDevices uses it to choose between the list and a card.
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        signIn(getIntent().getStringExtra(EXTRA_ACCOUNT));
    }

    /** The page shown now, or null while the account is signed in and the devices fetched. */
    public String getPageUrl() {
        return pageUrl;
    }

    /** Why the pages could not be shown, or null. */
    public MSmartErrorMessage getError() {
        return error;
    }

    private void signIn(String accountName) {
        loadingView.setTitles("Signing in", accountName);
        SdkSession session = SdkSession.getInstance();
        // TextUtils.equals treats two nulls as equal; any other account name forces a new login.
        if (session.isLoggedIn() && TextUtils.equals(session.getUserName(), accountName)) {
            loadDevices();
            return;
        }
        MSmartUserManager userManager = (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("user_manager");
        Bundle deviceInfo = new Bundle();
        deviceInfo.putString("phoneModel", Build.MODEL);
        // The phone model goes with the login as device info.
        userManager.loginSDKWithAccount(session.getAppKey(), session.getAppId(), accountName, deviceInfo,
                new MSmartDataCallback<Bundle>() {
                    @Override
                    public void onComplete(Bundle result) {
                        loadDevices();
                    }

                    @Override
                    public void onError(MSmartErrorMessage error) {
                        showError(error);
                    }
                });
    }

    private void loadDevices() {
        loadingView.setTitles("Loading devices", null);
        MSmartDeviceManager deviceManager = (MSmartDeviceManager) MSmartSDK.getInstance().getSDKManager("device_manager");
        deviceManager.getAllDeviceList(new MSmartDataCallback<List<Bundle>>() {
            @Override
            public void onComplete(List<Bundle> devices) {
                // Saved before any page loads, so the page finds the list under DEVICES_KEY.
                webView.getJsCallInterface().saveJsData(DEVICES_KEY, toJson(devices).toString());
                // An empty or absent device id shows the list.
                if (TextUtils.isEmpty(deviceId)) {
                    show(LIST_PAGE);
                } else {
                    showCard(deviceId);
                }
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                showError(error);
            }
        });
    }

    private void showCard(String id) {
        // The id is URL-encoded so characters such as & or spaces keep the query intact.
        show(CARD_PAGE + "?deviceId=" + Uri.encode(id));
    }

    private void show(String url) {
        // Set before loading, so getPageUrl reports the requested page even while it is still
        // loading.
        pageUrl = url;
        webView.loadUrl(url);
    }

    private void showError(MSmartErrorMessage error) {
        // Kept for getError; pageUrl keeps whatever value it had.
        this.error = error;
        LogUtils.error("H5Activity", "device pages unavailable: " + error);
        loadingView.setTitles("Devices unavailable", error.getErrorMessage());
    }

    private static JSONArray toJson(List<Bundle> devices) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array.
        for (int i = 0; devices != null && i < devices.size(); i++) {
            Bundle device = devices.get(i);
            JSONObject item = new JSONObject();
            try {
                for (String key : device.keySet()) {
                    // Each Bundle key becomes a JSON member with the same name and value.
                    item.put(key, device.get(key));
                }
            } catch (Exception e) {
                LogUtils.error("H5Activity", "device not shown: " + e.getMessage());
            }
            array.put(item);
        }
        return array;
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
