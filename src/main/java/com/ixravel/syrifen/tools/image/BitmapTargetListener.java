package com.ixravel.syrifen.tools.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.g.b.g;

class BitmapTargetListener extends g<Bitmap> {
    final GlideImageLoader imageLoader;
    final ImageLoadListener listener;

    BitmapTargetListener(GlideImageLoader imageLoader, ImageLoadListener imageListener) {
        this.imageLoader = imageLoader;
        this.listener = imageListener;
    }

    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.g.a.d animation) {
        this.listener.onBitmapLoaded(bitmap);
    }

    @Override
    public void a(Exception exception, Drawable errorDrawable) {
        this.listener.onDrawableLoaded(errorDrawable);
    }
}
