package com.welvaza.baselib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmaps as drawables with their bounds set, ready for spans and compound drawables.
 */
public class BitmapUtils extends BitmapUtils2 {

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return bitmapToDrawable(bitmap);
    }
}
