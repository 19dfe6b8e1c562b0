/*
 * When the image loader finishes the avatar load started by LoggedInUserHandler, the bitmap is
 * shown in avatarImage and kept in avatarBitmap. Other loading callbacks keep the behavior of
 * SimpleImageLoadingListener.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class LoggedInAvatarLoadListener extends SimpleImageLoadingListener {
    final LoggedInUserHandler handler;

    LoggedInAvatarLoadListener(LoggedInUserHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.handler.activity.avatarImage.setImageBitmap(loadedImage);
        this.handler.activity.avatarBitmap = loadedImage;
    }
}
