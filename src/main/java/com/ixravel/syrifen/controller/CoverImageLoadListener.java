/*
 * Handles the cover image for the start screen. On success, it shows a processed copy of the
 * loaded bitmap in the cover ImageView. On failure, it clears the controller's cover flag so that
 * no cover counts as set.
 */
package com.ixravel.syrifen.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.tools.ImageUtils;

class CoverImageLoadListener extends SimpleImageLoadingListener {
    final KsyPushStreamVideoControler controler;

    CoverImageLoadListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The loaded bitmap goes through ImageUtils.processBitmap before display instead of being
        // shown as is.
        controler.startview_fengmian_img.setImageBitmap(ImageUtils.processBitmap(loadedImage, 2));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        controler.cover = false;
    }
}
