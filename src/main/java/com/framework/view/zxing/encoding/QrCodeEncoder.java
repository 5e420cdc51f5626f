/*
 * Forwards to createQrCode in the encode package with the same arguments, so both package paths
 * return identical bitmaps and the same nulls.
 */
package com.framework.view.zxing.encoding;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 二维码生成
 */
public class QrCodeEncoder {

    public static Bitmap createQrCode(Context context, String content, int size) {
        return com.framework.view.zxing.encode.QrCodeEncoder.createQrCode(context, content, size);
    }
}
