/*
 * Gives chained Glide calls a GlideRequest return type from start to end, so the app's option
 * methods stay reachable after load, apply or clone. The option setters change this request's
 * options in place. The overridden RequestBuilder methods only call the parent and narrow its
 * result by a cast.
 */
package com.raltetix.news.application;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * RequestBuilder with the option methods the app chains on it; each sets the option on this
 * request's own copy of the options and returns this request.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so requests are built inside this package rather than by screens; every
     * argument goes unchanged to RequestBuilder.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // getMutableOptions may hand back a new copy instead of the options shared with the
        // RequestManager, so the result is stored back in requestOptions. Without that assignment
        // the strategy would land on a copy this request never reads.
        this.requestOptions = getMutableOptions().diskCacheStrategy(strategy);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        this.requestOptions = getMutableOptions().placeholder(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        this.requestOptions = getMutableOptions().error(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        this.requestOptions = getMutableOptions().skipMemoryCache(skip);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height are the target size in pixels, used instead of the size of the view
        // loaded into.
        this.requestOptions = getMutableOptions().override(width, height);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // Sets the bitmap transformation, so a later fitCenter call on the same request replaces
        // this one.
        this.requestOptions = getMutableOptions().centerCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        this.requestOptions = getMutableOptions().fitCenter();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        this.requestOptions = getMutableOptions().dontAnimate();
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // RequestBuilder.apply returns the builder itself, so the cast only narrows the type and
        // cannot fail. The same holds for each load overload below.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // RequestBuilder.clone starts from Object.clone, so the runtime class stays GlideRequest
        // and the cast holds. It also copies the options, so changing the clone leaves this
        // request as it was.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
