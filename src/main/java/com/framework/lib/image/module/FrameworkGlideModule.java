/*
 * Configures the app-wide Glide instance: memory and disk cache sizes, log level, and the default
 * options every request starts from.
 */
package com.framework.lib.image.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.framework.lib.storage.StoragePaths;

public class FrameworkGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Sizes are counted in screens of pixels: about two full-screen images for the memory
        // cache and three for the bitmap pool.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2f)
                .setBitmapPoolScreens(3f)
                .build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // 150L * 1024 * 1024 = 157,286,400 bytes, computed as long, in a folder of the internal
        // cache directory named by StoragePaths.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, StoragePaths.getImageCacheDirName(), 150L * 1024 * 1024));

        // 6 is android.util.Log.ERROR, so Glide logs only errors.
        builder.setLogLevel(6);

        // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha; ALL caches both source
        // data and transformed results on disk.
        builder.setDefaultRequestOptions(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }


    @Override
    public boolean isManifestParsingEnabled() {
        // Glide then skips reading GlideModule entries from the manifest.
        return false;//禁用Manifest解析方式
    }
}
