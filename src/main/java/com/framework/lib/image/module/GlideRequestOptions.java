/*
 * Final RequestOptions subclass whose wrappers return GlideRequestOptions, so option chains keep
 * that type; GlideRequestManager stores its option sets as this class. Some wrappers rename or fix
 * the underlying call: errorRes calls error, resourceClass calls decode, setOption calls set,
 * copyOptions calls clone, and onlyRetrieveFromCache and useAnimationPool always pass true.
 */
package com.framework.lib.image.module;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed options class. Each named method calls the matching super method and returns
 * GlideRequestOptions.
 */
@SuppressWarnings("CheckResult")
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  public GlideRequestOptions sizeMultiplier(float multiplier) {
    // Each cast holds only while the superclass returns this object or one of the same runtime
    // class; otherwise it throws ClassCastException.
    return (GlideRequestOptions)super.sizeMultiplier(multiplier);
  }

  public GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions)super.skipMemoryCache(skip);
  }

  public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequestOptions)super.diskCacheStrategy(strategy);
  }

  public GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions)super.priority(priority);
  }

  public GlideRequestOptions placeholder(int resourceId) {
    return (GlideRequestOptions)super.placeholder(resourceId);
  }

  public GlideRequestOptions errorRes(int resourceId) {
    return (GlideRequestOptions)super.error(resourceId);
  }

  public GlideRequestOptions dontAnimate(boolean value) {
    // false returns this unchanged; only true disables animations.
    return (GlideRequestOptions)(value ? super.dontAnimate() : this);
  }

  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions)super.override(width, height);
  }

  public GlideRequestOptions signature(Key key) {
    return (GlideRequestOptions)super.signature(key);
  }

  public GlideRequestOptions copyOptions() {
    // The superclass clone, typed as GlideRequestOptions.
    return (GlideRequestOptions)super.clone();
  }

  public <Y> GlideRequestOptions setOption(Option<Y> option, Y value) {
    return (GlideRequestOptions)super.set(option, value);
  }

  public GlideRequestOptions resourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions)super.decode(resourceClass);
  }

  public GlideRequestOptions format(DecodeFormat format) {
    return (GlideRequestOptions)super.format(format);
  }

  public GlideRequestOptions downsample(DownsampleStrategy strategy) {
    return (GlideRequestOptions)super.downsample(strategy);
  }

  public GlideRequestOptions noTransform() {
    // Same super call as dontTransform below.
    return (GlideRequestOptions)super.dontTransform();
  }

  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions)super.centerCrop();
  }

  public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions)super.fitCenter();
  }

  public GlideRequestOptions optionalFitCenter() {
    return (GlideRequestOptions)super.optionalFitCenter();
  }

  public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions)super.circleCrop();
  }

  public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions)super.optionalCenterCrop();
  }

  public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions)super.transform(transformation);
  }

  @SafeVarargs
  public final GlideRequestOptions transforms(Transformation<Bitmap>... transformations) {
    return (GlideRequestOptions)super.transform(transformations);
  }

  public GlideRequestOptions dontTransform() {
    return (GlideRequestOptions)super.dontTransform();
  }

  public GlideRequestOptions apply(BaseRequestOptions<?> options) {
    // Merges the given options onto this object; GlideRequestManager relies on this to turn plain
    // RequestOptions into this type.
    return (GlideRequestOptions)super.apply(options);
  }

  public GlideRequestOptions onlyRetrieveFromCache() {
    // No flag argument: cache-only loading is always switched on, so a cache miss fails instead of
    // fetching from the source.
    return (GlideRequestOptions)super.onlyRetrieveFromCache(true);
  }

  public GlideRequestOptions useAnimationPool() {
    // Always passes true; this class has no wrapper that turns it off.
    return (GlideRequestOptions)super.useAnimationPool(true);
  }
}
