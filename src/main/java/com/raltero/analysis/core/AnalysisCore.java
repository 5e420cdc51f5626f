/*
 * Collects page views, custom events and crash reports as JSON records, appends them to two log
 * files, and uploads those files from a background loop. init must run first: it sets the shared
 * config that the session logic and the upload loop need, and it installs the crash handler.
 * startPeriodicUpload then sets the report base URL and the context used by the response
 * callbacks. Session id, page timestamps and last page live in AnalysisStore, which both the event
 * builders and the session logic read and write. Every send is Base64-encoded, and this object
 * handles the response so that a success can delete what was sent.
 */
package com.raltero.analysis.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.storage.StoragePaths;
import com.raltero.analysis.crash.CrashHandler;
import com.raltero.analysis.net.AnalysisHttpClient;
import com.raltero.analysis.store.AnalysisStore;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.raltero.analysis.event.EventTypeEnum;
import com.raltero.analysis.util.DeviceInfo;
import com.raltero.analysis.util.ExtraInfo;
import com.raltero.analysis.model.AnalysisSdkConfig;
import com.raltero.analysis.upload.LogReporter;

import java.io.File;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalysisCore implements Cancelable {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile AnalysisCore instance;

    private Context context;

    /**
     * Static and null until init runs; while it is null the upload loop skips its check and
     * updateSession throws.
     */
    private static AnalysisSdkConfig sdkConfig;
    private static ExtraInfo extraInfo;
    /**
     * 30 000 ms, passed to the config constructor only when init receives a null config.
     */
    private long sessionIntervalMs = 30 * 1000;
    private String optLogFileName = "optlog.txt";
    private String errorLogFileName = "errorlog.txt";

    /**
     * Core size 2, max 5, 2 s keep-alive. Because the queue is an unbounded LinkedBlockingQueue,
     * the pool never grows past its two core threads. While the upload loop holds one of them,
     * page and session tasks share the other.
     */
    private final ThreadPoolExecutor executor;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "Framework lib Thread #" + mCount.getAndIncrement());
        }
    };

    private AnalysisCore() {
        executor = new ThreadPoolExecutor(
                2,
                5,
                2,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    public static AnalysisCore getInstance() {
        if (instance == null) {
            synchronized (AnalysisCore.class) {
                if (instance == null) {
                    instance = new AnalysisCore();
                }
            }
        }
        return instance;
    }

    /**
     * Throws on a null context. A null config falls back to one built from sessionIntervalMs.
     * Calling it again replaces the config, but the crash handler is installed only on the first
     * call.
     */
    public void init(Context context, AnalysisSdkConfig config) {

        if (context == null) {
            throw new IllegalArgumentException("Initializing SDK failed,context param should not be null!");
        }
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        if (config == null) {
            sdkConfig = new AnalysisSdkConfig(sessionIntervalMs);
        } else {
            sdkConfig = config;
        }
        //  开启crash
        CrashHandler.getInstance(context);
    }

    /**
     * Instance initializers run in declaration order, so optLogFileName and errorLogFileName are
     * already set here. Moving these lines above those fields would build paths ending in "null".
     */
    private String optLogPath = StoragePaths.getLogPath() + File.separator + optLogFileName;
    private String errorLogPath = StoragePaths.getLogPath() + File.separator + errorLogFileName;
    /**
     * Exact text of the last event upload; deleteSentOptLogs uses it to remove only what was sent.
     */
    private String sentOptLog;

    /**
     * The base URL is stored in a static field read by LogReporter.build, so it must be set before
     * the first request. The context kept here is the one the response callbacks use for
     * AnalysisStore and Toast.
     */
    public void startPeriodicUpload(Context context, String reportBaseUrl) {
        //***  注意:开启轮询前,记得设置上报的BaseUrl
        LogReporter.baseUrl = reportBaseUrl;
        this.context = context;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {

                        // Uploads once at least defaultInterval has passed since the last stored
                        // submit time. With a 30 000 ms interval and the last submit at 100 000,
                        // the first tick at or after 130 000 fires.
                        if ((null != sdkConfig) &&  ((System.currentTimeMillis() - AnalysisStore.getInstance(context).getRecentlySubmitMills()) >= sdkConfig.defaultInterval)) {

                            // Stamped before uploading, so a failed or slow request still waits a
                            // full interval before the next attempt.
                            AnalysisStore.getInstance(context).setRecentlySubmitMills(System.currentTimeMillis());
                            uploadOptLogs(context);
                            uploadErrorLogs(context);
                        }
                        // One-second poll. shutdownNow interrupts this sleep; the
                        // InterruptedException is caught below, which ends the loop.
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Interrupts running tasks, including the upload loop, and drops queued ones. The executor is
     * final, so this instance cannot restart it.
     */
    public void shutdown() {
        executor.shutdownNow();
    }

    //==============================================================================================
    //----------------------------非公开业务调用方法
    //==============================================================================================

    /**
     * 开启应用
     *
     * @param context context
     */
    public void onAppStart(final Context context) {
        // 记录会话
        recordSession(context);
    }

    /**
     * 记录会话
     *
     * @param context context
     */
    private void recordSession(final Context context) {

        // Runs on the pool; any exception, including the uninitialized-SDK one from updateSession,
        // is swallowed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The resume time is reset first; buildEventPayload later measures kpTime for
                    // page events from this stamp.
                    AnalysisStore.getInstance(context).updateOnResumePageTime();
                    updateSession(context);

                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 记录PageView事件
     *
     * @param context
     * @param data
     * @param pageName
     */
    public void trackPageView(Context context, JSONObject data, String pageName) {
        // 记录用户从某一页面停留的时长,并记录页面事件
        recordPageEvent(context, data, pageName);

    }

    /**
     * 退出应用
     *
     * @param context
     */
    public void onAppEnd(final Context context) {
        // 记录会话
        recordSession(context);
    }

    /**
     * 记录PageExit事件
     *
     * @param context
     * @param data
     * @param pageName
     */
    public void trackPageExit(Context context, JSONObject data, String pageName) {
        // 记录用户从进入某一页面到退出此页面的时长,并记录页面事件
        recordPageEvent(context, data, pageName);
    }

    /**
     * 记录用户从进入某一页面到退出此页面的时长,并记录页面事件
     *
     * @param context
     * @param data
     * @param pageName
     */
    private void recordPageEvent(final Context context, final JSONObject data, final String pageName) {
        // Page start and page exit both end here, so both are saved as PAGE_EVENT records named
        // after the page.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Because lastPage is set before saveEvent, the saved record's lastPage field
                    // holds this same page name. Refreshing recentlyMills keeps the current
                    // session alive while page events keep arriving within the interval.
                    AnalysisStore.getInstance(context).setLastPage(pageName);
                    AnalysisStore.getInstance(context).setRecentlyMills(System.currentTimeMillis());
                    saveEvent(context, data, EventTypeEnum.PAGE_EVENT, pageName, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the record, merges caller data into its evt object, and appends it as one JSON string
     * to the event log. Failures are printed and the event is dropped.
     */
    private void saveEvent(Context context, JSONObject data, EventTypeEnum eventTypeEnum, String eventName, JSONObject extra) {
        try {
            JSONObject log = buildEventPayload(context, eventTypeEnum, eventName, extra);
            // Null when buildEventPayload failed before storing evt; with non-null data the put
            // below then throws and is caught.
            JSONObject evt = log.optJSONObject("evt");
            if (data != null) {
                Iterator<String> it = data.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Every value is stored as a string. A data key equal to a built field such as
                    // evtName replaces that field.
                    evt.put(key, data.optString(key, ""));
                }
            }

            AnalysisStore.getInstance(context).appendJsonToFile(optLogPath, log.toString());

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 记录事件
     *
     * @param context
     * @param data
     */
    public void trackEvent(Context context, JSONObject data, BehaviorsEventEnum eventName, JSONObject extra) {
        // Runs on the caller's thread, unlike page events. eventName must not be null, since
        // value() is read before saveEvent's try.
        saveEvent(context, data, EventTypeEnum.OPT_EVENT, eventName.value(), extra);
    }

    /**
     * 记录Error事件
     */
    public void recordError(Context context, String digest, String stackTrace) {
        // Writes synchronously on the caller's thread, which matters when called from the crash
        // handler just before the process ends. Failures are silently ignored.
        try {
            JSONObject log = buildErrorPayload(context, digest, stackTrace);
            AnalysisStore.getInstance(context).appendJsonToFile(errorLogPath, log.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 更新会话
     *
     * @param context
     */
    private void updateSession(Context context) {
        // Fires only when init has not run; recordSession's catch swallows it.
        if (sdkConfig == null) {
            throw new IllegalArgumentException("please initialize SDK !");
        }
        AnalysisStore analysisStore = AnalysisStore.getInstance(context);
        Long currentTime = System.currentTimeMillis();
        // A new UUID session starts once the gap reaches the interval. With a 30 000 ms interval,
        // the last page event at 10 000 and the app resumed at 45 000, the gap is 35 000, so a new
        // id is stored and the timestamp reset.
        if (currentTime - analysisStore.getRecentlyMills() >= sdkConfig.defaultInterval) {
            String sessionCode = UUID.randomUUID().toString();
            analysisStore.setSessionId(sessionCode);
            analysisStore.setRecentlyMills(currentTime);

        }
    }

    /**
     * Builds { evt: {...}, pf: package + "_a" }. If any step throws, for example package lookup,
     * the caught exception leaves log holding only what was already put, often nothing.
     */
    private JSONObject buildEventPayload(Context context, EventTypeEnum eventTypeEnum, String eventName, JSONObject extra) {

        JSONObject evt = new JSONObject();
        JSONObject log = new JSONObject();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            evt.put("evtType", eventTypeEnum.value());// 事件类型
            evt.put("evtName", eventName);// 事件名称
            // id and ssCode both carry the same stored session id.
            evt.put("id", AnalysisStore.getInstance(context).getSessionId());// session id
            evt.put("dvcCode", DeviceInfo.getDeviceCode(context));// 设备标识符
            evt.put("dvcType", DeviceInfo.getDeviceType(context));// 设备类型
            evt.put("dvcBrd", Build.BRAND);// 设备品牌
            evt.put("dvcVer", Build.MODEL);// 设备型号
            evt.put("dvcSys", "2");// 系统类型 2 - 安卓
            evt.put("dvcSysVer", Build.VERSION.SDK_INT);// 操作系统版本
            evt.put("pfVer", packageInfo.versionName);// APP版本
            evt.put("network", DeviceInfo.getNetworkType(context));// 网络信息
            evt.put("ssCode", AnalysisStore.getInstance(context).getSessionId());// 会话编号
            evt.put("startTime", System.currentTimeMillis());

            // 持续时间(毫秒)
            if (eventTypeEnum.value() == EventTypeEnum.PAGE_EVENT.value()) {
                // Page dwell time: now minus the resume stamp set by recordSession. For example, a
                // resume at 5 000 and an event at 12 000 give 7 000. Other event types always
                // report 0.
                evt.put("kpTime", System.currentTimeMillis() - AnalysisStore.getInstance(context).getOnResumePageTime());
            } else {
                evt.put("kpTime", 0);
            }

            evt.put("lastPage", AnalysisStore.getInstance(context).getLastPage());// 上一页名称
            JSONObject target;
            // A null extra is replaced by an empty object, so every ext field below becomes "".
            if (extra == null) {
                target = new JSONObject();
            } else {
                target = extra;
            }
            // Only keys ext1 to ext15 are copied from extra, as strings; any other key in extra is
            // ignored.
            evt.put("ext1", target.optString("ext1", ""));// 拓展字段1
            evt.put("ext2", target.optString("ext2", ""));// 拓展字段2
            evt.put("ext3", target.optString("ext3", ""));// 拓展字段3
            evt.put("ext4", target.optString("ext4", ""));// 拓展字段4
            evt.put("ext5", target.optString("ext5", ""));// 拓展字段5
            evt.put("ext6", target.optString("ext6", ""));// 拓展字段6
            evt.put("ext7", target.optString("ext7", ""));// 拓展字段7
            evt.put("ext8", target.optString("ext8", ""));// 拓展字段8
            evt.put("ext9", target.optString("ext9", ""));// 拓展字段9
            evt.put("ext10", target.optString("ext10", ""));// 拓展字段10
            evt.put("ext11", target.optString("ext11", ""));// 拓展字段11
            evt.put("ext12", target.optString("ext12", ""));// 拓展字段12
            evt.put("ext13", target.optString("ext13", ""));// 拓展字段13
            evt.put("ext14", target.optString("ext14", ""));// 拓展字段14
            evt.put("ext15", target.optString("ext15", ""));// 拓展字段15

            log.put("evt", evt);
            log.put("pf", packageInfo.packageName + "_a");

        } catch (Exception e) {

        }

        return log;
    }

    /**
     * Same device fields as event records, but with no type, name, page or session-code fields.
     * createTime replaces startTime.
     */
    private JSONObject buildErrorPayload(Context context, String digest, String stackTrace) {

        JSONObject evt = new JSONObject();
        JSONObject log = new JSONObject();
        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            evt.put("id", AnalysisStore.getInstance(context).getSessionId());// session id
            evt.put("dvcCode", DeviceInfo.getDeviceCode(context));// 设备标识符
            evt.put("dvcType", DeviceInfo.getDeviceType(context));// 设备类型
            evt.put("dvcBrd", Build.BRAND);// 设备品牌
            evt.put("dvcVer", Build.MODEL);// 设备型号
            evt.put("dvcSys", "2");// 系统类型 2 - 安卓
            evt.put("dvcSysVer", Build.VERSION.SDK_INT);// 操作系统版本
            evt.put("pfVer", packageInfo.versionName);// APP版本
            evt.put("network", DeviceInfo.getNetworkType(context));// 网络信息
            evt.put("createTime", System.currentTimeMillis());

            String orginDigest = digest;
            String orginStackTrace = stackTrace;
            // Null or empty digest and stack trace are stored unchanged; other text is UTF-8
            // Base64 without line breaks, so "ab" becomes "YWI=".
            if (!TextUtils.isEmpty(digest)) {
                orginDigest = new String(Base64.encode(digest.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
            }
            if (!TextUtils.isEmpty(stackTrace)) {
                orginStackTrace = new String(Base64.encode(stackTrace.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
            }
            evt.put("digest", orginDigest);
            evt.put("stacktrace", orginStackTrace);

            log.put("evt", evt);
            log.put("pf", packageInfo.packageName + "_a");

        } catch (Exception e) {

        }

        return log;
    }

    private void uploadOptLogs(Context context) {

        // The whole file is sent in one request; an empty or unreadable file sends nothing.
        String json = AnalysisStore.getInstance(context).readFile(optLogPath);

        if (!TextUtils.isEmpty(json)) {
            sentOptLog = json;
            postOptLog(json);
        }
    }

    private void uploadErrorLogs(Context context) {

        // No snapshot is kept for error logs; a success deletes the whole error file.
        String json = AnalysisStore.getInstance(context).readFile(errorLogPath);
        if (!TextUtils.isEmpty(json)) {
            postErrorLog(json);
        }
    }

    private void postOptLog(String logString) {

        try {
            JSONObject params = new JSONObject();
            // The file text goes as UTF-8 Base64 in the single "val" field. This instance is
            // passed as the request owner, and its result callbacks below act on the response.
            params.put("val", new String(Base64.encode(logString.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8"));
            RequestFactory.createNetRequestSimple(this, AnalysisHttpClient.sharedInstance(), LogReporter.eventActionId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void postErrorLog(String logString) {
        try {
            JSONObject params = new JSONObject();
            params.put("val", new String(Base64.encode(logString.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8"));
            RequestFactory.createNetRequestSimple(this, AnalysisHttpClient.sharedInstance(), LogReporter.errorActionId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the uploaded records; records appended since the upload read the file stay.
     */
    private void deleteSentOptLogs() {
        // Synchronized on the store so the read, check and rewrite happen as one step against
        // other code locking the same store.
        AnalysisStore store = AnalysisStore.getInstance(context);
        synchronized (store) {
            String json = store.readFile(optLogPath);
            // Skips when nothing was recorded as sent, which also keeps substring away from an
            // empty string. It also skips when the file no longer begins with the sent text minus
            // its last character. For example, sent "[a,b]" gives "[a,b", which still prefixes
            // "[a,b,c]" after one more append.
            if (TextUtils.isEmpty(sentOptLog) || !json.startsWith(sentOptLog.substring(0, sentOptLog.length() - 1))) {
                return;
            }
            try {
                JSONArray all = new JSONArray(json);
                int sent = new JSONArray(sentOptLog).length();
                // Both texts are parsed as JSON arrays. With 2 sent of 3 stored, the file is
                // deleted and only index 2 is appended back.
                store.deleteFile(optLogPath);
                for (int i = sent; i < all.length(); i++) {
                    store.appendJsonToFile(optLogPath, all.getJSONObject(i).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求结果处理
     *
     * @param iRequest  iRequest
     * @param iResponse iResponse
     */
    @Override
    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {

        // Result code 0 counts as success; the action id tells which log file the request carried.
        int actionId = iRequest.getActionId();
        // 请求成功
        if (iResponse.getResultCode() == 0) {
            if (actionId == LogReporter.eventActionId) {
                if (!TextUtils.isEmpty(optLogPath)) {
                    deleteSentOptLogs();
                }
            } else if (actionId == LogReporter.errorActionId) {
                if (!TextUtils.isEmpty(errorLogPath)) {
                    AnalysisStore.getInstance(context).deleteFile(errorLogPath);
                }
            }
        } else {

            // Context comes from startPeriodicUpload, so a response before that call has no
            // context to show on.
            Toast.makeText(context, iResponse.getResultDesc(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 请求失败处理
     *
     * @param iRequest  iRequest
     * @param iResponse iResponse
     */
    @Override
    public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
        // Transport failure: the file is kept and resent on the next interval.
        Toast.makeText(context, iResponse.getResultDesc(), Toast.LENGTH_LONG).show();
    }

}
