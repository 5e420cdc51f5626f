/*
 * Starts downloads and maps the task callbacks onto DownloadListener2. init installs a config and
 * creates the instance; getInstance also works before init, using the default config. download
 * builds a DownloadTask, links its start, finish, progress and result listeners to the caller's
 * listener, and returns the id from task.start. cancel and release go straight to TaskManager.
 */
package com.framework.download;

import android.content.Context;

import com.framework.download.core.TaskManager;
import com.framework.download.listener.DownloadListener2;
import com.framework.download.listener.FinishListener;
import com.framework.download.listener.RequestHandler;
import com.framework.download.listener.ResultListener;
import com.framework.download.listener.StartListener;
import com.framework.download.task.DownloadTask;
import com.framework.download.task.DownloadTaskBuilder;
import com.framework.download.utils.DownloadStore;
import com.framework.lib.util.FileUtils;

/**
 * 下载管理：下载url到目录，文件名取url的最后一段；回调在主线程
 */
public final class DownloadManager {

    private static volatile DownloadManager instance;

    private DownloadManager() {
    }

    /**
     * The config is installed before the instance is made; the context is not used.
     */
    public static void init(Context context, DownloadConfig config) {
        DownloadConfig.setInstance(config);
        getInstance();
    }

    /**
     * Works before init too, with the default DownloadConfig.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Downloads url into dirPath (null: the configured save path); tag is what cancel(tag)
     * matches. Returns the task id.
     */
    public int download(Object tag, String url, String dirPath, final DownloadListener2 listener) {
        // A null dirPath falls back to the configured save path, which is itself null unless it
        // was set.
        if (dirPath == null) {
            dirPath = DownloadConfig.getInstance().getSavePath();
        }
        // For example, a url ending in /files/app.apk saves as app.apk in dirPath.
        String fileName = FileUtils.getFileNameFromUrl(url);
        // Computed once here so onSuccess can report the full file path.
        final String path = DownloadStore.getPath(dirPath, fileName);
        // The tag set here is what cancel(tag) matches.
        DownloadTask task = new DownloadTaskBuilder(url, dirPath, fileName).setTag(tag).build();
        task.setStartListener(new StartListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }
        }).setFinishListener(new FinishListener() {
            @Override
            public void onFinished() {
                // The task's finish event is reported to the caller as onCancel.
                listener.onCancel();
            }
        }).setRequestHandler(new RequestHandler() {
            @Override
            public void onProgress(Progress progress) {
                listener.onProgress(progress);
            }
        });
        // The id comes from task.start; the result listener sends failures to onError and success
        // to onSuccess with the saved path.
        return task.start(new ResultListener() {
            @Override
            public void onFailed(DownloadError error) {
                listener.onError(error);
            }

            @Override
            public void onCompleted() {
                listener.onSuccess(path);
            }
        });
    }

    /**
     * Static, and does not need getInstance or init to have run.
     */
    public static void cancel(Object tag) {
        TaskManager.getInstance().cancel(tag);
    }

    /**
     * Cancels every running download.
     */
    public static void release() {
        // Goes through TaskManager.cancelAll and does not reset the instance or the config.
        TaskManager.getInstance().cancelAll();
    }
}
