package com.framework.lib.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.framework.lib.application.AppInitializer;

import java.io.File;

/**
 * Uri 工具
 */
public class UriUtils {

    /**
     * 是否是 content:// 形式的 Uri
     */
    public static boolean isContentUri(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }

    /**
     * 文件的 content:// Uri（由清单中的 FileProvider 提供，授权为 包名.fileprovider）
     */
    public static Uri getUriForFile(File file) {
        String authority = AppInitializer.getContext().getPackageName() + ".fileprovider";
        // FileProvider throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to share.
        return FileProvider.getUriForFile(AppInitializer.getContext(), authority, file);
    }
}
