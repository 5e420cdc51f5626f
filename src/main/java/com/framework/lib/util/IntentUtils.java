/*
 * Builds Intents to view a URL, to open it in a browser, and to install an APK; callers start
 * them. Every Intent carries FLAG_ACTIVITY_NEW_TASK, so it can be started from a non-activity
 * Context.
 */
package com.framework.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.framework.lib.application.AppInitializer;

import java.io.File;

/**
 * 常用Intent
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Opens the url in whatever app handles it.
     */
    public static Intent getUrlIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens the url in a browser.
     */
    public static Intent getBrowserIntent(String url) {
        Intent intent = getUrlIntent(url);
        // CATEGORY_BROWSABLE limits the match to activities that accept being opened from a link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /**
     * Installs the apk at path; from Android 7 the file goes through the app's FileProvider
     * (authority: package name + ".fileprovider").
     */
    public static Intent getInstallApkIntent(String path) {
        Context context = AppInitializer.getContext();
        File file = new File(path);
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
