package com.framework.lib.image.module;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.f;
import com.bumptech.glide.g;
import com.bumptech.glide.h;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Typed request builder. One-letter overrides forward to named methods returning
 * GlideRequestBuilder<TranscodeType>, and those named methods reach the superclass only through
 * super calls.
 */
@SuppressWarnings("CheckResult")
public class GlideRequestBuilder<TranscodeType> extends f implements Cloneable {

  /**
   * a(), c() and clone() all route to cloneBuilder, which calls super.a().
   */
  @Override
  public f a() {
    return cloneBuilder();
  }

  @Override
  public f a(h options) {
    return transitionOptions(options);
  }

  /**
   * Both the a and b overloads that take options route to apply, which calls super.a(options),
   * never super.b.
   */
  @Override
  public f a(com.bumptech.glide.request.a_2 options) {
    return apply(options);
  }

  @Override
  public f a(com.bumptech.glide.request.f requestListener) {
    return listener(requestListener);
  }

  @Override
  public f a(Object model) {
    return load(model);
  }

  /**
   * A separate String overload keeps String models on the typed return instead of the Object path.
   */
  @Override
  public f a(String url) {
    return load(url);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(float multiplier) {
    return sizeMultiplier(multiplier);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(int resourceId) {
    return placeholder(resourceId);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(Priority priority) {
    return priority(priority);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(DecodeFormat format) {
    return format(format);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(com.bumptech.glide.load.c key) {
    return signature(key);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(e option, Object value) {
    return setOption(option, value);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(j strategy) {
    return diskCacheStrategy(strategy);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(i transformation) {
    return transform(transformation);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(DownsampleStrategy strategy) {
    return downsample(strategy);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(Class resourceClass) {
    return resourceClass(resourceClass);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(boolean skip) {
    return skipMemoryCache(skip);
  }

  @Override
  public com.bumptech.glide.request.a_2 a(i[] transformations) {
    return transforms(transformations);
  }

  @Override
  public com.bumptech.glide.request.a_2 b(int resourceId) {
    return errorRes(resourceId);
  }

  @Override
  public com.bumptech.glide.request.a_2 b(int width, int height) {
    return override(width, height);
  }

  @Override
  public com.bumptech.glide.request.a_2 b(com.bumptech.glide.request.a_2 options) {
    return apply(options);
  }

  @Override
  public com.bumptech.glide.request.a_2 b(boolean value) {
    return dontAnimate(value);
  }

  @Override
  public com.bumptech.glide.request.a_2 c() {
    return cloneBuilder();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return cloneBuilder();
  }

  @Override
  public com.bumptech.glide.request.a_2 f() {
    return noAnimation();
  }

  @Override
  public com.bumptech.glide.request.a_2 g() {
    return noTransform();
  }

  @Override
  public com.bumptech.glide.request.a_2 h() {
    return centerCrop();
  }

  @Override
  public com.bumptech.glide.request.a_2 i() {
    return fitCenter();
  }

  @Override
  public com.bumptech.glide.request.a_2 j() {
    return optionalFitCenter();
  }

  @Override
  public com.bumptech.glide.request.a_2 k() {
    return circleCrop();
  }

  @Override
  public com.bumptech.glide.request.a_2 l() {
    return optionalCenterCrop();
  }

  @Override
  public com.bumptech.glide.request.a_2 m() {
    return dontTransform();
  }

  /**
   * Package-private, so only code in this package, such as GlideRequestManager.asType, creates
   * instances directly.
   */
  GlideRequestBuilder(Glide glide, g requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * These casts are unchecked. The generic argument is not verified at run time, and a super
   * result of another class throws ClassCastException.
   */
  public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
    return (GlideRequestBuilder<TranscodeType>)super.a(multiplier);
  }

  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
    return (GlideRequestBuilder<TranscodeType>)super.a(skip);
  }

  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(j strategy) {
    return (GlideRequestBuilder<TranscodeType>)super.a(strategy);
  }

  public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (GlideRequestBuilder<TranscodeType>)super.a(priority);
  }

  public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
    return (GlideRequestBuilder<TranscodeType>)super.a(resourceId);
  }

  public GlideRequestBuilder<TranscodeType> errorRes(int resourceId) {
    return (GlideRequestBuilder<TranscodeType>)super.b(resourceId);
  }

  public GlideRequestBuilder<TranscodeType> dontAnimate(boolean value) {
    return (GlideRequestBuilder<TranscodeType>)super.b(value);
  }

  public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>)super.b(width, height);
  }

  public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.c key) {
    return (GlideRequestBuilder<TranscodeType>)super.a(key);
  }

  public <Y> GlideRequestBuilder<TranscodeType> setOption(e<Y> option, Y value) {
    return (GlideRequestBuilder<TranscodeType>)super.a(option, value);
  }

  public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>)super.a(resourceClass);
  }

  public GlideRequestBuilder<TranscodeType> format(DecodeFormat format) {
    return (GlideRequestBuilder<TranscodeType>)super.a(format);
  }

  public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>)super.a(strategy);
  }

  public GlideRequestBuilder<TranscodeType> noAnimation() {
    return (GlideRequestBuilder<TranscodeType>)super.f();
  }

  public GlideRequestBuilder<TranscodeType> noTransform() {
    return (GlideRequestBuilder<TranscodeType>)super.g();
  }

  public GlideRequestBuilder<TranscodeType> centerCrop() {
    return (GlideRequestBuilder<TranscodeType>)super.h();
  }

  public GlideRequestBuilder<TranscodeType> fitCenter() {
    return (GlideRequestBuilder<TranscodeType>)super.i();
  }

  public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
    return (GlideRequestBuilder<TranscodeType>)super.j();
  }

  public GlideRequestBuilder<TranscodeType> circleCrop() {
    return (GlideRequestBuilder<TranscodeType>)super.k();
  }

  public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (GlideRequestBuilder<TranscodeType>)super.l();
  }

  public GlideRequestBuilder<TranscodeType> transform(i<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>)super.a(transformation);
  }

  public GlideRequestBuilder<TranscodeType> transforms(i<Bitmap>... transformations) {
    return (GlideRequestBuilder<TranscodeType>)super.a(transformations);
  }

  public GlideRequestBuilder<TranscodeType> dontTransform() {
    return (GlideRequestBuilder<TranscodeType>)super.m();
  }

  /**
   * Casts to the raw type, so TranscodeType is not checked here.
   */
  public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.a_2<?> options) {
    return (GlideRequestBuilder)super.a(options);
  }

  /**
   * The transition options must accept TranscodeType or one of its supertypes.
   */
  public GlideRequestBuilder<TranscodeType> transitionOptions(
      h<?, ? super TranscodeType> options) {
    return (GlideRequestBuilder)super.a(options);
  }

  public GlideRequestBuilder<TranscodeType> listener(
      com.bumptech.glide.request.f<TranscodeType> requestListener) {
    return (GlideRequestBuilder)super.a(requestListener);
  }

  public GlideRequestBuilder<TranscodeType> load(Object model) {
    return (GlideRequestBuilder)super.a(model);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(String url) {
    return (GlideRequestBuilder)super.a(url);
  }

  public GlideRequestBuilder<TranscodeType> cloneBuilder() {
    return (GlideRequestBuilder)super.a();
  }
}
