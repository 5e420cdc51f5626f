/*
 * A static pass-through that forwards all four arguments unchanged to ImageLoader.loadImage; it
 * cannot be instantiated.
 */
package com.framework.lib.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageLoader的另一名称
 */
public final class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    public static void loadImage(Context context, ImageView imageView, Object photoUri, int holderResId) {
        ImageLoader.loadImage(context, imageView, photoUri, holderResId);
    }
}
