/*
 * Application-wide setup and resource access built around one static instance: constructing any
 * subclass stores it as the current initializer, and init stores the Application and then runs
 * startApplication. Startup wires up popups, MMKV, the subclass's download config and base domain,
 * and the crash handler, and it routes RxJava's undeliverable errors to that handler. The static
 * helpers resolve drawables, colors, strings and dimensions through the stored Application, so
 * they give usable values only after init; each treats an id of 0 or less as absent. Subclasses
 * supply the download setup, the base domain, the OkHttp builder and the exit hook.
 */
package com.framework.lib.application;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.framework.lib.log.CrashHandler;
import com.framework.lib.log.Logger;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.popup.base.PopupManager;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.FileUtils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * <pre>
 *     desc  : 初始化
 * </pre>
 */
public abstract class AppInitializer {
    /**
     * Set by the constructor, so the most recently constructed instance is the one every static
     * lookup returns.
     */
    private static volatile AppInitializer mInitializer;
    private static Application mContext;
    /**
     * False until openDebug() is called; startApplication reads it to choose MMKV's log level, so
     * openDebug must come before init to get debug logging.
     */
    private static boolean IS_DEBUG;

    public AppInitializer() {
        mInitializer = this;
    }

    public static AppInitializer getInternalGetInstance() {
        return mInitializer;
    }

    public static AppInitializer getInstance(Class<? extends AppInitializer> cls) {
        if (mInitializer == null) {
            synchronized (AppInitializer.class) {
                if (mInitializer == null) {
                    try {
                        // The constructor assigns mInitializer, so the new object is already
                        // registered when it is returned. If reflection fails, the stack trace is
                        // printed and the method falls through to return mInitializer, which is
                        // still null.
                        return cls.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mInitializer;
    }

    /**
     * 初始化
     *
     * @param application context
     */
    public void init(Application application) {
        mContext = application;
        // mContext must be set first because startApplication and the getContext-based helpers
        // read it.
        startApplication();
    }

    protected void startApplication() {
        /*******************************
         *          popupwindow
         *******************************/
        PopupManager.getInstance().init(getContext());

        /*@@@@@@@@@@@@@@@@@@@@@@@@@
         *          MMKV
         *@@@@@@@@@@@@@@@@@@@@@@@@@*/
        MMKV.initialize(getContext());
        if (isDebug()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        } else {
            MMKV.setLogLevel(MMKVLogLevel.LevelError);
        }

        /***************************
         *          下载器
         ***************************/
        initDownloadConfig();

        /*=========================
         *          网络请求
         =========================*/
        ApiRequest.setBaseDomain(getBaseDomain());

        /**************************************
         *          崩溃日志捕获
         **************************************/
        CrashHandler.getInstance(mContext);

        /*
         * 为RxJavaPlugins设置全局错误监听，异常交给崩溃日志处理
         */
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Hands every error RxJava cannot deliver to the crash handler, tagged with the
                // thread that raised it.
                CrashHandler.getInstance(mContext).uncaughtException(Thread.currentThread(), throwable);
            }
        });
    }

    /**
     * 下载器初始化
     */
    public abstract void initDownloadConfig();

    /**
     * 网络请求base domain
     */
    protected abstract String getBaseDomain();

    /**
     * Application退出APP时的Api
     */
    protected abstract void terminateApp();

    /**
     * 用于创建app特定的文件夹
     */
    public static void createDir() {
        FileUtils.createOrExistsDir(StoragePaths.getFileRootPath());
        FileUtils.createOrExistsDir(StoragePaths.getApkPath());
        FileUtils.createOrExistsDir(StoragePaths.getLogPath());
        FileUtils.createOrExistsDir(StoragePaths.getImageCachePath());
        FileUtils.createOrExistsDir(StoragePaths.getAudioPath());
        FileUtils.createOrExistsDir(StoragePaths.getImageCompressPath());
        FileUtils.createOrExistsDir(StoragePaths.getDownloadsPath());
    }

    public static void createDirAndNoMediaFile() {
        createDir();
        // A .nomedia file in the root tells the Android media scanner to skip that folder and its
        // subfolders; createDir runs first so the folder exists.
        FileUtils.createOrExistsFile(StoragePaths.getFileRootPath() + File.separator + ".nomedia");
    }

    /**
     * 获取上下文
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取是否是开发环境
     */
    public static boolean isDebug() {
        return IS_DEBUG;
    }

    /**
     * 设置开发环境
     */
    public static void openDebug() {
        IS_DEBUG = true;
        Logger.getConfig().setLogEnabled(true).setConsoleEnabled(true);
    }

    /**
     * fileRoot路径（内部存储）
     */
    public String getFileRootPath() {
        return mContext.getFilesDir().getPath();
    }

    /**
     * cache路径（内部存储）
     */
    public String getCacheRootPath() {
        return mContext.getCacheDir().getPath();
    }

    /**
     * log日志路径（内部存储）
     */
    public String getLogRootPath() {
        // Returns the same internal files directory as getFileRootPath.
        return mContext.getFilesDir().getPath();
    }

    /**
     * 可共享路径（外部存储，不可用时为内部存储）
     */
    public String getShareRootPath() {
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the internal files directory is used.
        File externalFilesDir = getContext().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            return externalFilesDir.getPath();
        }
        return mContext.getFilesDir().getPath();
    }

    /**
     * okHttp初始化
     */
    public abstract OkHttpClient.Builder initOkHttpClientBuilder();

    /**
     * okHttp初始化 for glide
     */
    public OkHttpClient.Builder initOkHttpClientBuilderForGlide() {
        // Glide gets the same builder as regular requests unless a subclass overrides this.
        return initOkHttpClientBuilder();
    }

    /************************************************
     *                  资源工具方法集
     ************************************************/
    public static Drawable findDrawable(@DrawableRes int drawableId) {
        // Android resource ids are positive, so 0 or less is treated as no resource and yields
        // null without touching the context.
        if (drawableId <= 0) {
            return null;
        } else {
            return ContextCompat.getDrawable(getContext(), drawableId);
        }
    }

    public static Drawable findDrawableWithSet(@DrawableRes int drawableId) {
        if (drawableId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable != null) {
            // Bounds are set to the drawable's minimum size, so a 24x24 icon gets (0, 0, 24, 24);
            // a Drawable whose bounds are never set draws at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    public static Drawable findDrawableWithSet(@DrawableRes int drawableId, int width, int height) {
        if (drawableId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable != null) {
            // The bounds use the given size instead of the drawable's own, which stretches or
            // shrinks it when drawn.
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    /***使用应用上下文获取颜色，id无效时返回0*/
    @ColorInt
    public static int findColor(@ColorRes int colorId) {
        if (colorId <= 0) {
            return 0;
        } else {
            return ContextCompat.getColor(getContext(), colorId);
        }
    }

    /***使用应用上下文获取字符串，id无效时返回null*/
    public static String findString(@StringRes int stringId) {
        if (stringId <= 0) {
            return null;
        } else {
            return getContext().getString(stringId);
        }
    }

    /***使用应用上下文获取尺寸，id无效时返回0*/
    public static int findDimension(@DimenRes int dimenId) {
        if (dimenId <= 0) {
            return 0;
        } else {
            // getDimensionPixelSize rounds to whole pixels and gives at least 1 for a nonzero
            // dimension.
            return getContext().getResources().getDimensionPixelSize(dimenId);
        }
    }
}
