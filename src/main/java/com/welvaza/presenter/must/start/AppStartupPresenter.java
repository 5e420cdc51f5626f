/*
 * Runs the launch screen in a fixed order: device safety checks, a phone permission request, then
 * guide pages, a splash advert, or a delayed jump to the main or Goin screen. Delayed jumps are
 * posted to a WeakHandler and routed in onMessage; onDestroy clears pending messages so none fire
 * after teardown. Shared flags choose the path. isWarmBoot, read from the launch intent, makes
 * scheduleNavigation just finish the activity when AppConfig.featureEnabled. isResumed makes the
 * second of onResume or onStartRequested navigate at once. isStartupDone turns runSafetyChecks
 * into a no-op.
 */
package com.welvaza.presenter.must.start;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.permission.PermissionGroups;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.NetworkUtils;
import com.framework.safe.check.SafetyChecker;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.start.AppStartupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the application startup screen.
 */
public class AppStartupPresenter extends BasePresenter implements WeakHandler.MessageListener,
    AppStartupViewContract.IAppPresenter {

    /**
     * Set only by markStartupDone. Once it is true, runSafetyChecks returns at once, so the checks
     * and the permission prompt are not repeated.
     */
    private boolean isStartupDone = false;
    /**
     * Copied from the is_warm_boot intent extra in runSafetyChecks, defaulting to false.
     */
    private boolean isWarmBoot = false;

    /**
     * Codes routed by onMessage. MAIN refreshes user info first when online, MAIN_OFFLINE opens
     * main directly, and GOIN opens the Goin screen.
     */
    private static final int MSG_LAUNCH_MAIN = 1;
    private static final int MSG_LAUNCH_MAIN_OFFLINE = 2;
    private static final int MSG_LAUNCH_GOIN = 3;

    /**
     * Holds the presenter weakly and delivers delayed messages back to onMessage.
     */
    private WeakHandler<AppStartupPresenter> handler = new WeakHandler<>(this);
    /**
     * Marks a resume or start request already seen. Whichever of onResume or onStartRequested
     * comes second calls scheduleNavigation(0). Example: onStartRequested finds false and sets
     * true, then onResume finds true and navigates. onPause clears the flag.
     */
    private boolean isResumed = false;

    @Override
    protected BaseModel createModel() {
        return createStartupModel();
    }

    public AppStartupPresenter(AppStartupViewContract.AppStartupView mView) {
        super(mView);
    }

    protected AppStartupModel createStartupModel() {
        return new AppStartupModel();
    }

    /**
     * The flag is tested before it is set, so the very first resume only records itself; a repeat
     * resume without a pause between also navigates.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if (isResumed) {
            scheduleNavigation(0);
        }
        isResumed = true;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        isResumed = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Pending delayed launches are dropped before teardown so none can start an activity from
        // a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy(owner);
        System.gc();
    }

    @Override
    public void onMessage(Message msg) {
        // The network is checked again at delivery time, because the state may have changed during
        // the delay. If offline, main opens without refreshing user info.
        if (msg.what == MSG_LAUNCH_MAIN) {
            if (NetworkUtils.isNetworkAvailable()) {
                fetchUserInfo();
            } else {
                launchMainActivity();
            }
        } else if (msg.what == MSG_LAUNCH_MAIN_OFFLINE) {
            launchMainActivity();
        } else if (msg.what == MSG_LAUNCH_GOIN) {
            launchGoinActivity();
        }
    }

    /**
     * Hides the splash advert before entering the app; used after an advert loads and on warm
     * boots with the feature on.
     */
    private void showContent() {
        ((AppStartupViewContract.AppStartupView) mView).hideSplashAd();
        ((AppStartupViewContract.AppStartupView) mView).enterApp();
    }

    /**
     * Mirrors onResume: navigates if a resume was already seen, otherwise only sets the flag so
     * the next onResume navigates.
     */
    @Override
    public void onStartRequested() {
        if (isResumed) {
            scheduleNavigation(0);
        } else {
            isResumed = true;
        }
    }

    /**
     * Looks up drawables named guide_pic1, guide_pic2 and so on by name, stopping at the first one
     * getIdentifier reports as 0. Numbering must therefore be contiguous: with guide_pic1,
     * guide_pic2 and guide_pic4, only the first two are returned. Returns null rather than an
     * empty list when guide_pic1 is absent, and navigateNextScreen reads that as no guide.
     */
    public List<Integer> loadGuidePictures() {
        String pkgName = UHomeInitializer.getContext().getPackageName();
        int i = 1;
        List<Integer> picIds = null;
        while (true) {
            String picName = "guide_pic" + i;
            int picId = UHomeInitializer.getContext().getResources().getIdentifier(picName,
                "drawable", pkgName);
            if (picId == 0) {
                break;
            }
            if (picIds == null) {
                picIds = new ArrayList<>();
            }
            picIds.add(picId);
            i += 1;
        }
        return picIds;
    }

    /**
     * With the feature on, a warm boot only finishes this activity. With a stored account name and
     * password and a network connection, a privacy version code equal to "1" posts MAIN and any
     * other code posts GOIN. With credentials but no network it posts MAIN_OFFLINE. Without
     * credentials it always posts GOIN. Every message waits delayMillis.
     */
    @Override
    public void scheduleNavigation(long delayMillis) {
        if (AppConfig.featureEnabled && isWarmBoot) {
            ((AppStartupViewContract.AppStartupView) mView).getActivity().finish();
            return;
        }
        if (AppConfig.featureEnabled && isResumed) {
            ((AppStartupViewContract.AppStartupView) mView).showSplashAd();
        }
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.accountName) && !TextUtils.isEmpty(userInfo.password)) {
            if (NetworkUtils.isNetworkAvailable()) {
                String code = UHomeCommonPreferences.getInstance().getPrivacyVersionCode();
                if ("1".equals(code)) {
                    handler.sendEmptyMessageDelayed(MSG_LAUNCH_MAIN, delayMillis);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_LAUNCH_GOIN, delayMillis);
                }
            } else {
                handler.sendEmptyMessageDelayed(MSG_LAUNCH_MAIN_OFFLINE, delayMillis);
            }
        } else {
            handler.sendEmptyMessageDelayed(MSG_LAUNCH_GOIN, delayMillis);
        }
    }

    @Override
    public void markStartupDone() {
        isStartupDone = true;
    }

    @Override
    public void markGuideShown() {
        UHomeCommonPreferences.getInstance().setNeedGuide(false);
    }

    /**
     * Zeroes the advert interval, then requests the start advert by its API code. Data shows
     * content; an error or failed request falls back to scheduleNavigation(0).
     */
    private void requestStartAdvert() {
        UHomeCommonPreferences.getInstance().setAdvertIntervalTime(0);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", TxAdvertConfig.AD_ID_START_POP.getApiCode());
        ((AppStartupModel) mModel).requestTxAdvert(params, new ResultCallback() {
            @Override
            public void onDataResult(Object obj, String message) {
                showContent();
            }

            @Override
            public void onResultError(int code, String message) {
                scheduleNavigation(0);
            }

            @Override
            public void onRequestFailed(int exceptionType, String error) {
                scheduleNavigation(0);
            }
        });
    }

    /**
     * Reached only from MSG_LAUNCH_MAIN while online. Success records login success and opens
     * main. A server error or message shows that text and opens Goin. A failed request opens Goin
     * with no dialog.
     */
    private void fetchUserInfo() {
        ((AppStartupViewContract.AppStartupView) mView).showLoadingMessage("");
        ((AppStartupModel) mModel).getUserInfo(new CollectionResultCallback<UserInfo>() {
            @Override
            public void onDataResult(UserInfo userInfo) {
                UHomeCommonPreferences.getInstance().setLoginSuccess(true);
                launchMainActivity();
            }

            @Override
            public void onResultError(int code, String message) {
                ((AppStartupViewContract.AppStartupView) mView).showMessageDialog(TextUtils.
                        isEmpty(message) ? "" : message);
                launchGoinActivity();
            }

            @Override
            public void onMessageResult(String message) {
                ((AppStartupViewContract.AppStartupView) mView).showMessageDialog(TextUtils
                        .isEmpty(message) ? "" : message);
                launchGoinActivity();
            }

            @Override
            public void onRequestFailed(int exceptionType, String msg) {
                launchGoinActivity();
            }
        });
    }

    /**
     * Starts the target by intent action and finishes this activity so Back does not return to the
     * launch screen.
     */
    private void launchGoinActivity() {
        Intent intent = new Intent("com.hdwy.uhome.action.GOIN");
        ((AppStartupViewContract.AppStartupView) mView).getActivity().startActivity(intent);
        ((AppStartupViewContract.AppStartupView) mView).getActivity().finish();
    }

    private void launchMainActivity() {
        Intent intent = new Intent("com.hdwy.uhome.action.MAIN");
        ((AppStartupViewContract.AppStartupView) mView).getActivity().startActivity(intent);
        ((AppStartupViewContract.AppStartupView) mView).getActivity().finish();
    }

    /**
     * The warm-boot flag is read before anything else, since later navigation depends on it. The
     * integrity, emulator and root checks each show a warning and stop on failure. Only a device
     * passing all three reaches requestPermissions.
     */
    @Override
    public void runSafetyChecks() {
        if (isStartupDone) {
            return;
        }
        if (((AppStartupViewContract.AppStartupView) mView).getActivity().getIntent() != null) {
            isWarmBoot = ((AppStartupViewContract.AppStartupView) mView).getActivity().getIntent()
                .getBooleanExtra("is_warm_boot", false);
        }
        if (!SafetyChecker.checkIntegrity(((AppStartupViewContract.AppStartupView) mView).getActivity(), "")) {
            ((AppStartupViewContract.AppStartupView) mView).showSecurityWarning("");
            return;
        }
        if (SafetyChecker.isEmulator(((AppStartupViewContract.AppStartupView) mView).getActivity())) {
            ((AppStartupViewContract.AppStartupView) mView).showSecurityWarning("请勿在模拟器上运行此应用");
            return;
        }
        if (SafetyChecker.isRooted()) {
            ((AppStartupViewContract.AppStartupView) mView).showRootWarning("检测到设备已被root，存在安全风险");
            return;
        }
        requestPermissions();
    }

    /**
     * Asks for READ_PHONE_STATE merged with the PHONE group. If granted, it calls
     * createDirAndNoMediaFile and continues to navigateNextScreen; if denied, it finishes the
     * activity.
     */
    @Override
    public void requestPermissions() {
        PermissionUtils.permission(PermissionGroups.merge(new String[] {"android.permission" +
            ".READ_PHONE_STATE"}, new String[][] {PermissionGroups.Group.PHONE})).callback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                AppInitializer.createDirAndNoMediaFile();
                navigateNextScreen();
            }

            @Override
            public void onDenied() {
                ((AppStartupViewContract.AppStartupView) mView).getActivity().finish();
            }
        }).request();
    }

    /**
     * If the guide flag is set, guide pages are shown when any guide_pic drawable exists, else
     * navigation follows after 1000 ms. If the guide is off and the feature is on, warm boots go
     * straight to content and cold boots fetch the start advert. If both are off, navigation
     * follows after 1000 ms.
     */
    private void navigateNextScreen() {
        if (UHomeCommonPreferences.getInstance().isNeedGuide()) {
            List<Integer> picIds = loadGuidePictures();
            if (picIds != null) {
                ((AppStartupViewContract.AppStartupView) mView).showGuidePages(picIds);
            } else {
                scheduleNavigation(1000);
            }
        } else if (AppConfig.featureEnabled) {
            if (isWarmBoot) {
                showContent();
            } else {
                requestStartAdvert();
            }
        } else {
            scheduleNavigation(1000);
        }
        // Runs after whichever branch above was taken, saving the launch intent's data string
        // through setTurnToActivity.
        Intent intent = ((AppStartupViewContract.AppStartupView) mView).getActivity().getIntent();
        if (intent != null) {
            UHomeCommonPreferences.getInstance().setTurnToActivity(intent.getDataString());
        }
    }
}
