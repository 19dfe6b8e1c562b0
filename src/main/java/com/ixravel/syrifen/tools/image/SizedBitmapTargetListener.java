/*
 * Like BitmapTargetListener, this adapts a Glide SimpleTarget<Bitmap> to ImageLoadListener, but it
 * passes width and height to SimpleTarget so Glide requests the bitmap at that size. The result
 * goes to onBitmapLoaded, and on failure the error drawable goes to onDrawableLoaded.
 */
package com.ixravel.syrifen.tools.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class SizedBitmapTargetListener extends SimpleTarget<Bitmap> {
    final GlideImageLoader imageLoader;
    final ImageLoadListener listener;

    SizedBitmapTargetListener(GlideImageLoader imageLoader, int width, int height, ImageLoadListener imageListener) {
        // The size is fixed at construction; SimpleTarget gives it to Glide when the request asks
        // for the target size.
        super(width, height);
        this.imageLoader = imageLoader;
        this.listener = imageListener;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        this.listener.onBitmapLoaded(bitmap);
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
        this.listener.onDrawableLoaded(errorDrawable);
    }
}
