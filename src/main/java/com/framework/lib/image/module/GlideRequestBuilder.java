/*
 * Builder subclass that re-exposes Glide's RequestBuilder options with GlideRequestBuilder as the
 * return type, so chains such as those in ImageLoader can keep using extra names like errorRes.
 * Each method forwards to one superclass method and casts the result back; some rename the call,
 * as errorRes for error, resourceClass for decode, setOption for set and noAnimation for
 * dontAnimate. Instances come from GlideRequestManager.asType, which supplies the Glide instance,
 * the manager, the transcode class and the context.
 */
package com.framework.lib.image.module;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Typed request builder. Named methods return GlideRequestBuilder<TranscodeType> and reach the
 * superclass only through super calls.
 */
@SuppressWarnings("CheckResult")
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so only classes in this package, GlideRequestManager here, can create
   * builders.
   */
  GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
    // Every cast in this class holds only while the superclass returns this builder or another
    // object whose runtime class is GlideRequestBuilder; anything else throws ClassCastException.
    return (GlideRequestBuilder<TranscodeType>)super.sizeMultiplier(multiplier);
  }

  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
    return (GlideRequestBuilder<TranscodeType>)super.skipMemoryCache(skip);
  }

  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy);
  }

  public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (GlideRequestBuilder<TranscodeType>)super.priority(priority);
  }

  public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
    return (GlideRequestBuilder<TranscodeType>)super.placeholder(resourceId);
  }

  public GlideRequestBuilder<TranscodeType> errorRes(int resourceId) {
    // Sets the drawable id shown when the load fails.
    return (GlideRequestBuilder<TranscodeType>)super.error(resourceId);
  }

  public GlideRequestBuilder<TranscodeType> dontAnimate(boolean value) {
    // false returns the builder unchanged; only true turns animations off.
    return (GlideRequestBuilder<TranscodeType>)(value ? super.dontAnimate() : this);
  }

  public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>)super.override(width, height);
  }

  public GlideRequestBuilder<TranscodeType> signature(Key key) {
    return (GlideRequestBuilder<TranscodeType>)super.signature(key);
  }

  public <Y> GlideRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value) {
    // Stores a typed option value that decoders and loaders can read.
    return (GlideRequestBuilder<TranscodeType>)super.set(option, value);
  }

  public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> resourceClass) {
    // Fixes the resource class the data is decoded into.
    return (GlideRequestBuilder<TranscodeType>)super.decode(resourceClass);
  }

  public GlideRequestBuilder<TranscodeType> format(DecodeFormat format) {
    return (GlideRequestBuilder<TranscodeType>)super.format(format);
  }

  public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>)super.downsample(strategy);
  }

  public GlideRequestBuilder<TranscodeType> noAnimation() {
    // Same super call as dontAnimate(true), under another name.
    return (GlideRequestBuilder<TranscodeType>)super.dontAnimate();
  }

  public GlideRequestBuilder<TranscodeType> noTransform() {
    // noTransform and dontTransform both call super.dontTransform and behave the same.
    return (GlideRequestBuilder<TranscodeType>)super.dontTransform();
  }

  public GlideRequestBuilder<TranscodeType> centerCrop() {
    return (GlideRequestBuilder<TranscodeType>)super.centerCrop();
  }

  public GlideRequestBuilder<TranscodeType> fitCenter() {
    return (GlideRequestBuilder<TranscodeType>)super.fitCenter();
  }

  public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
    return (GlideRequestBuilder<TranscodeType>)super.optionalFitCenter();
  }

  public GlideRequestBuilder<TranscodeType> circleCrop() {
    return (GlideRequestBuilder<TranscodeType>)super.circleCrop();
  }

  public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (GlideRequestBuilder<TranscodeType>)super.optionalCenterCrop();
  }

  public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>)super.transform(transformation);
  }

  public GlideRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
    // Glide's varargs transform combines the transformations into one, applied in the given order.
    return (GlideRequestBuilder<TranscodeType>)super.transform(transformations);
  }

  public GlideRequestBuilder<TranscodeType> dontTransform() {
    return (GlideRequestBuilder<TranscodeType>)super.dontTransform();
  }

  public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
    // The raw casts here and below drop the type argument; the declared return type restores it.
    return (GlideRequestBuilder)super.apply(options);
  }

  public GlideRequestBuilder<TranscodeType> transitionOptions(
      TransitionOptions<?, ? super TranscodeType> options) {
    return (GlideRequestBuilder)super.transition(options);
  }

  public GlideRequestBuilder<TranscodeType> listener(
      RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder)super.listener(requestListener);
  }

  public GlideRequestBuilder<TranscodeType> load(Object model) {
    // Java picks this overload for models whose static type is not String, and load(String) for
    // strings.
    return (GlideRequestBuilder)super.load(model);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(String url) {
    return (GlideRequestBuilder)super.load(url);
  }

  public GlideRequestBuilder<TranscodeType> cloneBuilder() {
    // The superclass clone, typed as GlideRequestBuilder.
    return (GlideRequestBuilder)super.clone();
  }
}
