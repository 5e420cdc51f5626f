/*
 * Renders text as a square QR bitmap with ZXing. The hints fix UTF-8 encoding, the highest
 * error-correction level and a one-module quiet zone. Every matrix cell then becomes one black or
 * white ARGB pixel.
 */
package com.framework.view.zxing.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QrCodeEncoder {

    /**
     * 生成边长为 size 像素的二维码图片，内容为空或生成失败时返回 null
     */
    public static Bitmap createQrCode(Context context, String content, int size) {
        // Null or empty content, or a size of zero or less, yields null instead of an exception.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The writer can return a matrix larger than size when size is smaller than the code
            // needs, so the bitmap follows the matrix and not size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are indexed row-major: cell (3, 2) of a 200-wide matrix lands at
                    // 2*200+3 = 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure, such as content too long for level H, is logged and becomes
            // null.
            e.printStackTrace();
            return null;
        }
    }
}
