package com.framework.lib.image.module;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.b.f;
import com.bumptech.glide.load.engine.b.h;
import com.bumptech.glide.load.engine.b.j;
import com.bumptech.glide.request.g;
import com.framework.lib.storage.StoragePaths;

/**
 * Configures Glide for the app, registered in code rather than through the manifest.
 */
public class FrameworkGlideModule extends com.bumptech.glide.b.a_2 {
    @Override
    public void a(Context context, c_2 builder) {
        j calculator = new j.a_2(context)
                .a(2f)
                .b(3f)
                .a();
        builder.a(new h(calculator.a()));
        // Disk cache limit is 150 * 1024 * 1024 = 157,286,400 bytes.
        builder.a(new f(context, StoragePaths.getImageCacheDirName(), 150L * 1024 * 1024));

        builder.a(6);

        builder.a(new g()
                .a(DecodeFormat.PREFER_RGB_565)
                .f()
                .a(com.bumptech.glide.load.engine.j.a));
    }


    @Override
    public boolean c() {
        return false;//禁用Manifest解析方式
    }
}
