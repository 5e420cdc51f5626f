/*
 * Application class that starts a different set of SDKs in each process. startApplication looks up
 * the current process name by pid. The main process (name equal to the package) gets the full set.
 * The ":remote", ":pushcore" and ":dexopt" processes each get one initializer. The class also
 * gives the framework the API base domain, the OkHttp builder and the download settings, and
 * releases resources in terminateApp. Static state is shared across the class: the start-ad flag,
 * the location client handed out by getLocationClient, and the listener list that is called when
 * the app goes to the background.
 */
package com.welvaza.model.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.framework.download.DownloadManager;
import com.framework.download.DownloadConfig;
import com.framework.lib.application.AppInitializer;
import com.framework.lib.net.NetClient;
import com.framework.lib.net.cookie.PersistentCookieJar;
import com.framework.lib.storage.StoragePaths;
import okhttp3.OkHttpClient;
import com.framework.safe.monitor.SafeMonitor;
import com.framework.view.refresh.PullToRefreshBase;
import com.branoro.msmartsdk.h5.MSmartEntry;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.smtt.sdk.QbSdk;
import com.welvaza.baselib.base.UhomeBaseApplication;
import com.welvaza.baselib.callback.ActivityListener;
import com.raltero.analysis.core.AnalysisCore;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.view.layout.UHomeFooterLoadingLayout;
import com.welvaza.baselib.view.layout.UHomeHeaderLayout;
import com.welvaza.model.R;
import com.welvaza.model.base.db.UHomeDBHelper;
import com.welvaza.model.base.location.LocationService;
import com.welvaza.model.base.notice.TagAliasOperatorHelper;
import com.welvaza.model.base.umeng.UmengUtil;
import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UHomeInitializer extends UhomeBaseApplication {

    //应用切换到后台时回调的监听集合
    private List<ActivityListener> mActivityLifecycleCallbackListenerList;

    /**
     * Casts the base class's per-class instance lookup to this type.
     */
    public static UHomeInitializer getInstance() {
        return (UHomeInitializer) getInstance(UHomeInitializer.class);
    }

    @Override
    protected void startApplication() {
        super.startApplication();
        // A null name means the pid was not found among the running processes. In that case
        // nothing below runs in this process.
        String processName = getProcessName(getContext(), android.os.Process.myPid());
        Log.e("HHSJHHSJ", "process name : " + processName);
        if (processName == null) {
            return;
        }
        // Secondary processes are recognised by the package name plus a suffix, for example
        // "<package>:remote". Any name that matches none of these gets no initialization.
        if (processName.equals(getContext().getPackageName())) {
            // default : 运行在主进程上
            // 初始化多分包
            initDexConfig();
            // 初始化各种 SDK
            initDensity(); //计算屏幕密度
            // In the main process each init step below catches its own exceptions, except
            // initAnalysisSdk. That one has no try block, so an exception thrown there leaves
            // startApplication early and skips every step after it.
            initDB();
            initUmeng();
            initMSmart();
            initAnalysisSdk();
            intiWebSetting();
            initYouZanSDk();

            initRefreshView();      //初始化刷新控件
            // Marks this as a new main-process start, so appIsNewInstance returns true until
            // something resets the flag.
            setAppIsShowStartAd(true);  //主进程创建后，标记首页加载广告页

            initTxAdvert();
            initAppLifecycleCallback(); //前后台切换提示

            // Location, push and X5 init also run in the main process, not only in their own
            // processes.
            initLocation();
            initJPush();

            initQb();
        } else if (processName.equals(getContext().getPackageName() + ":remote")) {
            // 运行在 remote 进程上
            initLocation();
        } else if (processName.equals(getContext().getPackageName() + ":pushcore")) {
            // 自定义：运行在 pushcore 进程上
            initJPush();
        } else if (processName.equals(getContext().getPackageName() + ":dexopt")) {
            // 自定义：运行在 dexopt 进程上
            initQb();
        }
    }

    /**
     * Scans the running app processes for the given pid and returns its name. It returns null if
     * the ActivityManager is unavailable, if the list is null or empty, or if no entry matches.
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        if (runningApps.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    //======================================================================================
    /**
     * 初始化腾讯广告联盟的 SDK
     */
    private void initTxAdvert()
    {
        // The ad SDK is only initialized when the config flag is on.
        if (AppConfig.featureEnabled)
        {
            // 初始化 SDK
            GDTADManager.getInstance().initWith(getContext(), "");
        }
    }
    /**
     * Static, so it is shared across the process. Only startApplication sets it here, to true, in
     * the main process.
     */
    public static boolean APP_IS_SHOW_START_AD;   //是否是新的启动进程
    public static boolean appIsNewInstance()
    {
        return APP_IS_SHOW_START_AD;
    }
    public static void setAppIsShowStartAd(boolean appIsShowStartAd){
        try {
            APP_IS_SHOW_START_AD = appIsShowStartAd;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the listener list with a new empty one. Listeners added through
     * addOneActivityLifecycleCallbackListener before this runs are therefore dropped.
     */
    private void initAppLifecycleCallback()
    {
        mActivityLifecycleCallbackListenerList = new ArrayList<ActivityListener>();

        //监听应用前后台切换
        SafeMonitor.init((Application) getContext(), new SafeMonitor.ActivityCallback() {
            @Override
            public void onBack(Activity activity) {
                // On each background switch the app name is shown in a toast. Then every non-null
                // listener gets onActivityReady with that activity.
                Toast.makeText(activity, "温馨提示："+AppInitializer.getContext().getResources().getString(R.string.app_name) + "已切换到后台", Toast.LENGTH_SHORT).show();
                if (mActivityLifecycleCallbackListenerList != null && mActivityLifecycleCallbackListenerList.size() > 0) {
                    for (ActivityListener onResumeListener : mActivityLifecycleCallbackListenerList) {
                        if (onResumeListener != null) {
                            onResumeListener.onActivityReady(activity);
                        }
                    }
                }
            }

            // A return to the foreground triggers nothing.
            @Override
            public void onFront(Activity activity, long s) {
            }
        }, true);
    }

    /**
     * 初始化 QB
     */
    private void initQb()
    {
        // Because the callback is null, nobody is told whether the X5 kernel init succeeded.
        try {
            /**
             * 第一个参数：上下文
             * 第二个参数: TBS内核初始化的回调
             */
            QbSdk.initX5Environment(getContext(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initYouZanSDk()
    {
        try {
            if (!TextUtils.isEmpty("")){
                YouzanSDK.init(getContext(),"",new YouZanSDKX5Adapter());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These two TBS settings are passed to QbSdk in the main process before initQb runs at the end
     * of startApplication.
     */
    private void intiWebSetting()
    {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initMSmart()
    {
        try {
            // init SDK
            MSmartEntry.getInstance().initSDK(getContext(), "YOUR_MSMART_APP_ID", "YOUR_MSMART_APP_KEY", "7");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUmeng()
    {
        try {
            UmengUtil.setLogEnabled(this.isDebug());	//需在init之前使用
            UmengUtil.init(getContext(), 1, "");
            // Pages are collected automatically instead of being recorded by hand.
            UmengUtil.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push runs in debug mode to match the build, and notifications use the app logo.
     */
    private void initJPush()
    {
        try {
            TagAliasOperatorHelper.initJpush(this.isDebug());
            TagAliasOperatorHelper.modifyJpushNotificationStyle(R.drawable.app_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDensity() {
        try {
            // 计算屏幕密度
            ScreenUtils.init(this.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDexConfig() {
        try {
            MultiDex.install(this.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling getInstance creates the database helper right away. terminateApp later closes that
     * same instance.
     */
    private void initDB() {
        try {
            UHomeDBHelper.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int mRefreshLoadingAnimType = 0;
    /**
     * Set by initLocation in the main and ":remote" processes and cleared to null by terminateApp.
     */
    private static LocationService mLocationClient;
    private void initLocation() {
        try {
            mLocationClient = new LocationService(this.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRefreshView() {
        try {
            //设置通用的下拉刷新和加载更多动画
            PullToRefreshBase.setHeaderAndFooter(UHomeHeaderLayout.class, UHomeFooterLoadingLayout.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relative paths given to url() in the request classes are resolved against this domain.
     */
    @Override
    protected String getBaseDomain() {
        return AppConfig.apiBaseUrl;
    }

    @Override
    public OkHttpClient.Builder initOkHttpClientBuilder() {
        // A new builder is made on each call. The four timeouts, each 10 * 1000 = 10000, are set
        // as NetClient defaults rather than on this builder.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        /** 设置超时时长 */
        NetClient.setDefaultTimeouts(10 * 1000, 10 * 1000, 10 * 1000, 10 * 1000);
        /** 允许重发 */
        NetClient.setRetryOnFailure(builder, true);
        /** 不允许跳转 */
        NetClient.setFollowRedirects(builder, false);
        /** 设置 Cookie */
        NetClient.addInterceptor(builder, new PersistentCookieJar());
        // Debug builds log traffic. Release builds instead turn off proxy use.
        if (isDebug()) {
            /** Debug 包下：添加日志拦截器 */
            NetClient.addLoggingInterceptor(builder);
        } else {
            /** Release 包下：禁用代理 */
            NetClient.disableProxy(builder);
        }
        return builder;
    }

    @Override
    public void initDownloadConfig() {
        // Connect and read timeouts are both 10 * 1000 = 10000. Debug mode is on in every build.
        // Files go into the "ahhdwy" folder under the shared downloads path.
        DownloadConfig.Builder builder = DownloadConfig.newBuilder();
        //连接超时时间
        builder.setConnectTimeout(10 * 1000);
        //读取超时时间
        builder.setReadTimeout(10 * 1000);
        //开启调试模式
        builder.setDebug(true);
        //设置文件保存的文件夹
        builder.setFolderName("ahhdwy");
        //设置保存路径
        builder.setSavePath(StoragePaths.getDownloadsPath());
        //构建下载配置信息
        DownloadConfig downloadConfig = builder.build();
        //初始化下载管理器
        DownloadManager.init(getContext(), downloadConfig);
    }

    @Override
    public void terminateApp() {
        // The location client is stopped without a null check, so initLocation must have run in
        // this process first.
        mLocationClient.stop();
        mLocationClient = null;
        UHomeDBHelper.getInstance().close();
        UmengUtil.onKillProcess(getContext());
        DownloadManager.release();

        SafeMonitor.destroy((Application) getContext());
    }

    /**
     * If no shared client exists, a new LocationService is returned each time. It is not stored,
     * so later calls will not get the same object.
     */
    public static LocationService getLocationClient() {
        if(mLocationClient!=null)
        {
            return mLocationClient;
        }
        return new LocationService(getContext());
    }

    /**
     * 添加一个应用切换到后台时回调的监听
     *
     * @param listener
     */
    public void addOneActivityLifecycleCallbackListener(ActivityListener listener) {
        // The list is created lazily, so listeners can be added even if initAppLifecycleCallback
        // has not run.
        if (mActivityLifecycleCallbackListenerList == null)
        {
            mActivityLifecycleCallbackListenerList = new ArrayList<ActivityListener>();
        }
        mActivityLifecycleCallbackListenerList.add(listener);
    }

    @Override
    public String getLogRootPath() {
        return super.getLogRootPath();
    }


    /**
     * Analytics is initialized first. Periodic uploads then start, sent to the same base URL the
     * API uses.
     */
    private void initAnalysisSdk()
    {
        AnalysisCore.getInstance().init(getContext(), null);
        AnalysisCore.getInstance().startPeriodicUpload(getContext(), AppConfig.apiBaseUrl);
    }
}
