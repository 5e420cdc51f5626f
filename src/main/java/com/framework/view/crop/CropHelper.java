/*
 * Reads the cropped image's Uri from the Intent that a crop screen returns.
 */
package com.framework.view.crop;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 裁剪页面结果的读取
 */
public class CropHelper {

    /** 裁剪结果文件的 Uri 在返回 Intent 中的键 */
    public static final String EXTRA_OUTPUT_URI = MediaStore.EXTRA_OUTPUT;

    /**
     * 从裁剪页面返回的 Intent 中取出裁剪后图片的 Uri，没有时返回 null
     */
    public static Uri getOutput(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        // Prefers the MediaStore.EXTRA_OUTPUT extra and falls back to the Intent's data Uri, which
        // may itself be null.
        return uri != null ? uri : intent.getData();
    }
}
