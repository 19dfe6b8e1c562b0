/*
 * Keeps one shared GlideImageLoader and turns each call into a Glide request. loadInto and
 * loadIntoSized load a URL straight into an ImageView with animation turned off, and the second
 * one also sets error and placeholder resources. loadBitmap and loadBitmapSized decode the image
 * to a Bitmap and report it through a SimpleTarget adapter that forwards to an ImageLoadListener.
 */
package com.ixravel.syrifen.tools.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {
    private static GlideImageLoader instance = null;

    private GlideImageLoader() {
    }

    /**
     * Lazy double-checked creation: the lock is taken only while instance is still null, and the
     * inner check stops a second thread that also saw null from building another loader.
     */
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
    
    /**
     * Glide.with(Activity) ties the request to that activity's lifecycle, and width and height
     * become the size of the target.
     */
    public void loadBitmapSized(Activity context, String url, int width, int height, ImageLoadListener imageListener) {
    	Glide.with(context).load(url).asBitmap().into(new SizedBitmapTargetListener(this, width, height, imageListener));}

    public void loadInto(Context context, String url, ImageView imageView) {
    	Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * errorRes is shown if the load fails and placeholderRes while it runs; this method applies no
     * size.
     */
    public void loadIntoSized(Context context, String url, ImageView imageView, int errorRes, int placeholderRes) {
    	Glide.with(context).load(url).error(errorRes).placeholder(placeholderRes).dontAnimate().into(imageView);
    }

    public void loadBitmap(Context context, String url, ImageLoadListener imageListener) {
    	Glide.with(context).load(url).asBitmap().into(new BitmapTargetListener(this, imageListener));}
}
