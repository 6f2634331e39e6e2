/*
 * RequestOptions subtype whose overrides return AppRequestOptions, so a chain of option calls
 * keeps this type, which AppRequestManager.setRequestOptions relies on when it stores options.
 * Each method forwards to RequestOptions and casts the result, except lock, which returns this.
 * The class is final, so each cast targets exactly this class and succeeds only when the
 * superclass returns this instance or a copy of it.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzUtilsTwo;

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

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option,
                                     Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key transformation) {
        return (AppRequestOptions) super.signature(transformation);
    }

    /**
     * Uses the same 0 to 1 range as the builder's sizeMultiplier; 0.25f on an 800 pixel wide
     * target gives about 200 pixels.
     */
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (AppRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    /**
     * Copies the settings of o onto this instance; AppRequestManager calls it on a new instance to
     * turn plain RequestOptions into this type.
     */
    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> o) {
        return (AppRequestOptions) super.apply(o);
    }

    /**
     * Locks these options and makes later modifier calls work on a copy, so a shared set can be
     * derived from without being changed.
     */
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * The cast needs the copy to keep this runtime class; the copy starts unlocked and can be
     * changed without touching this instance.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public AppRequestOptions format(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.format(decodeFormat);
    }

    /**
     * After lock, further modifier calls on this instance throw an IllegalStateException unless
     * autoClone is on; returning this avoids a cast.
     */
    @Override
    public AppRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }
}
