/*
 * Shrinks, saves, watermarks and crops images. compressImage and compressImageUri decode an image
 * twice: first only its bounds, from which sampleSize picks a power-of-two step, then the pixels
 * at that step. saveCompressed writes the result as a quality-80 JPEG named by the current
 * milliseconds under StoragePaths.getImageCompressPath. saveBitmap picks PNG or JPEG from the path
 * and also backs addWatermark, which overwrites the source file. crop only starts the system crop
 * Intent, and its result arrives through the activity's onActivityResult.
 */
package com.framework.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片压缩、保存、水印与系统裁剪
 */
public final class ImageCropper {

    /**
     * Longest side of a compressed image, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    private ImageCropper() {
    }

    /**
     * Scales the image at path down to MAX_SIDE and writes it as a JPEG into the compress folder;
     * returns the new path, or the original path when it cannot be read.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // When the bounds cannot be read, outWidth and outHeight are -1, sampleSize returns 1, and
        // the full decode below returns null, so path comes back unchanged.
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        return saveCompressed(bitmap, path);
    }

    public static String compressImageFile(String path) {
        return compressImage(path);
    }

    /**
     * As compressImage, for an image behind a content uri; null when it cannot be read.
     */
    public static String compressImageUri(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The bounds pass consumes its stream, so the uri is opened again for the pixels. For
            // a uri there is no path to fall back on, so every failure gives null.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            return bitmap == null ? null : saveCompressed(bitmap, null);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        // E.g. 4000x3000 tries 4000, then 2000, then 1000, which fits, so the sample is 4 and the
        // decode is about 1000x750.
        while (Math.max(width, height) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static String saveCompressed(Bitmap bitmap, String fallback) {
        FileUtils.createOrExistsDir(StoragePaths.getImageCompressPath());
        String target = StoragePaths.getImageCompressPath() + File.separator + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (IOException e) {
            return fallback;
        }
    }

    /**
     * Writes the bitmap as PNG for a .png path, else as JPEG.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null || path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null) {
            FileUtils.createOrExistsDir(parent.getPath());
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The check is case-free, so ".PNG" also writes PNG, which ignores the quality of 90.
            return bitmap.compress(path.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Draws the asset icon (when the app has it) and the current time in the bottom-left corner
     * of the image at path, in textColor outlined with strokeColor, and saves it in place.
     */
    public static boolean addWatermark(String path, String iconAsset, int textSize, int textColor, int strokeColor) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return false;
        }
        // decodeFile gives an immutable bitmap, which a Canvas cannot draw on, so a mutable
        // ARGB_8888 copy is made.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // For textSize 40: margin 20, the icon is 40x40 at 20 px from the left and bottom, and the
        // text starts at x = 20 + 40 + 10 = 70.
        int margin = textSize / 2;
        float x = margin;
        Bitmap icon = null;
        try (InputStream in = AppInitializer.getContext().getAssets().open(iconAsset)) {
            icon = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // no icon: the time alone is drawn
        }
        if (icon != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(icon, textSize, textSize, true);
            canvas.drawBitmap(scaled, x, bitmap.getHeight() - margin - textSize, null);
            x += textSize + margin / 2f;
        }
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.STROKE);
        // The text is drawn twice: first a stroke one eighth of the text size wide (at least 1 px)
        // in strokeColor, then the fill in textColor over it, giving an outline.
        paint.setStrokeWidth(Math.max(1, textSize / 8f));
        paint.setColor(strokeColor);
        // The baseline is raised by the descent, so descenders stay margin pixels above the bottom
        // edge.
        float y = bitmap.getHeight() - margin - paint.descent();
        canvas.drawText(text, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        return saveBitmap(path, bitmap);
    }

    public static boolean addWaterMark(String path, String iconAsset, int textSize, int textColor, int strokeColor) {
        return addWatermark(path, iconAsset, textSize, textColor, strokeColor);
    }

    /**
     * Starts the system crop screen for a width x height result, returned as data to
     * requestCode.
     */
    public static void crop(Activity activity, Uri uri, int requestCode, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // aspectX and aspectY fix the frame ratio at width:height, outputX and outputY set the
        // pixel size, and return-data asks for the cropped bitmap inside the result Intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
