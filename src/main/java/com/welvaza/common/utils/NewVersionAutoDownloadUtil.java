/*
 * Shows an update dialog for a VersionInfo and, when the user accepts, either downloads the APK
 * in-app with a progress dialog or opens a download page in the browser. The constructor registers
 * the object as a lifecycle observer when the activity supports it, builds the update dialog and
 * leaves showing it to the caller through getUpdateDialog. Download events update the progress
 * dialog and are forwarded to the caller's DownloadListener2. On destroy both dialogs are
 * dismissed and released.
 */
package com.welvaza.common.utils;

import android.app.Activity;
import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.Progress;
import com.framework.download.listener.DownloadListener2;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.IntentUtils;
import com.framework.view.dialog.DownloadProgressDialog;
import com.welvaza.baselib.BaselibResources;
import com.welvaza.baselib.view.dialog.UpdateDialog;
import com.welvaza.model.must.owner.model.VersionInfo;

/**
 * 描述：APP版本更新下载
 *  1. 监听生命周期，处理dialog
 *  2. 下载状态监听使用DownloadListener2
 */


public class NewVersionAutoDownloadUtil implements LifecycleObserver {

    /**
     * Created only when a download starts; it stays null until then and after destroy.
     */
    private DownloadProgressDialog progressDialog;

    private UpdateDialog updateDialog;

    public NewVersionAutoDownloadUtil(final Activity activity, final VersionInfo versionInfo, final DownloadListener2 listener) {

        // Only a LifecycleOwner activity triggers onDestroy automatically; otherwise the dialogs
        // are not released by this object.
        if (activity instanceof LifecycleOwner)
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);

        updateDialog = new UpdateDialog(activity, new UpdateDialog.UpdateListener() {
            @Override
            public void onUpdate() {
                // updateType 1 downloads in the app; any other value opens the download page in a
                // browser.
                if(versionInfo.updateType == 1) {
                    startDownload(activity, versionInfo.url, listener);
                }else{
                    activity.startActivity(IntentUtils.getBrowserIntent("http://download.example/android/download.html"));
                }
            }
        }, String.format(activity.getString(BaselibResources.Strings.version_code), versionInfo.versionName), versionInfo.message, versionInfo.must == 0 ? true : false);
    }

    /**
     * 开始下载APK
     */
    private void startDownload(final Activity activity, String url, final DownloadListener2 listener) {
        progressDialog = new DownloadProgressDialog(activity);
        progressDialog.show();

        // The download is keyed by this class name and saved under the APK storage path.
        DownloadManager.getInstance().download(NewVersionAutoDownloadUtil.class.getName(), url, StoragePaths.getApkPath(), new DownloadCallbackAdapter() {
            @Override
            public void onCancel() {
                // Cancel is passed straight to the caller's listener; success and error first
                // close the progress dialog when it is showing.
                listener.onCancel();
            }

            @Override
            public void onSuccess(String filePath) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                listener.onSuccess(filePath);
            }

            @Override
            public void onError(DownloadError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                listener.onError(error);
            }

            @Override
            public void onProgress(Progress progress) {
                // After onDestroy has released the dialog, progress updates are ignored.
                if (progressDialog != null) {
                    progressDialog.setProgress(progress.getPercent());
                }
            }
        });
    }

    /**
     * 销毁下载对话框
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The update dialog is dismissed and released unconditionally, so getUpdateDialog returns
        // null afterwards.
        updateDialog.dismiss();
        updateDialog = null;
    }

    public Dialog getUpdateDialog() {
        return updateDialog;
    }



    /**
     * Empty subclass that lets the download callback be written as an anonymous class overriding
     * only the events used here.
     */
    private static abstract class DownloadCallbackAdapter extends DownloadListener2 {

    }

}
