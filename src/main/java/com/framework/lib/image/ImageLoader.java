/*
 * Static helpers that load images into views, custom targets or blocking bitmap results through
 * the app's GlideRequestManager, each with its own mix of crop, placeholder, error image and
 * transition. Most methods first call isContextDestroyed and do nothing for a null or destroyed
 * activity; loadBitmapSync and loadBitmapInto skip that check. The blocking loaders wait on Glide
 * futures and return null when the wait fails, while clearMemory and release act on the Glide
 * singleton and on one context's request manager.
 */
package com.framework.lib.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.framework.lib.image.module.GlideHelper;

import java.util.concurrent.ExecutionException;

public class ImageLoader {

    /**
     * One cross-fade transition shared by every loader that sets transitionOptions.
     */
    public static final DrawableTransitionOptions requestOptions =
            DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build());

    /**
     * A model whose static type is not String lands here, since no String overload takes five
     * arguments.
     */
    public static void loadImage(Context mContext, final ImageView imageView, Object photoUri, int holderResId, int errorResId) {
        if (isContextDestroyed(mContext)) {
            return;
        }

        GlideHelper.getRequestManager(mContext)
                .load(photoUri)
                .centerCrop()
                .placeholder(holderResId)
                .errorRes(errorResId)
                .transitionOptions(requestOptions).into(imageView);
    }

    /**
     * With a String model this form is not chosen: Java picks the more specific loadImage(Context,
     * ImageView, String, int), which has no error image and no cross-fade. Here the placeholder
     * doubles as the error image.
     */
    public static void loadImage(Context mContext, final ImageView imageView, Object photoUri, int holderResId) {
        loadImage(mContext, imageView, photoUri, holderResId, holderResId);
    }

    public static void loadImageFade(Context mContext, final ImageView imageView, Object photoUri, int holderResId, int errorResId) {
        if (isContextDestroyed(mContext)) {
            return;
        }

        // Unlike loadImage, no transition option is set, and dontTransform comes last in the
        // chain.
        GlideHelper.getRequestManager(mContext)
                .load(photoUri)
                .centerCrop()
                .placeholder(holderResId)
                .errorRes(errorResId)
                .dontTransform()
                .into(imageView);
    }

    public static void loadImageFade(Context mContext, final ImageView imageView, Object photoUri, int holderResId) {
        loadImageFade(mContext, imageView, photoUri, holderResId, holderResId);

    }

    public static void loadImageOriginal(Context mContext, final ImageView imageView, Object photoUri, int holderResId, int errorResId) {
        if (isContextDestroyed(mContext)) {
            return;
        }

        // optionalFitCenter scales the image to fit inside the view keeping its aspect ratio,
        // skipping quietly where the resource type cannot be transformed.
        GlideHelper.getRequestManager(mContext)
                .load(photoUri)
                .optionalFitCenter()
                .placeholder(holderResId)
                .errorRes(errorResId)
                .transitionOptions(requestOptions).into(imageView);
    }


    public static void loadIntoTarget(Context mContext, BitmapImageViewTarget target, String url, int holderResId) {
        if (isContextDestroyed(mContext)) {
            return;
        }
        // Bitmap request so the BitmapImageViewTarget receives a Bitmap; no error image is set.
        GlideHelper.getRequestManager(mContext)
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(holderResId)
                .into(target);
    }

    /**
     * @param imageView 加载到哪里
     * @param photoUri  加载的图片地址
     */
    public static void loadImage(Context mContext, final ImageView imageView, String photoUri, int holderResId) {
        if (isContextDestroyed(mContext)) {
            return;
        }

        // Center crop arrives through apply with a prebuilt option set; no error image or
        // transition is added.
        GlideHelper.getRequestManager(mContext).load(photoUri)
                .placeholder(holderResId)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);

    }

    /**
     * @param imageView 加载到哪里
     * @param photoUri  加载的图片地址
     */
    public static void loadRoundedImage(Context mContext, final ImageView imageView, String photoUri, int holderResId, int radius) {
        if (isContextDestroyed(mContext)) {
            return;
        }

        // Transformations run in order: CenterCrop fills the view first, then RoundedCorners
        // rounds the cropped bitmap's corners by radius pixels.
        RoundedCorners transformation = new RoundedCorners(radius);
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), transformation);
        GlideHelper.getRequestManager(mContext).load(photoUri)
                .placeholder(holderResId)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * @param imageView 加载到哪里
     * @param photoUri  加载的图片地址
     */
    public static void loadRoundedImage(Context mContext, final ImageView imageView, String photoUri, int holderResId) {
        // Default corner radius of 4 pixels.
        loadRoundedImage(mContext, imageView, photoUri, holderResId, 4);
    }

    public static Bitmap loadBitmap(Context mContext, String photoUri, int width, int height) {
        if (isContextDestroyed(mContext)) {
            return null;
        }

        try {
            // get() blocks the calling thread until Glide finishes, so this belongs off the main
            // thread; interruption or a failed load is printed and yields null.
            return GlideHelper.getRequestManager(mContext).asBitmap().load(photoUri).submit(width, height).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap loadBitmap(Context mContext, String photoUri) {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the bitmap keeps its own
        // dimensions.
        return loadBitmap(mContext, photoUri, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 同步获取图片(不能在主线程操作)
     */
    public static Bitmap loadBitmapSync(Context mContext, String photoUri) {
        // Goes through Glide.with directly with no context check; submit() with no size requests
        // the original size, and any exception from the wait is printed and gives null.
        FutureTarget<Bitmap> submit = Glide.with(mContext)
                .asBitmap()
                .load(photoUri)
                .submit();
        try {
            return submit.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadBitmapInto(Context mContext, String photoUri,
                                      Target<Bitmap> target) {
        // Hands the bitmap to a caller-owned target, with no context check first.
        GlideHelper.getRequestManager(mContext)
                .asBitmap()
                .load(photoUri)
                .into(target);
    }

    public static void clearMemory(Context mContext) {
        if (isContextDestroyed(mContext)) {
            return;
        }

        // Clears Glide's memory caches for the whole app, not only this context; Glide requires
        // this call on the main thread.
        GlideHelper.getGlide(mContext).clearMemory();
    }

    /**
     * A String model, so this reaches the centerCropTransform variant of loadImage.
     */
    public static void displayImage(Context mContext, final ImageView imageView, String photoUri, int holderResId) {
        loadImage(mContext, imageView, photoUri, holderResId);
    }

    public static void displayRoundedImage(Context mContext, final ImageView imageView, String photoUri, int holderResId, int radius) {
        loadRoundedImage(mContext, imageView, photoUri, holderResId, radius);
    }

    public static void loadRoundImage(Context mContext, final ImageView imageView, String photoUri, int holderResId, int radius) {
        loadRoundedImage(mContext, imageView, photoUri, holderResId, radius);
    }

    /**
     * Round avatar; the placeholder also serves as the error image.
     */
    public static void loadAvatar(Context mContext, final ImageView imageView, String photoUri, int holderResId) {
        if (isContextDestroyed(mContext)) {
            return;
        }
        // circleCrop crops the bitmap to a circle inside the view's bounds.
        GlideHelper.getRequestManager(mContext).load(photoUri)
                .circleCrop()
                .placeholder(holderResId)
                .errorRes(holderResId)
                .into(imageView);
    }

    /**
     * Pauses this context's pending loads when its screen goes away.
     */
    public static void release(Context mContext) {
        if (isContextDestroyed(mContext)) {
            return;
        }
        // Pauses only the request manager bound to this context.
        GlideHelper.getRequestManager(mContext).pauseRequests();
    }

    public static boolean isContextDestroyed(Context mContext) {
        // Null counts as destroyed, so every guarded loader is a no-op for null.
        if (mContext == null) {
            return true;
        }
        // Activity.isDestroyed exists only from API 17, so older devices treat any non-null
        // context as live.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext instanceof FragmentActivity
                && ((FragmentActivity) mContext).isDestroyed())
            return true;
        // A destroyed Activity, FragmentActivity included, counts as destroyed; any other context,
        // such as an application context, counts as live.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext instanceof Activity
                && ((Activity) mContext).isDestroyed();
    }
}
