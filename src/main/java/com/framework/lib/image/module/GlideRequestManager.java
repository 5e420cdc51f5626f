package com.framework.lib.image.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.f;
import com.bumptech.glide.g;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.m;

/**
 * Request manager that hands out GlideRequestBuilder instances. GlideHelper casts Glide's manager
 * to this type.
 */
@SuppressWarnings("CheckResult")
public class GlideRequestManager extends g {

    @Override
    public f a(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public f a(Object model) {
        return load(model);
    }

    @Override
    public f a(String url) {
        return load(url);
    }

    @Override
    public f h() {
        return asBitmap();
    }

    @Override
    public f i() {
        return asDrawable();
    }

    public GlideRequestManager(Glide glide, h requestTracker, m treeNode, Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    /**
     * Creates the typed builder directly for any resource class.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder)super.h();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder)super.i();
    }

    public GlideRequestBuilder<Drawable> load(String url) {
        return (GlideRequestBuilder)super.a(url);
    }

    public GlideRequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder)super.a(model);
    }

    /**
     * Wraps plain options in GlideRequestOptions before passing them on, so options set through
     * this hook are always of that subclass.
     */
    @Override
    protected void a(com.bumptech.glide.request.g requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
