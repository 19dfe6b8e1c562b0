/*
 * Puts each image the loader finishes into both PersonalActivity's avatar and its banner, so one
 * download fills both views. Failed or cancelled loads change neither, because only completion is
 * overridden.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PersonalImageLoadingListener extends SimpleImageLoadingListener {
    final PersonalActivity activity;

    PersonalImageLoadingListener(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.avatarImage.setImageBitmap(loadedImage);
        activity.bannerImage.setImageBitmap(loadedImage);
    }
}
