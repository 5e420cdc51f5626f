/*
 * Static helpers move bitmaps between forms: to a drawable with its bounds set, from Base64 text,
 * to a PNG file in the share directory, and from a view laid out at its natural size. For null
 * input or a caught failure, the bitmap helpers give null and saveBitmapToFile gives "" instead of
 * throwing.
 */
package com.welvaza.baselib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.framework.lib.storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps as drawables with their bounds set, ready for spans and compound drawables.
 */
public class BitmapUtils {

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // setCompoundDrawables and ImageSpan use the drawable's bounds as they are, so without
        // setBounds the image would draw at zero size. The bounds equal the bitmap's pixel size.
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return bitmapToDrawable(bitmap);
    }

    /**
     * Returns null for null or empty input and when decoding throws; decodeByteArray can also
     * return null when the bytes are not an image.
     */
    public static Bitmap decodeBase64Bitmap(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // Base64.decode throws IllegalArgumentException on bad characters or padding, and
                // the catch turns that into null.
                byte[] bt = Base64.decode(str, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bt, 0, bt.length);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 将bitmap存放到本地
     */
    public static String saveBitmapToFile(Bitmap bm) {
        // The name is the current time in milliseconds, so two saves in the same millisecond get
        // the same path, and the later one deletes and overwrites the earlier file.
        String filePath = StoragePaths.getShareRootPath() + File.separator + System.currentTimeMillis() + ".png";
        if (bm == null) {
            return "";
        }
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
        byte[] buffer = baos.toByteArray();
        if (buffer != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            OutputStream out = null;
            try {
                // The path is returned only after both write and close succeed; an IOException
                // leaves "" as the result, the same as a null bitmap.
                out = new FileOutputStream(file);
                out.write(buffer);
                out.close();
                return filePath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Both specs are UNSPECIFIED, so the view is laid out at the size it asks for, starting at the
     * origin, before the drawing cache is read.
     */
    public static Bitmap viewToBitmap(View view){
        // The drawing cache must be enabled before getDrawingCache. Measuring and laying out here
        // give the view a size even when it was never attached to a window.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        return view.getDrawingCache(true);
    }
}
