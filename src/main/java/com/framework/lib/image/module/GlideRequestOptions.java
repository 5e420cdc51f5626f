package com.framework.lib.image.module;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.g;

/**
 * Typed options class. Each one-letter override forwards to a named method that returns
 * GlideRequestOptions, and each named method calls the matching super method.
 */
@SuppressWarnings("CheckResult")
public final class GlideRequestOptions extends g implements Cloneable {

  /**
   * Every override must stay paired with a named method that calls super. Calling this instead
   * would recurse without end.
   */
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

  /**
   * a(boolean) maps to skipMemoryCache while b(boolean) maps to dontAnimate. This pairing decides
   * which option a caller of the one-letter API actually sets.
   */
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

  /**
   * c() and clone() both go through copyOptions, so changing copyOptions changes both.
   */
  @Override
  public com.bumptech.glide.request.a_2 c() {
    return copyOptions();
  }

  /**
   * Returns copyOptions, so clone never throws CloneNotSupportedException here.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyOptions();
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

  @Override
  public com.bumptech.glide.request.a_2 n() {
    return onlyRetrieveFromCache();
  }

  @Override
  public com.bumptech.glide.request.a_2 o() {
    return useAnimationPool();
  }

  /**
   * Each cast assumes the super call returns a GlideRequestOptions. Any other result throws
   * ClassCastException.
   */
  public GlideRequestOptions sizeMultiplier(float multiplier) {
    return (GlideRequestOptions)super.a(multiplier);
  }

  public GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions)super.a(skip);
  }

  public GlideRequestOptions diskCacheStrategy(j strategy) {
    return (GlideRequestOptions)super.a(strategy);
  }

  public GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions)super.a(priority);
  }

  public GlideRequestOptions placeholder(int resourceId) {
    return (GlideRequestOptions)super.a(resourceId);
  }

  public GlideRequestOptions errorRes(int resourceId) {
    return (GlideRequestOptions)super.b(resourceId);
  }

  public GlideRequestOptions dontAnimate(boolean value) {
    return (GlideRequestOptions)super.b(value);
  }

  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions)super.b(width, height);
  }

  public GlideRequestOptions signature(com.bumptech.glide.load.c key) {
    return (GlideRequestOptions)super.a(key);
  }

  public GlideRequestOptions copyOptions() {
    return (GlideRequestOptions)super.c();
  }

  public <Y> GlideRequestOptions setOption(e<Y> option, Y value) {
    return (GlideRequestOptions)super.a(option, value);
  }

  public GlideRequestOptions resourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions)super.a(resourceClass);
  }

  public GlideRequestOptions format(DecodeFormat format) {
    return (GlideRequestOptions)super.a(format);
  }

  public GlideRequestOptions noAnimation() {
    return (GlideRequestOptions)super.f();
  }

  public GlideRequestOptions downsample(DownsampleStrategy strategy) {
    return (GlideRequestOptions)super.a(strategy);
  }

  public GlideRequestOptions noTransform() {
    return (GlideRequestOptions)super.g();
  }

  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions)super.h();
  }

  public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions)super.i();
  }

  public GlideRequestOptions optionalFitCenter() {
    return (GlideRequestOptions)super.j();
  }

  public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions)super.k();
  }

  public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions)super.l();
  }

  public GlideRequestOptions transform(i<Bitmap> transformation) {
    return (GlideRequestOptions)super.a(transformation);
  }

  @SafeVarargs
  public final GlideRequestOptions transforms(i<Bitmap>... transformations) {
    return (GlideRequestOptions)super.a(transformations);
  }

  public GlideRequestOptions dontTransform() {
    return (GlideRequestOptions)super.m();
  }

  public GlideRequestOptions apply(com.bumptech.glide.request.a_2<?> options) {
    return (GlideRequestOptions)super.b(options);
  }

  public GlideRequestOptions onlyRetrieveFromCache() {
    return (GlideRequestOptions)super.n();
  }

  public GlideRequestOptions useAnimationPool() {
    return (GlideRequestOptions)super.o();
  }
}
