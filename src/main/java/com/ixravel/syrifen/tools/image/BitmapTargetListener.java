/*
 * Adapts a Glide SimpleTarget<Bitmap> to ImageLoadListener for GlideImageLoader.loadBitmap. A
 * decoded bitmap goes to onBitmapLoaded and a failed load goes to onDrawableLoaded. It uses
 * SimpleTarget's no-argument constructor, so this class sets no target size.
 */
package com.ixravel.syrifen.tools.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BitmapTargetListener extends SimpleTarget<Bitmap> {
    final GlideImageLoader imageLoader;
    final ImageLoadListener listener;

    BitmapTargetListener(GlideImageLoader imageLoader, ImageLoadListener imageListener) {
        this.imageLoader = imageLoader;
        this.listener = imageListener;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        this.listener.onBitmapLoaded(bitmap);
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
        // The exception is dropped here; only Glide's error drawable reaches the listener.
        this.listener.onDrawableLoaded(errorDrawable);
    }
}
