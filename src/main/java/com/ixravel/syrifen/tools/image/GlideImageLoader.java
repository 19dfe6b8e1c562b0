package com.ixravel.syrifen.tools.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.h_2;

public class GlideImageLoader {
    private static GlideImageLoader instance = null;

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }
    
    public void loadBitmapSized(Activity context, String url, int width, int height, ImageLoadListener imageListener) {
    	h_2.a(context).a(url).h().a(new SizedBitmapTargetListener(this, width, height, imageListener));}

    public void loadInto(Context context, String url, ImageView imageView) {
    	h_2.b(context).a(url).c().a(imageView);
    }

    public void loadIntoSized(Context context, String url, ImageView imageView, int width, int height) {
    	h_2.b(context).a(url).a(width).b(height).c().a(imageView);
    }

    public void loadBitmap(Context context, String url, ImageLoadListener imageListener) {
    	h_2.b(context).a(url).h().a(new BitmapTargetListener(this, imageListener));}
}
