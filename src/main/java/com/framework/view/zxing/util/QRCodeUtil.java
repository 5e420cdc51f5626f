/*
 * Passes straight through to the encode package's createQrCode; empty content or a size of zero or
 * less still gives null.
 */
package com.framework.view.zxing.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.framework.view.zxing.encode.QrCodeEncoder;

/**
 * 二维码工具
 */
public class QRCodeUtil {

    public static Bitmap createQRCodeBitmap(Context context, String content, int size) {
        return QrCodeEncoder.createQrCode(context, content, size);
    }
}
