/*
 * Request manager that makes every builder a GlideRequestBuilder and every stored option set a
 * GlideRequestOptions, so the casts in its typed asBitmap, asDrawable and load, and in GlideHelper
 * and ImageLoader, line up. as() is the single point where builders are made; setRequestOptions
 * wraps plain RequestOptions before storing them.
 */
package com.framework.lib.image.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("CheckResult")
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder RequestManager makes comes through here, so asBitmap and load hand out
     * GlideRequestBuilder instances.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return asType(resourceClass);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds because the superclass builds this through as().
        return (GlideRequestBuilder)super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder)super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> load(String url) {
        // Java picks this for String models and load(Object) for any other static type.
        return (GlideRequestBuilder)super.load(url);
    }

    public GlideRequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder)super.load(model);
    }

    @Override
    protected synchronized void setRequestOptions(RequestOptions requestOptions) {
        // GlideRequestOptions are stored as given; any other RequestOptions is merged onto a fresh
        // GlideRequestOptions through apply, so the stored options are always this subclass.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
